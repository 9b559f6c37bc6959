/*
 * Result of a PIN verification, holding an error, the number of attempts left and the terminal
 * identifier. These are package-private abstract accessors, read publicly through getError,
 * getAttemptsLeft and getTerminalIdentifier. CppProxy answers each one by calling a native method
 * with its handle on every call, and frees the native object once, either through destroy or the
 * finalizer.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class VerifyPinResult {
    /**
     * Package-private, so only classes in this package, such as the nested proxy, can extend it.
     */
    VerifyPinResult() {}

    public Error getError() {
        return this.error();
    }

    public int getAttemptsLeft() {
        // The count is read from native code on each call, not stored in this object.
        return this.attemptsLeft();
    }

    public String getTerminalIdentifier() {
        return this.terminalIdentifier();
    }

    abstract Error error();

    abstract int attemptsLeft();

    abstract String terminalIdentifier();

    private static final class CppProxy extends VerifyPinResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected before any accessor can pass it to native code.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            } else {
                this.nativeRef = nativeRef;
            }
        }

        public void destroy() {
            // getAndSet returns the old value, so only the first call frees the native object.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }

        }

        protected void finalize() throws Throwable {
            // Frees the native object at collection unless destroy already did.
            this.destroy();
            super.finalize();
        }

        public Error error() {
            return this.native_error(this.nativeRef);
        }

        public int attemptsLeft() {
            // The int comes straight from native code, with no range check here.
            return this.native_attemptsLeft(this.nativeRef);
        }

        public String terminalIdentifier() {
            return this.native_terminalIdentifier(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native Error native_error(long nativeRef);

        private native int native_attemptsLeft(long nativeRef);

        private native String native_terminalIdentifier(long nativeRef);
    }
}
