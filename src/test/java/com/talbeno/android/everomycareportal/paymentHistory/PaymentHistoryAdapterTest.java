/*
 * Robolectric tests of PaymentHistoryAdapter's search, fed payments that carry only a program and
 * an item type. Each search goes through the adapter's Filter, and its result comes back through
 * the callback given as the third constructor argument, which stores the matched list in the shown
 * field.
 */
package com.talbeno.android.everomycareportal.paymentHistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talbeno.android.everomycareportal.data.pojo.PaymentList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The payment search matches the program or the item type, ignoring case and spaces. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentHistoryAdapterTest {
    /**
     * Written by the adapter's result callback; search() clears it first so a result from an
     * earlier search is not taken for this one's.
     */
    private List<PaymentList> shown;

    private static PaymentList payment(String therapyType, String sdsItemType) {
        PaymentList p = new PaymentList();
        p.setTherapyType(therapyType);
        p.setSdsItemType(sdsItemType);
        return p;
    }

    private List<PaymentList> search(PaymentHistoryAdapter adapter, String text) throws Exception {
        shown = null;
        adapter.getFilter().filter(text);
        // A Filter works off the main thread and publishes on it, so the loop sleeps and runs the
        // main looper until the callback fires, for at most 500 × 10 ms = 5 s; after that it
        // returns null.
        for (int i = 0; i < 500 && shown == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown;
    }

    @Test
    public void searchMatchesProgramOrItemType() throws Exception {
        PaymentList speech = payment("Speech Therapy", "Receipt");
        PaymentList mileage = payment("Transportation", "Mileage");
        PaymentList respite = payment("Respite", "Receipt");
        PaymentHistoryAdapter adapter = new PaymentHistoryAdapter(
                new ArrayList<>(Arrays.asList(speech, mileage, respite)),
                p -> Unit.INSTANCE, l -> { shown = l; return Unit.INSTANCE; });

        assertEquals(Arrays.asList(speech), search(adapter, "speech ther"));
        assertEquals(Arrays.asList(mileage), search(adapter, "MILE"));
        assertEquals(0, search(adapter, "payroll").size());
        // An empty search shows all three again, and the adapter's count follows the full list.
        assertEquals(3, search(adapter, "").size());
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void searchPassesOverPaymentsWithoutProgramOrItemType() throws Exception {
        // A null field is passed over without failing the search: each payment still matches on
        // its other field.
        PaymentList noProgram = payment(null, "Receipt");
        PaymentList noType = payment("Respite", null);
        PaymentHistoryAdapter adapter = new PaymentHistoryAdapter(
                new ArrayList<>(Arrays.asList(noProgram, noType)),
                p -> Unit.INSTANCE, l -> { shown = l; return Unit.INSTANCE; });

        assertEquals(Arrays.asList(noProgram), search(adapter, "receipt"));
        assertEquals(Arrays.asList(noType), search(adapter, "respite"));
    }
}
