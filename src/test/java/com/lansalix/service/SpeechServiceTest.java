/*
 * Checks the state rules of SpeechService.start(): a first start leaves it Started, a second start
 * throws and leaves it Started, and an onStart that throws leaves it Stoped with that same
 * exception passed up to the caller.
 */
package com.lansalix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SpeechServiceTest {

    @Test
    public void startMovesStopedToStartedAndRejectsASecondStart() throws Exception {
        SpeechService service = new SpeechService("tts");
        service.start();
        assertEquals(ServiceState.Started, service.getState());
        try {
            service.start();
            fail("a started service started again");
        } catch (Exception expected) {
            assertEquals(ServiceState.Started, service.getState());
        }
    }

    @Test
    public void failingOnStartFallsBackToStopedAndRethrows() throws Exception {
        final RuntimeException failure = new RuntimeException("no engine");
        // The anonymous subclass makes the protected onStart hook, which start() calls, throw.
        SpeechService service = new SpeechService("tts") {
            @Override
            protected void onStart() {
                throw failure;
            }
        };
        try {
            service.start();
            fail("the failure of onStart was swallowed");
        } catch (RuntimeException thrown) {
            // assertSame requires the very exception that onStart threw, not one that wraps it.
            assertSame(failure, thrown);
        }
        assertEquals(ServiceState.Stoped, service.getState());
    }
}
