/*
 * Holds the outcome of a terminal balance consultation whose data lives in a native object. Public
 * getters forward to package-private abstract accessors, which the nested proxy implements by
 * passing its stored handle to matching native methods, so each read goes back through JNI and
 * nothing is cached in Java. The native object stays alive until destroy() runs, either directly
 * or from finalize.
 */
package com.rensalio.jctep.transaction.balance;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BalanceTerminalConsultationResult {

    /**
     * Package-private, so only types in this package, such as the nested proxy, can extend it.
     */
    BalanceTerminalConsultationResult() {
    }

    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    public String getTerminalId() {
        return terminalId();
    }

    public String getAcquirerId() {
        return acquirerId();
    }

    public String getAcquirerLabelName() {
        return acquirerLabelName();
    }

    public List<FinancialCounterInfo> getFinancialCounterInfos() {
        return financialCounterInfo();
    }

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    abstract String acquirerId();
    abstract String acquirerLabelName();
    abstract com.rensalio.jctep.error.Error error();
    abstract List<FinancialCounterInfo> financialCounterInfo();
    abstract String terminalId();
    abstract String terminalIdentifier();

    // Java side of a native object; the native instance is released once via destroy()
    private static final class CppProxy extends BalanceTerminalConsultationResult {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * A zero handle throws RuntimeException before the field is set, so no proxy exists
         * without a native object behind it.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet swaps the flag atomically, so only the first of repeated or concurrent
            // calls runs nativeDestroy; later ones see true and skip, and the handle is never
            // destroyed twice.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Covers a proxy the collector reclaims without an explicit destroy(); if destroy()
            // already ran, the flag makes this a no-op.
            destroy();
            super.finalize();
        }

        @Override
        public com.rensalio.jctep.error.Error error() {
            return native_error(nativeRef);
        }

        @Override
        public String terminalId() {
            return native_terminalId(nativeRef);
        }

        @Override
        public String acquirerId() {
            return native_acquirerId(nativeRef);
        }

        @Override
        public String acquirerLabelName() {
            return native_acquirerLabelName(nativeRef);
        }

        @Override
        public List<FinancialCounterInfo> financialCounterInfo() {
            return native_financialCounterInfo(nativeRef);
        }

        @Override
        public String terminalIdentifier() {
            return native_terminalIdentifier(nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native String native_acquirerId(long nativeRef);

        private native String native_acquirerLabelName(long nativeRef);

        private native com.rensalio.jctep.error.Error native_error(long nativeRef);

        private native List<FinancialCounterInfo> native_financialCounterInfo(long nativeRef);

        private native String native_terminalId(long nativeRef);

        private native String native_terminalIdentifier(long nativeRef);
    }
}
