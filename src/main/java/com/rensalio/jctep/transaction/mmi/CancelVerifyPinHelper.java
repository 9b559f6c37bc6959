/*
 * Cancels a PIN entry on a terminal through native code. The static native create() supplies the
 * helper, and its CppProxy forwards cancelVerifyPin to native code with its handle and the
 * terminal. The handle is released once, either by destroy or by the finalizer.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class CancelVerifyPinHelper {
    public static native CancelVerifyPinHelper create();

    public abstract void cancelVerifyPin(Terminal terminal);

    private static final class CppProxy extends CancelVerifyPinHelper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused up front, so the native methods never receive it.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            } else {
                this.nativeRef = nativeRef;
            }
        }

        public void destroy() {
            // Only the first caller sees false from getAndSet, so nativeDestroy runs at most once.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }

        }

        protected void finalize() throws Throwable {
            this.destroy();
            super.finalize();
        }

        public void cancelVerifyPin(Terminal terminal) {
            // The terminal is passed on unchecked; any handling of null is left to native code.
            this.native_cancelVerifyPin(this.nativeRef, terminal);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_cancelVerifyPin(long nativeRef, Terminal terminal);
    }
}
