package com.talbeno.android.everomycareportal.Model;

/**
 * Key (32 bytes, AES-256) and IV (16 bytes) that CryptHelper uses for the values stored in the
 * database and the passwords sent to the server; the server holds the same pair.
 */
public class CryptKeys {
    public static final String mCryptKey = "Mcp7Portal2Secure8Key4Values0Aes";
    public static final String mCryptIV = "Mcp5PortalIv3Cbc";
}
