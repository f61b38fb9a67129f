/*
 * Checks TLS certificate chains by logging each call under the "connection" tag and then handing
 * it to the platform's default X509 trust manager. The trust manager is looked up once, in the
 * constructor, and every accept or reject decision comes from that delegate. A
 * CertificateException from the delegate propagates unchanged to the caller.
 */
package app.update;

import android.util.Log;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Logs certificate checks and delegates them to the system's default trust manager.
 */
class LoggingTrustManager implements X509TrustManager {

    final LoggingSslSocketFactory owner;
    private final X509TrustManager systemTrustManager;

    LoggingTrustManager(LoggingSslSocketFactory socketFactory) throws NoSuchAlgorithmException, KeyStoreException {
        owner = socketFactory;
        systemTrustManager = findSystemTrustManager();
    }

    private static X509TrustManager findSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory use the platform's default trust store instead
        // of a custom set of anchors.
        factory.init((KeyStore) null);
        // The first X509TrustManager returned by the factory is used, and any others are ignored.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        // Thrown out of the constructor, so a factory without an X509 manager means no
        // LoggingTrustManager can be built.
        throw new KeyStoreException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The whole chain is logged before any verification happens, so rejected chains still show
        // up in the log.
        Log.i("connection", "checkClientTrusted: " + authType + " chain: " + String.valueOf(Arrays.asList(chain)));
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Log.i("connection", "checkServerTrusted: " + authType + " chain: " + String.valueOf(Arrays.asList(chain)));
        // The log line is written before delegating, and the delegate's verdict is what decides
        // whether the handshake continues.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        Log.i("connection", "getAcceptedIssuers: ");
        // This returns the delegate's accepted issuers directly, so the log line names no issuers.
        return systemTrustManager.getAcceptedIssuers();
    }
}
