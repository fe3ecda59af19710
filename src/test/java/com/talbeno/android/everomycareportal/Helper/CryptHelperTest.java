package com.talbeno.android.everomycareportal.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.talbeno.android.everomycareportal.Model.CryptKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Values stored in Tbl_Login are AES-encrypted with CryptKeys and read back with the same keys. */
@RunWith(RobolectricTestRunner.class)
public class CryptHelperTest {

    @Test
    public void encryptedWithCryptKeysDecryptsToTheSameText() throws Exception {
        CryptHelper cryptHelper = new CryptHelper();
        String encrypted = cryptHelper.encrypt("jane.doe@agency", CryptKeys.mCryptKey, CryptKeys.mCryptIV);
        assertNotEquals("jane.doe@agency", encrypted);
        assertEquals("jane.doe@agency", new CryptHelper().decrypt(encrypted, CryptKeys.mCryptKey, CryptKeys.mCryptIV));
    }

    /** DatabaseHelper's one CryptHelper serves the helpers' worker threads at once (reads and writes of the login). */
    @Test
    public void overlappingCallsOnOneHelperEachGetTheirOwnResult() throws Exception {
        CryptHelper shared = new CryptHelper();
        String stored = shared.encrypt("jane.doe@agency", CryptKeys.mCryptKey, CryptKeys.mCryptIV);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<String>> results = new ArrayList<>();
        for (int i = 0; i < 2000; i++) {
            boolean read = i % 2 == 0;
            results.add(pool.submit(() -> read ? shared.decrypt(stored, CryptKeys.mCryptKey, CryptKeys.mCryptIV)
                    : shared.encrypt("jane.doe@agency", CryptKeys.mCryptKey, CryptKeys.mCryptIV)));
        }
        for (int i = 0; i < results.size(); i++) {
            assertEquals(i % 2 == 0 ? "jane.doe@agency" : stored, results.get(i).get());
        }
        pool.shutdown();
    }

    /** A shorter key or IV after a longer one on the same helper is the same key as on a new helper. */
    @Test
    public void aShorterKeyAfterALongerOneStillDecrypts() throws Exception {
        CryptHelper helper = new CryptHelper();
        helper.encrypt("jane.doe@agency", CryptKeys.mCryptKey, CryptKeys.mCryptIV);
        String encrypted = helper.encrypt("jane.doe@agency", "short-key", "short-iv");
        assertEquals("jane.doe@agency", new CryptHelper().decrypt(encrypted, "short-key", "short-iv"));
    }
}
