/*
 * Holds the result of a card validity check backed by a native object. Public getters forward to
 * package-private abstract accessors, which the nested proxy implements by passing its stored
 * handle to native methods, so each getter call crosses JNI and nothing is cached in Java.
 */
package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CheckCardValidityResult {

    CheckCardValidityResult() {

    }

    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    public String getClippedPAN() {
        return clippedPAN();
    }

    public String getCardBrandName() {
        return cardBrandName();
    }

    /**
     * The native timestamp string is parsed by TimestampHelper.parseTimestamp on every call; empty
     * or malformed input is that helper's concern.
     */
    public Date getTimestamp() {
        return TimestampHelper.parseTimestamp(timestamp());
    }

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    abstract String cardBrandName();
    abstract String clippedPAN();
    abstract com.rensalio.jctep.error.Error error();
    abstract String terminalIdentifier();
    abstract String timestamp();

    // Java side of a native object; the native instance is released once via destroy()
    private static final class CppProxy extends CheckCardValidityResult {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so every proxy has a native object behind it.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Only the first caller, explicit or from finalize, sees false from getAndSet and runs
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Handles a proxy collected without destroy(); after destroy() the flag makes this a
            // no-op.
            destroy();
            super.finalize();
        }

        @Override
        public com.rensalio.jctep.error.Error error() {
            // The error comes straight from the native side; whether it is null on success is not
            // decided in Java.
            return native_error(nativeRef);
        }

        @Override
        public String clippedPAN() {
            return native_clippedPAN(nativeRef);
        }

        @Override
        public String cardBrandName() {
            return native_cardBrandName(nativeRef);
        }

        @Override
        public String timestamp() {
            return native_timestamp(nativeRef);
        }

        @Override
        public String terminalIdentifier() {
            return native_terminalIdentifier(nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native String native_cardBrandName(long nativeRef);

        private native String native_clippedPAN(long nativeRef);

        private native com.rensalio.jctep.error.Error native_error(long nativeRef);

        private native String native_terminalIdentifier(long nativeRef);

        private native String native_timestamp(long nativeRef);
    }
}
