/*
 * Exposes the outcome of a sale as read-only getters over values held by a native object. Each
 * public getter delegates to a package-private abstract accessor, while the card-entry checks such
 * as isContactless are public abstract methods called directly. The nested CppProxy implements
 * every accessor by passing its stored handle to a matching native method, so each call crosses
 * into native code and nothing is cached on the Java side. The handle is released once, either by
 * destroy() or when the proxy is finalized.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SaleResult {

    /**
     * Package-private, so only classes in this package, such as CppProxy, can create instances.
     */
    SaleResult() {
    }

    /**
     * The abstract accessors are package-private, so outside code reads results only through the
     * public getters below.
     */
    abstract com.rensalio.jctep.error.Error error();

    abstract String authorizationCode();

    abstract double authorizedAmount();

    abstract String acquirerDiscretionaryData();

    abstract String acquirerId();

    abstract String language();

    abstract String clippedPAN();

    abstract String cardBrandName();

    abstract String cardBrandIdentifier();

    abstract String clientTicket();

    abstract String merchantTicket();

    abstract String merchantText();

    abstract boolean signatureRequired();

    /**
     * Declared as a boxed Double, unlike authorizedAmount's primitive double, so the result can be
     * null.
     */
    abstract Double additionalAmount();

    abstract boolean partialApproval();

    /**
     * These entry-mode checks are public and abstract, with no getter wrappers; CppProxy answers
     * each one directly from native code.
     */
    public abstract boolean isContactless();

    public abstract boolean isMagneticStripe();

    public abstract boolean isIccEmv();

    public abstract boolean isIccNonEmv();

    public abstract boolean isBarCode();

    public abstract boolean isManualEntry();

    public abstract boolean isSynchronousChip();

    public abstract boolean isAsynchronousChip();

    abstract SaleSystemActionIdentifier saleSystemActionIdentifier();

    abstract String timestamp();

    abstract String terminalIdentifier();

    abstract boolean processedInBackupMode();

    abstract byte[] proprietaryData();

    abstract String cardToken();

    abstract String acquirerToken();

    /**
     * Each public getter below forwards to its accessor, so every call reaches the implementation
     * again rather than reading a stored copy.
     */
    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    public String getAuthorizationCode() {
        return authorizationCode();
    }

    public double getAuthorizedAmount() {
        return authorizedAmount();
    }

    public String getAcquirerDiscretionaryData() {
        return acquirerDiscretionaryData();
    }

    public String getAcquirerId() {
        return acquirerId();
    }

    public String getLanguage() {
        return language();
    }

    public String getClippedPAN() {
        return clippedPAN();
    }

    public String getCardBrandName() {
        return cardBrandName();
    }

    public String getCardBrandIdentifier() {
        return cardBrandIdentifier();
    }

    public String getClientTicket() {
        return clientTicket();
    }

    public String getMerchantTicket() {
        return merchantTicket();
    }

    public String getMerchantText() {
        return merchantText();
    }

    public boolean isSignatureRequired() {
        return signatureRequired();
    }

    /**
     * Unboxing this into a double throws NullPointerException when the value is null, so check for
     * null first.
     */
    public Double getAdditionalAmount() {
        return additionalAmount();
    }

    public boolean isPartialApproval() {
        return partialApproval();
    }

    /**
     * The raw timestamp string is converted to a Date by TimestampHelper on every call; no parsed
     * value is kept.
     */
    public Date getTimestamp() {
        return TimestampHelper.parseTimestamp(timestamp());
    }

    public SaleSystemActionIdentifier getSaleSystemActionIdentifier() {
        return saleSystemActionIdentifier();
    }

    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    /**
     * Named differently from its accessor processedInBackupMode, but it returns the same value.
     */
    public boolean isBackupMode() {
        return processedInBackupMode();
    }

    /**
     * Returns whatever array the accessor yields; this method does not copy it.
     */
    public byte[] getProprietaryData() {
        return proprietaryData();
    }

    public String getCardToken() {
        return cardToken();
    }

    public String getAcquirerToken() {
        return acquirerToken();
    }

    // Backed by a native object, which is released on destroy() or finalization.
    private static final class CppProxy extends SaleResult {
        /**
         * Guards nativeDestroy; getAndSet flips it atomically, so exactly one caller sees false
         * and releases the handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Handle to the native object, passed unchanged to every native method below.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is rejected at once, so every live proxy holds a non-zero reference.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // A second destroy(), including the one from finalize after an explicit call, finds
            // the flag already set and does nothing.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Releases the native object if the owner never called destroy(), then runs the superclass
         * finalizer.
         */
        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        /**
         * None of the accessors consult destroyed; each passes nativeRef straight to its native
         * method.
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
         * The native method returns a boxed Double, which this returns unchanged.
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
         * Hands back the raw string that getTimestamp parses.
         */
        @Override
        public String timestamp() {
            return native_timestamp(nativeRef);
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
        public String terminalIdentifier() {
            return native_terminalIdentifier(nativeRef);
        }

        @Override
        public boolean processedInBackupMode() {
            return native_processedInBackupMode(nativeRef);
        }

        @Override
        public byte[] proprietaryData() {
            return native_proprietaryData(nativeRef);
        }

        @Override
        public String cardToken() {
            return native_cardToken(nativeRef);
        }

        @Override
        public String acquirerToken() {
            return native_acquirerToken(nativeRef);
        }

        /**
         * Frees the native object behind nativeRef; destroy() ensures it runs at most once per
         * proxy.
         */
        private native void nativeDestroy(long nativeRef);

        private native String native_acquirerDiscretionaryData(long nativeRef);

        private native String native_acquirerId(long nativeRef);

        private native String native_acquirerToken(long nativeRef);

        private native Double native_additionalAmount(long nativeRef);

        private native String native_authorizationCode(long nativeRef);

        private native double native_authorizedAmount(long nativeRef);

        private native String native_cardBrandIdentifier(long nativeRef);

        private native String native_cardBrandName(long nativeRef);

        private native String native_cardToken(long nativeRef);

        private native String native_clientTicket(long nativeRef);

        private native String native_clippedPAN(long nativeRef);

        /**
         * Builds a Java Error object on the native side for each call.
         */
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

        /**
         * The byte array comes from native code on each call; getProprietaryData returns it as is.
         */
        private native byte[] native_proprietaryData(long nativeRef);

        private native SaleSystemActionIdentifier native_saleSystemActionIdentifier(long nativeRef);

        private native boolean native_signatureRequired(long nativeRef);

        private native String native_terminalIdentifier(long nativeRef);

        /**
         * Source of the unparsed timestamp behind getTimestamp.
         */
        private native String native_timestamp(long nativeRef);
    }
}
