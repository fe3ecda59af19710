/*
 * Builds a TLS context whose trust comes only from one CA certificate bundled as a raw resource,
 * not from the device's default trust store. The certificate is parsed as X.509 and placed alone
 * in a fresh in-memory key store. That store is turned into trust managers, which initialize the
 * returned SSLContext.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.Context;

import com.talbeno.android.everomycareportal.R;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ServerCetificate {

    Context context;

    public ServerCetificate(Context context){
        this.context = context;
    }

    public SSLContext loadCertificate(URL url)
    {
        // Stays null when any of the caught exceptions occurs and is returned that way, so callers
        // must handle a null context.
        SSLContext sslcontext = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            InputStream caInput = new BufferedInputStream(context.getResources().openRawResource(R.raw.sectigo_root_ca));
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
                System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                // Closed in finally so the resource stream is released even when parsing fails.
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and password creates an empty store. A KeyStore must be
            // loaded before setCertificateEntry accepts an entry.
            keyStore.load(null, null);
            // This is the only entry in the store, so it is the sole trust anchor the trust
            // managers will accept.
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            sslcontext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave client keys and randomness to the
            // provider's defaults; only trust is customized.
            sslcontext.init(null, tmf.getTrustManagers(), null);

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslcontext;
    }
}
