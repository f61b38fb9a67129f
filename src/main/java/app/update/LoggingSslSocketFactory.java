package app.update;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * <p>A SocketFactory to be used with HttpClient whose SSL context logs certificate checks
 * and validates them against the system trust store.</p>
 */
class LoggingSslSocketFactory extends SSLSocketFactory {
    /**
     * Field initializers run after super() returns, so this context exists before the constructor
     * body calls init on it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    /**
     * Sockets come from sslContext below, whose only trust manager logs each check and hands it to
     * the system trust store.
     */
    LoggingSslSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException  {
        // The superclass gets an empty key store; the socket overrides here do not go through its
        // SSL context.
        super(createEmptyKeyStore());

        setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        LoggingTrustManager tm = new LoggingTrustManager(this);

        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    private static KeyStore createEmptyKeyStore() {
        // load(null, null) creates an empty store. Failure is treated as impossible and surfaces
        // as an AssertionError.
        try {
            final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            return ks;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layered socket over an existing connection, e.g. through a proxy; it uses the same
        // logging context, and its host name is verified as the superclass does.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
