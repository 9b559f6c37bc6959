/*
 * Describes one financial counter reported by a balance consultation. Public getters forward to
 * package-private abstract accessors, which the nested proxy implements by calling native methods
 * with its stored handle, so the data stays in the native object and each getter crosses JNI on
 * every call. The period dates are the exception to plain forwarding: they arrive as strings and
 * are converted to Date in Java each time they are read.
 */
package com.rensalio.jctep.transaction.balance;

import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FinancialCounterInfo
{
    /**
     * Package-private, so only this package, including the nested proxy, can subclass it.
     */
    FinancialCounterInfo() {}

    public String getIdentifier() {
        return identifier();
    }

    public String getCurrencyCode() {
        return currencyCode();
    }

    public String getName() {
        return name();
    }

    public String getCardBrandIdentifier() {
        return cardBrandIdentifier();
    }

    public String getCardBrandName() {
        return cardBrandName();
    }

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    /**
     * The count and the amount come back as a native int and double, with no conversion or
     * rounding in Java.
     */
    public int getTransactionsNumber() {
        return transactionsNumber();
    }

    public double getCumulativeTotalAmount() {
        return cumulativeTotalAmount();
    }

    public String getPeriodNumber() {
        return periodNumber();
    }

    /**
     * The native string is parsed by TimestampHelper.parseTimestamp on every call; how an empty or
     * malformed string is handled is decided by that helper, not here.
     */
    public Date getPeriodOpeningDate() {
        return TimestampHelper.parseTimestamp(periodOpeningDate());
    }

    /**
     * Same conversion as the opening date, applied to the closing timestamp string.
     */
    public Date getPeriodClosingDate() {
        return TimestampHelper.parseTimestamp(periodClosingDate());
    }

    public String getAccountedServicesDescription() {
        return accountedServicesDescription();
    }

    abstract String accountedServicesDescription();
    abstract String cardBrandIdentifier();
    abstract String cardBrandName();
    abstract double cumulativeTotalAmount();
    abstract String currencyCode();
    abstract String identifier();

    /**
     * Public and abstract with no getter wrapper, so callers query the proxy directly; the service
     * argument is handed to the native side as is.
     */
    public abstract boolean isServiceLinked(FinancialCounterInfoAccountedServices service);

    abstract String name();
    abstract String periodClosingDate();
    abstract String periodNumber();
    abstract String periodOpeningDate();
    abstract String terminalIdentifier();
    abstract int transactionsNumber();

    // Java side of a native object; the native instance is released once via destroy()
    private static final class CppProxy extends FinancialCounterInfo
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so every proxy refers to a native object.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // The atomic getAndSet lets only the first call, explicit or from finalize, run
            // nativeDestroy.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Covers proxies that were never destroyed explicitly; after destroy() the flag turns
            // this into a no-op.
            destroy();
            super.finalize();
        }

        @Override
        public String identifier() {
            return native_identifier(nativeRef);
        }

        @Override
        public String currencyCode() {
            return native_currencyCode(nativeRef);
        }

        @Override
        public String name() {
            return native_name(nativeRef);
        }

        @Override
        public String periodNumber() {
            return native_periodNumber(nativeRef);
        }

        @Override
        public String cardBrandIdentifier() {
            return native_cardBrandIdentifier(nativeRef);
        }

        @Override
        public String cardBrandName() {
            return native_cardBrandName(nativeRef);
        }

        @Override
        public String terminalIdentifier() {
            return native_terminalIdentifier(nativeRef);
        }

        @Override
        public String accountedServicesDescription() {
            return native_accountedServicesDescription(nativeRef);
        }

        @Override
        public int transactionsNumber() {
            return native_transactionsNumber(nativeRef);
        }

        @Override
        public double cumulativeTotalAmount() {
            return native_cumulativeTotalAmount(nativeRef);
        }

        @Override
        public String periodOpeningDate() {
            return native_periodOpeningDate(nativeRef);
        }

        @Override
        public String periodClosingDate() {
            return native_periodClosingDate(nativeRef);
        }

        @Override
        public boolean isServiceLinked(FinancialCounterInfoAccountedServices service) {
            // Forwards the handle and the service value in one native call per query; the answer
            // is not cached in Java.
            return native_isServiceLinked(nativeRef, service);
        }

        private native void nativeDestroy(long nativeRef);

        private native String native_accountedServicesDescription(long nativeRef);

        private native String native_cardBrandIdentifier(long nativeRef);

        private native String native_cardBrandName(long nativeRef);

        private native double native_cumulativeTotalAmount(long nativeRef);

        private native String native_currencyCode(long nativeRef);

        private native String native_identifier(long nativeRef);

        private native boolean native_isServiceLinked(long nativeRef, FinancialCounterInfoAccountedServices service);

        private native String native_name(long nativeRef);

        private native String native_periodClosingDate(long nativeRef);

        private native String native_periodNumber(long nativeRef);

        private native String native_periodOpeningDate(long nativeRef);

        private native String native_terminalIdentifier(long nativeRef);

        private native int native_transactionsNumber(long nativeRef);
    }
}
