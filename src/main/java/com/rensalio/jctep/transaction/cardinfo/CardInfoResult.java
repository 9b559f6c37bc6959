/*
 * Carries the outcome of a card-information read, backed by a native object. Text values and the
 * timestamp go through public getters that forward to package-private abstract accessors, while
 * the boolean flags are public abstract methods that callers invoke directly. The nested proxy
 * answers both kinds by passing its stored handle to matching native methods, so nothing is cached
 * in Java and each read crosses JNI.
 */
package com.rensalio.jctep.transaction.cardinfo;

import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CardInfoResult {

    /**
     * Package-private, so subclasses can only come from this package, such as the nested proxy.
     */
    CardInfoResult() {

    }

    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    public String getClippedPAN() {
        return clippedPAN();
    }

    public String getToken() {
        return token();
    }

    /**
     * Converts the native timestamp string with TimestampHelper.parseTimestamp on every call;
     * empty or malformed input is handled by that helper, not here.
     */
    public Date getTimestamp() {
        return TimestampHelper.parseTimestamp(timestamp());
    }

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    abstract String clippedPAN();
    abstract com.rensalio.jctep.error.Error error();
    /**
     * Each flag is a separate native query; nothing here checks that exactly one of them is true,
     * so callers must not assume they exclude each other.
     */
    public abstract boolean isAsynchronousChip();
    public abstract boolean isBarCode();
    public abstract boolean isContactless();
    public abstract boolean isIccEmv();
    public abstract boolean isIccNonEmv();
    public abstract boolean isMagneticStripe();
    public abstract boolean isManualEntry();
    public abstract boolean isSynchronousChip();
    abstract String terminalIdentifier();
    abstract String timestamp();
    abstract String token();

    // Java side of a native object; the native instance is released once via destroy()
    private static final class CppProxy extends CardInfoResult {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException before the field is set, so no proxy can exist
            // without a native object.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // Only the first of repeated or concurrent calls sees the old false from getAndSet and
            // runs nativeDestroy.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Runs the release for a proxy reclaimed without an explicit destroy(); otherwise the
            // flag makes it a no-op.
            destroy();
            super.finalize();
        }

        @Override
        public com.rensalio.jctep.error.Error error() {
            // The error object comes from the native side as is; whether it is null on success is
            // not decided in Java.
            return native_error(nativeRef);
        }

        @Override
        public String clippedPAN() {
            return native_clippedPAN(nativeRef);
        }

        @Override
        public String token() {
            return native_token(nativeRef);
        }

        @Override
        public boolean isContactless() {
            return native_isContactless(nativeRef);
        }

        @Override
        public boolean isMagneticStripe() {
            return native_isMagneticStripe(nativeRef);
        }

        @Override
        public boolean isIccEmv() {
            return native_isIccEmv(nativeRef);
        }

        @Override
        public boolean isIccNonEmv() {
            return native_isIccNonEmv(nativeRef);
        }

        @Override
        public boolean isBarCode() {
            return native_isBarCode(nativeRef);
        }

        @Override
        public boolean isManualEntry() {
            return native_isManualEntry(nativeRef);
        }

        @Override
        public boolean isSynchronousChip() {
            return native_isSynchronousChip(nativeRef);
        }

        @Override
        public boolean isAsynchronousChip() {
            return native_isAsynchronousChip(nativeRef);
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

        private native String native_clippedPAN(long nativeRef);

        private native com.rensalio.jctep.error.Error native_error(long nativeRef);

        private native boolean native_isAsynchronousChip(long nativeRef);

        private native boolean native_isBarCode(long nativeRef);

        private native boolean native_isContactless(long nativeRef);

        private native boolean native_isIccEmv(long nativeRef);

        private native boolean native_isIccNonEmv(long nativeRef);

        private native boolean native_isMagneticStripe(long nativeRef);

        private native boolean native_isManualEntry(long nativeRef);

        private native boolean native_isSynchronousChip(long nativeRef);

        private native String native_terminalIdentifier(long nativeRef);

        private native String native_timestamp(long nativeRef);

        private native String native_token(long nativeRef);
    }
}
