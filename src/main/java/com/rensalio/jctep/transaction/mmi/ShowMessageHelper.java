/*
 * Passes a show-message request to native code. The public abstract showMessage is implemented by
 * CppProxy, which flattens the FreeText into four strings and calls native_showMessage with its
 * native handle. The static native create() supplies instances, and the handle is freed once,
 * either through destroy or the finalizer.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class ShowMessageHelper
{
	public static native ShowMessageHelper create();
	public abstract void showMessage(Terminal terminal, int screenIdentifier, String language, int displayTimeout, FreeText freeText, ShowMessageListener listener);

    /*package*/ ShowMessageHelper() {}

    private static final class CppProxy extends ShowMessageHelper
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused before it can reach native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Only the first caller sees false from getAndSet, so nativeDestroy runs at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) this.nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void showMessage(Terminal terminal, int screenIdentifier, String language, int displayTimeout, FreeText freeText, ShowMessageListener listener)
        {
            // The FreeText object is not passed itself but as text_1 to text_4. A null FreeText
            // becomes four nulls, so native code receives plain strings either way.
            native_showMessage(this.nativeRef, terminal, screenIdentifier, language, displayTimeout, freeText == null ? null : freeText.text_1, freeText == null ? null : freeText.text_2, freeText == null ? null : freeText.text_3, freeText == null ? null : freeText.text_4, listener);
        }
        /**
         * The arguments must come in this order, because showMessage fills them by position.
         */
        private native void native_showMessage(long _nativeRef, Terminal terminal, int screenIdentifier, String language, int displayTimeout, String freeTextText1, String freeTextText2, String freeTextText3, String freeTextText4, ShowMessageListener listener);
        private native void nativeDestroy(long nativeRef);
    }
}
