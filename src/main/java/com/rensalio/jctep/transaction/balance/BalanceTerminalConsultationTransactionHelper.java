/*
 * Starts a balance consultation by handing a terminal, an id string and a listener to a native
 * helper obtained from create(). The class is package-private, and the consultation method returns
 * void, so the listener is the only route back for a result that the Java code shows.
 */
package com.rensalio.jctep.transaction.balance;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class BalanceTerminalConsultationTransactionHelper
{
    /**
     * Implemented natively; the concrete object returned is decided there.
     */
    public static native BalanceTerminalConsultationTransactionHelper create();

    public abstract void balanceConsultation(Terminal terminal, String terminal_id, BalanceTerminalConsultationListener listener);

    // Java side of a native object; the native instance is released once via destroy()
    private static final class CppProxy extends BalanceTerminalConsultationTransactionHelper
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // The atomic flag lets only the first caller, explicit or from finalize, reach
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void balanceConsultation(Terminal terminal, String terminal_id, BalanceTerminalConsultationListener listener) {
            // Passes the arguments unchanged, together with this proxy's handle, in a single
            // native call.
            native_balanceConsultation(nativeRef, terminal, terminal_id, listener);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_balanceConsultation(long nativeRef, Terminal terminal, String terminal_id,
                BalanceTerminalConsultationListener listener);
    }
}
