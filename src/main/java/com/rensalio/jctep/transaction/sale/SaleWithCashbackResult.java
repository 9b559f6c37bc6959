/*
 * Presents the outcome of a sale with cashback as read-only values: error, authorization code and
 * authorized amount, receipt tickets, card brand, card entry flags, terminal identifier and raw
 * proprietary data. Each public getter delegates to a package-private abstract accessor. CppProxy
 * implements every accessor by calling a native method with its nativeRef, so values are fetched
 * from the native object on each call and never stored in Java. getTimestamp is the only getter
 * that converts its value, parsing the native string into a Date. The proxy releases its native
 * object at most once, through destroy or finalize.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Most public get/is methods call one package-private abstract accessor with a shorter name, so a
 * subclass supplies only the accessors plus the public card-entry flags.
 */
abstract public class SaleWithCashbackResult {

    /**
     * field may be null
     */
    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    abstract com.rensalio.jctep.error.Error error();

    
    public String getAuthorizationCode() {
        return authorizationCode();
    }

    abstract String authorizationCode();

    
    public double getAuthorizedAmount() {
        return authorizedAmount();
    }

    abstract double authorizedAmount();

    
    public String getAcquirerDiscretionaryData() {
        return acquirerDiscretionaryData();
    }

    abstract String acquirerDiscretionaryData();

    
    public String getAcquirerId() {
        return acquirerId();
    }

    abstract String acquirerId();

    
    public String getLanguage() {
        return language();
    }

    abstract String language();

    
    public String getClippedPAN() {
        return clippedPAN();
    }

    abstract String clippedPAN();

    
    public String getCardBrandName() {
        return cardBrandName();
    }

    abstract String cardBrandName();

    
    public String getCardBrandIdentifier() {
        return cardBrandIdentifier();
    }

    abstract String cardBrandIdentifier();

    
    public String getClientTicket() {
        return clientTicket();
    }

    abstract String clientTicket();

    
    public String getMerchantTicket() {
        return merchantTicket();
    }

    abstract String merchantTicket();

    
    public String getMerchantText() {
        return merchantText();
    }

    abstract String merchantText();

    
    public boolean isSignatureRequired() {
        return signatureRequired();
    }

    abstract boolean signatureRequired();

    
    /**
     * Boxed Double, unlike the primitive authorizedAmount, so a caller unboxing it into a double
     * gets NullPointerException if the value is null.
     */
    public Double getAdditionalAmount() {
        return additionalAmount();
    }

    abstract Double additionalAmount();

    
    public boolean isPartialApproval() {
        return partialApproval();
    }

    abstract boolean partialApproval();

    
    /**
     * The stored value is a String, and each call parses it again through
     * TimestampHelper.parseTimestamp; no Date is cached here.
     */
    public Date getTimestamp() {
        return TimestampHelper.parseTimestamp(timestamp());
    }

    abstract String timestamp();

    
    public SaleSystemActionIdentifier getSaleSystemActionIdentifier() {
        return saleSystemActionIdentifier();
    }

    abstract SaleSystemActionIdentifier saleSystemActionIdentifier();

    
    /**
     * Card-entry flags are public abstract with no get wrapper, so CppProxy overrides them
     * directly; each is queried on its own, and nothing in this class makes them mutually
     * exclusive.
     */
    abstract public boolean isMagneticStripe();

    
    abstract public boolean isContactless();

    
    abstract public boolean isIccEmv();

    
    abstract public boolean isIccNonEmv();

    
    abstract public boolean isBarCode();

    
    abstract public boolean isManualEntry();

    
    abstract public boolean isSynchronousChip();

    
    abstract public boolean isAsynchronousChip();

    
    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    abstract String terminalIdentifier();

    
    /**
     * The public name differs from the accessor: isBackupMode returns processedInBackupMode().
     */
    public boolean isBackupMode() {
        return processedInBackupMode();
    }

    abstract boolean processedInBackupMode();

    
    /**
     * Returns whatever array the native accessor yields; this class makes no copy.
     */
    public byte[] getProprietaryData() {
        return proprietaryData();
    }

    abstract byte[] proprietaryData();

    /**
     * Package-private, so only classes in this package can extend it; CppProxy is the subclass
     * defined here.
     */
    @SuppressWarnings("unused")
    SaleWithCashbackResult() {
    }

