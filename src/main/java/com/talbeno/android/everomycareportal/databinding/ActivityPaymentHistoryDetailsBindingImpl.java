/*
 * Concrete binding for the payment history details layout. A static table gives 28 id-bearing
 * views slot numbers, mapBindings fills a 31-slot array, and the private constructor casts each
 * slot into the matching superclass field. Slot 0 is the ConstraintLayout root, and slot 1 holds
 * the LinearLayout that includes client_info_layout, whose binding fills slot 3. mDirtyFlags, read
 * and written under synchronized(this), goes non-zero through invalidateAll or a full change
 * reported by the nested binding, and executeBindings clears it before running the nested binding.
 * Nothing in this layout gets values from expressions.
 */
package com.talbeno.android.everomycareportal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talbeno.android.everomycareportal.R;

public class ActivityPaymentHistoryDetailsBindingImpl extends ActivityPaymentHistoryDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 31 slots, which must equal the count passed to mapBindings; valid indexes are 0 to 30.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        // Slot 1's view includes client_info_layout; the included layout's binding object is
        // stored in slot 3.
        sIncludes.setIncludes(1, 
            new String[] {"client_info_layout"},
            new int[] {3},
            new int[] {R.layout.client_info_layout});
        // Ids for slots 2 and 4 to 30; slots 0 and 1 are found by tag, and slot 3 is the included
        // binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomview, 2);
        sViewsWithIds.put(R.id.header_layout, 4);
        sViewsWithIds.put(R.id.back_imagebutton, 5);
        sViewsWithIds.put(R.id.listscreen_header, 6);
        sViewsWithIds.put(R.id.textProgram, 7);
        sViewsWithIds.put(R.id.category_label, 8);
        sViewsWithIds.put(R.id.category_text, 9);
        sViewsWithIds.put(R.id.guideline, 10);
        sViewsWithIds.put(R.id.bill_ref_label, 11);
        sViewsWithIds.put(R.id.bill_ref_text, 12);
        sViewsWithIds.put(R.id.invoice_date_label, 13);
        sViewsWithIds.put(R.id.invoice_date_text, 14);
        sViewsWithIds.put(R.id.payee_label, 15);
        sViewsWithIds.put(R.id.payee_text, 16);
        sViewsWithIds.put(R.id.check_date_label, 17);
        sViewsWithIds.put(R.id.check_date_text, 18);
        sViewsWithIds.put(R.id.invoice_label, 19);
        sViewsWithIds.put(R.id.invoice_text, 20);
        sViewsWithIds.put(R.id.check_number_label, 21);
        sViewsWithIds.put(R.id.check_number_text, 22);
        sViewsWithIds.put(R.id.payment_date_label, 23);
        sViewsWithIds.put(R.id.payment_date_text, 24);
        sViewsWithIds.put(R.id.layoutInvoiceAmount, 25);
        sViewsWithIds.put(R.id.invoive_amount_label, 26);
        sViewsWithIds.put(R.id.invoive_amount, 27);
        sViewsWithIds.put(R.id.layoutPaidAmount, 28);
        sViewsWithIds.put(R.id.paid_amount_label, 29);
        sViewsWithIds.put(R.id.paid_amount, 30);
    }
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x2L, so the binding
     * reports pending work from the start.
     */
    private long mDirtyFlags = -1L;
    /**
     * Cast from slot 0 as a ConstraintLayout, so the layout's root element must be that type or
     * construction throws ClassCastException.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPaymentHistoryDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs first because every superclass argument is read from the array it
        // returns.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityPaymentHistoryDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local observed fields. clientInfoLayout is local field id 0,
        // which matches case 0 in onFieldChange and flag 0x1L. The casts below must follow the superclass
        // parameter order, not slot order.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (com.talbeno.android.everomycareportal.databinding.ClientInfoLayoutBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            );
        // Registers this binding as the container of clientInfoLayout, so the nested layout's
        // rebinds are scheduled through this one.
        setContainedBinding(this.clientInfoLayout);
        // Removes the mapping tag from the include container.
        this.frameLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup for the same view returns it
        // instead of mapping again.
        setRootTag(root);
        // Sets the initial dirty state and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: a pending 0x1L is replaced, which is harmless because only
                // non-zero is tested.
                mDirtyFlags = 0x2L;
        }
        // Ensures the nested layout rebinds on the same pass.
        clientInfoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's flags are zero; pending work in the nested layout still
        // counts.
        if (clientInfoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true whatever variableId is given and keeps no value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same lifecycle owner as this one.
        clientInfoLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field; other ids fall through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeClientInfoLayout((com.talbeno.android.everomycareportal.databinding.ClientInfoLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeClientInfoLayout(com.talbeno.android.everomycareportal.databinding.ClientInfoLayoutBinding ClientInfoLayout, int fieldId) {
        // field id 0 means all fields changed
        if (fieldId == 0) {
            // Example: a full change moves the flags from 0x0 to 0x1, so hasPendingBindings
            // returns true until the next executeBindings.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the lock before the nested work, so a change arriving during that work
            // leaves a fresh bit set.
            mDirtyFlags = 0;
        }
        // Delegates the whole pass to the included layout; this binding writes nothing to its own
        // views.
        executeBindingsOn(clientInfoLayout);
    }
    /* flag mapping
        flag 0 (0x1L): clientInfoLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
