/*
 * Checks the factory's services end to end. A TCP/IP service starts, reports its terminal, holds
 * its settings and stops. Serial services pass terminal events only to a notifications listener,
 * until cleanup stops both.
 */
package com.rensalio.jctep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class ServiceFactoryTest {
    @Test
    public void tcpServiceReportsItsTerminalKeepsSettingsAndStops() {
        Recorder r = new Recorder();
        Service service = ServiceFactory.createTcpIpService(9101, r);
        service.startService();
        assertEquals("start", r.next());
        assertEquals("connect", r.next());
        Terminal terminal = r.terminals.poll();
        assertTrue(terminal.isConnected());
        assertTrue(terminal.getConnectionDescription().contains("9101"));
        assertEquals(terminal, service.getTerminal(terminal.getTerminalId()));
        assertEquals(terminal, service.getConnectedTerminals().next());

        Settings settings = service.getSettings();
        settings.setCurrencyCode("CHF");
        // Changing the object getSettings returned leaves the service at EUR until it is passed to
        // updateSettings.
        assertEquals("EUR", service.getSettings().getCurrencyCode());
        service.updateSettings(settings);
        assertEquals("CHF", service.getSettings().getCurrencyCode());
        assertFalse(ServiceFactory.getLibraryVersion().isEmpty());

        service.stopService();
        // Stopping reports the terminal's disconnect before the service's stop; after that, the
        // terminal is gone from every lookup.
        assertEquals("disconnect", r.next());
        assertEquals("stop", r.next());
        assertFalse(terminal.isConnected());
        assertFalse(service.getConnectedTerminals().hasNext());
        assertNull(service.getTerminal(terminal.getTerminalId()));
    }

    @Test
    public void serialAdaptersForwardTerminalEventsOnlyToANotificationsListener() {
        // Needs at least two serial ports, one per service.
        List<String> ports = ServiceFactory.getAvailableSerialPorts();
        Recorder quiet = new Recorder(), told = new Recorder();
        // quiet gets only a service listener and a 9600 baud rate; told is given as both
        // listeners.
        ServiceFactory.createSerialService(ports.get(0), 9600, quiet).startService();
        ServiceFactory.createSerialService(ports.get(1), told, told).startService();
        for (Recorder r : List.of(quiet, told)) {
            assertEquals("start", r.next());
            assertEquals("connect", r.next());
            // peek leaves the terminal queued for the poll below.
            r.terminals.peek().enableNotifications(true);
        }
        Terminal quietTerminal = quiet.terminals.poll();
        assertTrue(quietTerminal.getConnectionDescription().contains(ports.get(0)));
        assertTrue(quietTerminal.getConnectionDescription().contains("9600"));
        assertEquals("event TERMINAL_IDLE", told.next());
        BlockingQueue<Boolean> alive = new LinkedBlockingQueue<>();
        quietTerminal.isAlive(alive::add); // answered after the terminal's events
        assertTrue(Recorder.await(alive));
        // With isAlive answered, any event for quiet would already be recorded; none is.
        assertTrue(quiet.lines.isEmpty());

        // Stopping both services makes each recorder see disconnect and then stop.
        ServiceFactory.cleanup();
        for (Recorder r : List.of(quiet, told)) {
            assertEquals("disconnect", r.next());
            assertEquals("stop", r.next());
        }
    }
}
