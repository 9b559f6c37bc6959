/*
 * Java side of a natively implemented helper that prints ticket data on a terminal, with the
 * outcome going to a listener. create is native and returns the private proxy, which forwards
 * printTicket to native code along with its stored handle. The proxy releases its native object
 * once, through destroy or finalization.
 */
package com.rensalio.jctep.transaction.ticket;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class PrintTicketTransactionHelper {
    public abstract void printTicket(Terminal terminal, String data, PrintTicketListener listener);

    public static native PrintTicketTransactionHelper create();

    private static final class CppProxy extends PrintTicketTransactionHelper
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so each proxy holds a non-zero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // The atomic flag prevents a second native release when destroy is called explicitly
            // and again from finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void printTicket(Terminal terminal,String data,PrintTicketListener listener)
        {
            // The data string and listener are passed through unchanged with this proxy's native
            // handle.
            native_printTicket(this.nativeRef,terminal,data,listener);
        }
        private native void native_printTicket(long _nativeRef,Terminal terminal,String data,PrintTicketListener listener);

        private native void nativeDestroy(long nativeRef);
    }
}
