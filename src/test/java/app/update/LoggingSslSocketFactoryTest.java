/*
 * Checks that LoggingSslSocketFactory runs its hostname verifier when it layers TLS over a socket
 * that is already connected, as a proxy tunnel is. The verifier records the host and throws, so
 * createSocket must fail with SSLException.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class LoggingSslSocketFactoryTest {

    @Test
    public void aSocketLayeredOverAProxyTunnelHasItsHostNameVerified() throws Exception {
        LoggingSslSocketFactory factory = new LoggingSslSocketFactory();
        final String[] verified = new String[1];
        factory.setHostnameVerifier(new X509HostnameVerifier() {
            @Override public void verify(String host, SSLSocket ssl) throws IOException {
                verified[0] = host;
                throw new SSLException("hostname mismatch: " + host);
            }
            @Override public void verify(String host, java.security.cert.X509Certificate cert) { }
            @Override public void verify(String host, String[] cns, String[] subjectAlts) { }
            @Override public boolean verify(String host, SSLSession session) { return false; }
        });
        // A server socket on any free local port acts as the proxy, giving the tunnel a connected
        // socket to layer over; both close when the try ends.
        try (ServerSocket proxy = new ServerSocket(0); Socket tunnel = new Socket("127.0.0.1", proxy.getLocalPort())) {
            factory.createSocket(tunnel, "updates.example.org", 443, true);
            fail("the layered socket was handed out unverified");
        } catch (SSLException expected) {
            // An SSLException raised anywhere else leaves verified[0] null and fails here.
            assertEquals("updates.example.org", verified[0]);
        }
    }
}
