/*
 * Java side of a natively implemented helper that sends a service information request for a
 * terminal, with the outcome going to a listener. create is native and returns an object whose
 * calls go through the private proxy to native code, together with the handle of the native
 * object. The proxy frees that native object at most once, either through destroy or when the
 * garbage collector finalizes it.
 */
package com.rensalio.jctep.transaction.serviceinformation;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class ServiceInformationHelper {
    public abstract void requestInformation(Terminal terminal, ServiceInformationActionRequest actionRequest,
                                            ServiceInformationListener listener);

    public static native ServiceInformationHelper create();

    private static final class CppProxy extends ServiceInformationHelper
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected here, so each proxy holds a non-zero native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet makes only the first call free the native object; later calls, including
            // the one from finalize, do nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void requestInformation(Terminal terminal,ServiceInformationActionRequest actionRequest,ServiceInformationListener listener)
        {
            native_requestInformation(this.nativeRef,terminal,actionRequest,listener);
        }
        private native void native_requestInformation(long _nativeRef,Terminal terminal,ServiceInformationActionRequest actionRequest,ServiceInformationListener listener);

        private native void nativeDestroy(long nativeRef);
    }
}
