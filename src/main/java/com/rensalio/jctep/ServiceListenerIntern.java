package com.rensalio.jctep;

/**
 * The listener the native library calls: the service life cycle and the terminal events.
 * ServiceFactory adapts the public listeners to it.
 */
interface ServiceListenerIntern {
    void onServiceStart();

    void onServiceStop();

    void onTerminalConnect(Terminal terminal);

    void onTerminalDisconnect(Terminal terminal);

    void onTerminalEvent(TerminalEvent event);
}
