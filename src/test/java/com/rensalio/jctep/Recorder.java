package com.rensalio.jctep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Test helper: records what a service reports, in order ("start", "connect", "event TERMINAL_IDLE"...). */
public class Recorder implements ServiceListener, ServiceNotificationsListener {
    public final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    public final BlockingQueue<Terminal> terminals = new LinkedBlockingQueue<>();
    public final BlockingQueue<TerminalEvent> events = new LinkedBlockingQueue<>();
    public Service service;

    @Override public void onServiceStart() { lines.add("start"); }
    @Override public void onServiceStop() { lines.add("stop"); }
    @Override public void onTerminalConnect(Terminal terminal) { terminals.add(terminal); lines.add("connect"); }
    @Override public void onTerminalDisconnect(Terminal terminal) { lines.add("disconnect"); }
    @Override public void onTerminalEvent(TerminalEvent event) { events.add(event); lines.add("event " + event.getEventsString()); }

    public String next() {
        return await(lines);
    }

    /** The terminal of a TCP/IP service started on the port, with this recorder as both listeners. */
    public Terminal connect(int port) {
        service = ServiceFactory.createTcpIpService(port, this, this);
        service.startService();
        assertEquals("start", next());
        assertEquals("connect", next());
        return terminals.poll();
    }

    /** Turns the terminal's notifications on and takes the event that tells it. */
    public void notifications(Terminal terminal) {
        terminal.enableNotifications(true);
        assertEquals("event TERMINAL_IDLE", next());
        events.clear();
    }

    public static <T> T await(BlockingQueue<T> queue) {
        try {
            T value = queue.poll(5, TimeUnit.SECONDS);
            assertNotNull("nothing came within 5 s", value);
            return value;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
