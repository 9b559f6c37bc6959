package com.rensalio.jctep;

/**
 * Receives the life cycle of a CTEP service and of the terminals that connect to it.
 */
public interface ServiceListener {
    void onServiceStart();

    void onServiceStop();

    void onTerminalConnect(Terminal terminal);

    void onTerminalDisconnect(Terminal terminal);
}
