package com.talbeno.android.everomycareportal.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.talbeno.android.everomycareportal.Model.CryptKeys;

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
}
