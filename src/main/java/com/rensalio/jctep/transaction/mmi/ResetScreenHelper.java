/*
 * Clears what a terminal is showing, through native code. The static native create() supplies the
 * helper, and its CppProxy passes resetScreen to native code with its handle and the terminal. The
 * handle is freed once, either by destroy or by the finalizer.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class ResetScreenHelper
{
	public static native ResetScreenHelper create();
	public abstract void resetScreen(Terminal terminal);


    /*package*/ ResetScreenHelper() {}

    private static final class CppProxy extends ResetScreenHelper
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected before any native call can use it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet hands back the old value, so only the first call frees the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) this.nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void resetScreen(Terminal terminal)
        {
            // The terminal goes to native code unchecked.
            native_resetScreen(this.nativeRef, terminal);
        }
        private native void native_resetScreen(long _nativeRef, Terminal terminal);
        private native void nativeDestroy(long nativeRef);
    }
}
