/*
 * Checks a connected TCP/IP terminal's details and events, and its isAlive answer before and after
 * its service stops. Then checks Terminal's equality, hash and text form on stub terminals.
 */
package com.rensalio.jctep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class TerminalTest {
    @Test
    public void terminalGivesItsDetailsResetsReportsEventsAndAnswersIsAlive() {
        Recorder r = new Recorder();
        Terminal terminal = r.connect(9102);
        assertNotNull(terminal.getModel());
        assertNotNull(terminal.getSerialNumber());
        assertNotNull(terminal.getSoftwareVersion());
        // toString prints the terminal as JSON-like text, with its id under terminalIdentifier.
        assertTrue(terminal.toString().contains("\"terminalIdentifier\": \"" + terminal.getTerminalId() + "\""));

        terminal.enableNotifications(true);
        assertEquals("event TERMINAL_IDLE", r.next());
        TerminalEvent event = r.events.poll();
        assertEquals(terminal.getTerminalId(), event.getTerminalIdentifier());
        assertTrue(event.isEvent(TerminalEvent.Events.TERMINAL_IDLE));
        assertFalse(event.isEvent(TerminalEvent.Events.CARD_INSERTED));
        // With notifications on, a reset brings a new TERMINAL_IDLE event.
        terminal.resetTransaction();
        assertEquals("event TERMINAL_IDLE", r.next());

        BlockingQueue<Boolean> alive = new LinkedBlockingQueue<>();
        terminal.isAlive(alive::add);
        assertTrue(Recorder.await(alive));
        r.service.stopService();
        assertEquals("disconnect", r.next());
        // After the stop, isAlive still answers, with false.
        terminal.isAlive(alive::add);
        assertFalse(Recorder.await(alive));
    }

    @Test
    public void terminalsAreEqualByIdWithNullAsEmptyAndPrintTheirConnectionInline() {
        // A null id equals an empty one and has the same hash.
        assertEquals(terminal(null, null), terminal("", null));
        assertEquals(terminal(null, null).hashCode(), terminal("", null).hashCode());
        assertNotEquals(terminal("1", null), terminal("2", null));
        // A terminal is not equal to its bare id string.
        assertNotEquals(terminal("1", null), "1");

        // The connection description is trimmed, its outer braces are dropped and its inner line
        // is indented with a tab after emvKernelVersion; a null description adds nothing there.
        assertTrue(terminal("7", " { \"port\": \"COM5\" } ").toString().endsWith(
                "\"emvKernelVersion\": \"emv\", \n\t\"port\": \"COM5\"\n}\n"));
        assertTrue(terminal("7", null).toString().endsWith("\"emvKernelVersion\": \"emv\", \n}\n"));
    }

    /**
     * A stub giving fixed raw values; the equals, hashCode, toString and get methods under test
     * are Terminal's own, built on these values.
     */
    private static Terminal terminal(String id, String connection) {
        return new Terminal() {
            @Override public String getConnectionDescription() { return connection; }
            @Override public void resetTransaction() { }
            @Override public void enableNotifications(boolean enable) { }
            @Override public boolean connected() { return true; }
            @Override public String terminalId() { return id; }
            @Override public String deviceType() { return "type"; }
            @Override public String model() { return "model"; }
            @Override public String serialNumber() { return "serial"; }
            @Override public String softwareVersion() { return "software"; }
            @Override public String emvKernelVersion() { return "emv"; }
        };
    }
}
