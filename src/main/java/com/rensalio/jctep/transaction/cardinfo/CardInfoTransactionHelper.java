/*
 * Starts card operations on a terminal through a native helper obtained from create(): a validity
 * check, a plain card-information read and a with-sale read. Every operation returns void and
 * takes a listener, so results come back through the listener rather than as return values. The
 * public cardInfoWithSale overloads are the entry points for the with-sale read; they route to
 * package-private abstract methods that the nested proxy forwards, together with its handle, to
 * native code.
 */
package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.Terminal;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class CardInfoTransactionHelper
{
    /**
     * Implemented natively; the concrete object returned is chosen there.
     */
    public static native CardInfoTransactionHelper create();

    public abstract void checkCardValidity(Terminal terminal, CheckCardValidityListener listener);
    public abstract void cardInfo(Terminal terminal, CardInfoListener listener);
    abstract void cardInfoWithSaleAfter(Terminal terminal, CardInfoListener listener);
    abstract void cardInfoWithSaleAfterWithTimeout(Terminal terminal,
                                          int recognition_timeout,
                                          CardInfoListener listener);

    /**
     * Without a timeout argument the call goes to cardInfoWithSaleAfter, so no timeout value is
     * passed on at all.
     */
    public void cardInfoWithSale(Terminal terminal, CardInfoListener listener) {
        cardInfoWithSaleAfter(terminal, listener);
    }

    /**
     * The timeout is passed on as an int with no check or conversion; its unit and the meaning of
     * zero or negative values are left to the native side.
     */
    public void cardInfoWithSale(Terminal terminal, int recognition_timeout,CardInfoListener listener) {
        cardInfoWithSaleAfterWithTimeout(terminal, recognition_timeout, listener);
    }

    // Java side of a native object; the native instance is released once via destroy()
    private static final class CppProxy extends CardInfoTransactionHelper
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so the proxy always wraps a native object.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet keeps the release one-shot even when destroy() and finalize race.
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
        public void checkCardValidity(Terminal terminal, CheckCardValidityListener listener) {
            native_checkCardValidity(nativeRef, terminal, listener);
        }

        @Override
        public void cardInfo(Terminal terminal, CardInfoListener listener) {
            native_cardInfo(nativeRef, terminal, listener);
        }

        @Override
        public void cardInfoWithSaleAfter(Terminal terminal, CardInfoListener listener) {
            native_cardInfoWithSaleAfter(nativeRef, terminal, listener);
        }

        @Override
        public void cardInfoWithSaleAfterWithTimeout(Terminal terminal, int recognition_timeout, CardInfoListener listener) {
            native_cardInfoWithSaleAfterWithTimeout(nativeRef, terminal, recognition_timeout, listener);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_cardInfo(long nativeRef, Terminal terminal, CardInfoListener listener);

        private native void native_cardInfoWithSaleAfter(long nativeRef, Terminal terminal, CardInfoListener listener);

        private native void native_cardInfoWithSaleAfterWithTimeout(long nativeRef, Terminal terminal, int recognition_timeout, CardInfoListener listener);

        private native void native_checkCardValidity(long nativeRef, Terminal terminal, CheckCardValidityListener listener);
    }
}
