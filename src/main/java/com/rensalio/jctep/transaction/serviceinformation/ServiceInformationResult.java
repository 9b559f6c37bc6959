/*
 * Result of a service information request, exposing an error and a terminal identifier. The public
 * getters delegate to package-private abstract accessors. The private proxy answers these by
 * querying its native object through a stored handle on each call, and frees that object at most
 * once.
 */
package com.rensalio.jctep.transaction.serviceinformation;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ServiceInformationResult {
    /**
     * The package-private constructor means only classes in this package can subclass the result.
     */
    ServiceInformationResult() {}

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

    private static final class CppProxy extends ServiceInformationResult
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so each proxy starts with a non-zero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // The atomic flag ensures an explicit destroy and a later finalize free the native
            // object only once.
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
