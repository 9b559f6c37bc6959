package com.rensalio.jctep;

/**
 * Answer of {@link Terminal#isAlive(TerminalListener)}.
 */
public interface TerminalListener {
    /**
     * @param alive whether the terminal answered
     */
    void isAliveResult(boolean alive);
}
