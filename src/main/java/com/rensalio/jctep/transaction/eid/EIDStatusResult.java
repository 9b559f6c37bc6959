/*
 * Exposes the status of a card terminal, read from a native object: whether a card is inserted,
 * whether it is an eID card, the language, an error and the terminal identifier. The public
 * getters getError and getTerminalIdentifier delegate to package-private abstract accessors, while
 * the other three accessors are public and abstract. CppProxy is the implementation shown here. It
 * holds a native handle and forwards every accessor to a matching native method, passing that
 * handle. Nothing is cached on the Java side, so each call reaches native code again.
 */
package com.rensalio.jctep.transaction.eid;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class EIDStatusResult {
    /**
     * Package-private, so only classes in this package, such as the nested proxy, can extend it.
     */
    EIDStatusResult() {}

    public Error getError() {
        return this.error();
    }

    public String getTerminalIdentifier() {
        return this.terminalIdentifier();
    }

    abstract Error error();

    public abstract String language();

    public abstract boolean cardInserted();

    public abstract boolean isEIDCard();

    abstract String terminalIdentifier();

    private static final class CppProxy extends EIDStatusResult {
        private final long nativeRef;
        /**
         * getAndSet on this flag lets exactly one caller release the native object, even when
         * destroy and the finalizer race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is refused here, before any native method could receive it.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            } else {
                this.nativeRef = nativeRef;
            }
        }

        public void destroy() {
            // getAndSet returns the old value, so only the first call sees false and calls
            // nativeDestroy. Later calls do nothing.
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }

        }

        /**
         * If destroy was never called, the native object is freed when the proxy is collected.
         * Otherwise this only runs super.finalize.
         */
        protected void finalize() throws Throwable {
            this.destroy();
            super.finalize();
        }

        public Error error() {
            return this.native_error(this.nativeRef);
        }

        public String language() {
            return this.native_language(this.nativeRef);
        }

        public boolean cardInserted() {
            return this.native_cardInserted(this.nativeRef);
        }

        public boolean isEIDCard() {
            return this.native_isEIDCard(this.nativeRef);
        }

        public String terminalIdentifier() {
            return this.native_terminalIdentifier(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native Error native_error(long nativeRef);

        private native String native_language(long nativeRef);

        private native boolean native_cardInserted(long nativeRef);

        private native boolean native_isEIDCard(long nativeRef);

        private native String native_terminalIdentifier(long nativeRef);
    }
}
