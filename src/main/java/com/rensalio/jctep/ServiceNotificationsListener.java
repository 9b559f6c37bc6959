package com.rensalio.jctep;

/**
 * Receives the notifications of the terminals (card inserted, card removed...) once they are
 * enabled with {@link Terminal#enableNotifications(boolean)}.
 */
public interface ServiceNotificationsListener {
    void onTerminalEvent(TerminalEvent event);
}
