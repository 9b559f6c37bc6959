/*
 * Result of printing a ticket, exposing an error and a terminal identifier. The public getters
 * delegate to package-private abstract accessors. The private proxy answers these by calling
 * native methods with its stored handle, and frees the native object at most once.
 */
package com.rensalio.jctep.transaction.ticket;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PrintTicketResult {
    /**
     * The package-private constructor limits subclassing to this package.
     */
    PrintTicketResult() {}

    public com.rensalio.jctep.error.Error getError()
    {
        return error();
    }

    public String getTerminalIdentifier()
    {
        return terminalIdentifier();
    }

    abstract com.rensalio.jctep.error.Error error();

    abstract String terminalIdentifier();

    private static final class CppProxy extends PrintTicketResult
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected, so each proxy keeps a non-zero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet lets only the first of destroy or finalize free the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }
        @Override
        public com.rensalio.jctep.error.Error error()
        {
            return native_error(this.nativeRef);
        }
        private native com.rensalio.jctep.error.Error native_error(long _nativeRef);

        @Override
        public String terminalIdentifier()
        {
            return native_terminalIdentifier(this.nativeRef);
        }
        private native String native_terminalIdentifier(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
