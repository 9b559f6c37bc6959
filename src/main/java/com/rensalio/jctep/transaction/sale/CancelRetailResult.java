package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class containing the result of cancel cash advance and cancel reservation operations.
 */

public abstract class CancelRetailResult {

    /**
     * Package-private, so only this package, including the nested native proxy, can extend it.
     */
    CancelRetailResult() {
    }

    abstract com.rensalio.jctep.error.Error error();

    abstract String timestamp();

    abstract String terminalIdentifier();

    /**
     * Returns the error generated, if any, while performing the transaction.
     * @return The error generated, if any, while performing the transaction.
     */
    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    /**
     * A timestamp encoded in XML format specified in ISO 8601.
     *
     * @return The timestamp of the result.
     */
    public Date getTimestamp() {
        // The raw timestamp string is parsed anew on each call.
        return TimestampHelper.parseTimestamp(timestamp());
    }

    /**
     * Terminal identifier from DC config response or null.
     *
     * @return Terminal identifier from DC config response or null.
     */
    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    /**
     * Java handle to a native cancel result. Accessors forward nativeRef, and release happens once
     * through destroy() or finalize().
     */
    private static final class CppProxy extends CancelRetailResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting zero keeps every native call supplied with a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet lets only the first caller release the native object. Accessors do not
            // check the flag, so they must not be called after destroy().
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Frees the native object if destroy() was never called explicitly; the flag prevents a
         * double release.
         */
        protected void finalize() throws Throwable {
            this.destroy();
            super.finalize();
        }

        public com.rensalio.jctep.error.Error error() {
            return native_error(this.nativeRef);
        }

        private native com.rensalio.jctep.error.Error native_error(long _nativeRef);

        public String timestamp() {
            return native_timestamp(this.nativeRef);
        }

        private native String native_timestamp(long _nativeRef);

        public String terminalIdentifier() {
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
