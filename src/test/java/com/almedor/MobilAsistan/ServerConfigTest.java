/*
 * Checks ServerConfig.url against the mobilasistan.server system property. While the property is
 * set, the given address loses its own scheme, host and port to the property's server, whose
 * trailing slash is dropped, and keeps its path and query. Once the property is cleared, the
 * address comes back as given.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    /**
     * Runs after every test, so an assertion that fails before the in-test clear still cannot
     * leave the property set for later tests in the same JVM.
     */
    @After
    public void clearSetting() {
        System.clearProperty("mobilasistan.server");
    }

    @Test
    public void theSettingMovesAnAddressToItsServerKeepingPathAndQueryAndUnsetLeavesIt() {
        System.setProperty("mobilasistan.server", "http://127.0.0.1:8089/");
        assertEquals("http://127.0.0.1:8089/TTSStreamService/Default.aspx?token=T&text=a%2Fb",
                ServerConfig.url("http://tts-gateway.example/TTSStreamService/Default.aspx?token=T&text=a%2Fb"));
        assertEquals("http://127.0.0.1:8089?q=1", ServerConfig.url("https://service.example:8443?q=1"));
        assertEquals("http://127.0.0.1:8089", ServerConfig.url("http://assistant-test.example"));

        System.clearProperty("mobilasistan.server");
        assertEquals("http://service.example/api/getMsisdn", ServerConfig.url("http://service.example/api/getMsisdn"));
    }
}