    /**
     * Java side of a native result instance; values are read from the native object.
     */
    private static final class CppProxy extends SaleWithCashbackResult {
        /**
         * Makes nativeDestroy run at most once across destroy and finalize, including concurrent
         * calls.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Native handle read by every accessor and fixed at construction.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is rejected before assignment, so every constructed proxy holds a
            // non-zero nativeRef.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // The first caller flips false to true and destroys the native object; every other
            // call returns without doing anything.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Covers proxies never destroyed explicitly; after an explicit destroy the flag makes this
         * call skip nativeDestroy.
         */
        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        /**
         * The overrides widen the package-private accessors to public; each body only forwards
         * nativeRef to the matching native method, with no caching or checks.
         */
        @Override
        public com.rensalio.jctep.error.Error error() {
            return native_error(nativeRef);
        }

        @Override
        public String authorizationCode() {
            return native_authorizationCode(nativeRef);
        }

        @Override
        public double authorizedAmount() {
            return native_authorizedAmount(nativeRef);
        }

        @Override
        public String acquirerDiscretionaryData() {
            return native_acquirerDiscretionaryData(nativeRef);
        }

        @Override
        public String acquirerId() {
            return native_acquirerId(nativeRef);
        }

        @Override
        public String language() {
            return native_language(nativeRef);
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
        public String cardBrandIdentifier() {
            return native_cardBrandIdentifier(nativeRef);
        }

        @Override
        public String clientTicket() {
            return native_clientTicket(nativeRef);
        }

        @Override
        public String merchantTicket() {
            return native_merchantTicket(nativeRef);
        }

        @Override
        public String merchantText() {
            return native_merchantText(nativeRef);
        }

        @Override
        public boolean signatureRequired() {
            return native_signatureRequired(nativeRef);
        }

        /**
         * The boxed Double return type is kept through native_additionalAmount, so a null from
         * native code reaches the caller unchanged.
         */
        @Override
        public Double additionalAmount() {
            return native_additionalAmount(nativeRef);
        }

        @Override
        public boolean partialApproval() {
            return native_partialApproval(nativeRef);
        }

        @Override
        public SaleSystemActionIdentifier saleSystemActionIdentifier() {
            return native_saleSystemActionIdentifier(nativeRef);
        }

        /**
         * Returns the raw string that getTimestamp parses.
         */
        @Override
        public String timestamp() {
            return native_timestamp(nativeRef);
        }

        /**
         * Entry-mode flags are forwarded one by one, each with its own native call, so reading all
         * eight takes eight crossings.
         */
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
        public String terminalIdentifier() {
            return native_terminalIdentifier(nativeRef);
        }

        /**
         * Backs the public isBackupMode getter.
         */
        @Override
        public boolean processedInBackupMode() {
            return native_processedInBackupMode(nativeRef);
        }

        @Override
        public byte[] proprietaryData() {
            return native_proprietaryData(nativeRef);
        }

        /**
         * Each native method takes only the handle and returns one value, with types matching the
         * accessors, including boxed Double for additionalAmount and the Error and
         * SaleSystemActionIdentifier objects.
         */
        private native void nativeDestroy(long nativeRef);

        private native String native_acquirerDiscretionaryData(long nativeRef);

        private native String native_acquirerId(long nativeRef);

        private native Double native_additionalAmount(long nativeRef);

        private native String native_authorizationCode(long nativeRef);

        private native double native_authorizedAmount(long nativeRef);

        private native String native_cardBrandIdentifier(long nativeRef);

        private native String native_cardBrandName(long nativeRef);

        private native String native_clientTicket(long nativeRef);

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

        private native String native_language(long nativeRef);

        private native String native_merchantText(long nativeRef);

        private native String native_merchantTicket(long nativeRef);

        private native boolean native_partialApproval(long nativeRef);

        private native boolean native_processedInBackupMode(long nativeRef);

        private native byte[] native_proprietaryData(long nativeRef);

        private native SaleSystemActionIdentifier native_saleSystemActionIdentifier(long nativeRef);

        private native boolean native_signatureRequired(long nativeRef);

        private native String native_terminalIdentifier(long nativeRef);

        private native String native_timestamp(long nativeRef);
    }
}
