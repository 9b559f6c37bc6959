/*
 * Sends service-information requests to a recorded terminal. A configuration update is expected to
 * succeed and to announce its notifications in order, while a request with no action fails with
 * NO_ACTION.
 */
package com.rensalio.jctep.transaction.serviceinformation;

import static com.rensalio.jctep.Recorder.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensalio.jctep.Recorder;
import com.rensalio.jctep.Terminal;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class ServiceInformationTransactionTest {
    @Test
    public void requestedActionIsCarriedOutAndNoActionIsAnError() {
        Recorder recorder = new Recorder();
        Terminal t = recorder.connect(9115);
        // Subscribes before the request so that the maintenance and configuration events it
        // triggers are recorded.
        recorder.notifications(t);
        BlockingQueue<ServiceInformationResult> results = new LinkedBlockingQueue<>();
        new ServiceInformationTransaction(results::add)
                .addRequestForAction(ServiceInformationActionRequest.CONFIGURATION_UPDATE).send(t);
        ServiceInformationResult done = await(results);
        assertNull(done.getError());
        assertEquals(t.getTerminalId(), done.getTerminalIdentifier());
        // Maintenance is announced before the configuration change.
        assertEquals("event TERMINAL_MAINTENANCE", recorder.next());
        assertEquals("event CONFIGURATION_CHANGED", recorder.next());
        new ServiceInformationTransaction(results::add).send(t);
        // Without addRequestForAction the request has nothing to do.
        assertTrue(await(results).getError().toString().startsWith("NO_ACTION"));
    }
}
