/*
 * Native-backed helper that runs an aliveness check for a terminal and reports the outcome through
 * a TerminalListener.
 */
package com.rensalio.jctep;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class TerminalHelper
{
    /**
     * Implemented in native code; Terminal.isAlive calls it once per check, so each check gets its
     * own proxy, freed by destroy or finalize.
     */
    public static native TerminalHelper create();

    public abstract void isAlive(Terminal terminal, TerminalListener terminalListener);

    private static final class CppProxy extends TerminalHelper
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }
        private native void nativeDestroy(long nativeRef);

        @Override
        public void isAlive(Terminal terminal, TerminalListener terminalListener)
        {
            // Passes the Java terminal and listener objects themselves to native code together
            // with the handle.
            native_isAlive(this.nativeRef, terminal, terminalListener);
        }
        private native void native_isAlive(long _nativeRef, Terminal terminal, TerminalListener terminalListener);
    }
}
