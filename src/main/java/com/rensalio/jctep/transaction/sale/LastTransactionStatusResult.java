package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.error.Error;
import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Read-only view of the last transaction's result. Each public getter forwards to a
 * package-private abstract accessor, and CppProxy implements every accessor with one native call.
 * The warning suppression covers members that have no Java caller in this class, such as the
 * private CppProxy constructor.
 */
@SuppressWarnings("unused")
public abstract class LastTransactionStatusResult {

    /**
     * Package-private, so only classes in this package, such as CppProxy, can subclass this class.
     */
    LastTransactionStatusResult() {}

    abstract Error error();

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
     * Boxed so that an absent additional amount can be null. The authorized amount, by contrast,
     * is a primitive and always has a value.
     */
    abstract Double additionalAmount();

    abstract boolean partialApproval();

    abstract String timestamp();

    abstract SaleSystemActionIdentifier saleSystemActionIdentifier();

    abstract String incidentCode();

    public abstract boolean isContactless();

    public abstract boolean isMagneticStripe();

    public abstract boolean isIccEmv();

    public abstract boolean isIccNonEmv();

    public abstract boolean isBarCode();

    public abstract boolean isManualEntry();

    public abstract boolean isSynchronousChip();

    public abstract boolean isAsynchronousChip();

    abstract String terminalIdentifier();

    abstract boolean processedInBackupMode();

    abstract byte[] proprietaryData();

    /**
     * Error occurred on the CAL.
     * Do not print ticket or optional data if there was an Error.
     *
     * @return error
     */
    public Error getError() {
        // Check this before using the other fields: per the getter comments, tickets and optional
        // data are not to be printed when an error is present.
        return error();
    }

    /**
     * Do not print in ticket/receipt if the authorization result is a failure.
     *
     * @return nullable
     */
    public String getAuthorizationCode() {
        return authorizationCode();
    }

    /**
     * @return the authorized amount
     */
    public double getAuthorizedAmount() {
        // Primitive double, so never null. Amounts are binary floating point; round to cents or
        // compare with a tolerance rather than with ==.
        return authorizedAmount();
    }

    /**
     * Do not print in ticket/receipt if the authorization result is a failure.
     *
     * @return nullable
     */
    public String getAcquirerDiscretionaryData() {
        return acquirerDiscretionaryData();
    }

    /**
     * @return nullable
     */
    public String getAcquirerId() {
        return acquirerId();
    }

    /**
     * @return language code
     */
    public String getLanguage() {
        return language();
    }

    /**
     * @return nullable
     */
    public String getClippedPAN() {
        return clippedPAN();
    }

    /**
     * The value of this field is the name of the card brand, e.g. 'VISA'.
     * Do not print in ticket/receipt if the authorization result is a failure.
     *
     * @return nullable
     */
    public String getCardBrandName() {
        return cardBrandName();
    }

    /**
     * Do not print in ticket/receipt if the authorization result is a failure.
     *
     * @return nullable
     */
    public String getCardBrandIdentifier() {
        return cardBrandIdentifier();
    }

    /**
     * Ticket for the client.
     * Do not print in ticket/receipt if the authorization result is a failure.
     *
     * @return nullable
     */
    public String getClientTicket() {
        return clientTicket();
    }

    /**
     * The MerchantTicket is intended to be optionally printed by the POS System.
     * Do not print in ticket/receipt if the authorization result is a failure.
     *
     * @return nullable
     */
    public String getMerchantTicket() {
        return merchantTicket();
    }

    /**
     * The MerchantText is intended to be optionally printed by the POS System.
     * Do not print in merchant ticket if the authorization result is a failure.
     *
     * @return nullable
     */
    public String getMerchantText() {
        return merchantText();
    }

    /**
     * @return true if a signature is required
     */
    public boolean isSignatureRequired() {
        return signatureRequired();
    }

    /**
     * @return nullable
     */
    public Double getAdditionalAmount() {
        // Unboxing this into a double throws a NullPointerException when no additional amount is
        // present.
        return additionalAmount();
    }

    /**
     * If the result of the transaction returns a partial amount, it is indicated using this
     * attribute, which contains TRUE in this case.
     *
     * @return true for a partial approval
     */
    public boolean isPartialApproval() {
        return partialApproval();
    }


    /**
     * Returns {@linkplain Date} parsed from the timestamp string representation
     *
     * @return parsed timestamp
     */
    public Date getTimestamp() {
        // Parsed again from the native string on every call. The accepted format and the behaviour
        // on a bad or null string are decided by TimestampHelper.
        return TimestampHelper.parseTimestamp(timestamp());
    }

    /**
     * @return sale system action identifier
     */
    public SaleSystemActionIdentifier getSaleSystemActionIdentifier() {
        return saleSystemActionIdentifier();
    }

    /**
     * @return nullable
     */
    public String getIncidentCode() {
        return incidentCode();
    }

    /**
     * @return nullable
     */
    public String getTerminalIdentifier() {
        return terminalIdentifier();
    }

    /**
     * @return true if the transaction was processed in backup mode
     */
    public boolean isBackupMode() {
        return processedInBackupMode();
    }

    /**
     * Data, forwarded unchanged until the sale transaction is completed
     *
     * @return nullable
     */
    public byte[] getProprietaryData() {
        return proprietaryData();
    }

    /**
     * Wraps a native object identified by nativeRef. Zero is refused at construction, and the
     * native object is released at most once, by destroy() or finalization.
     */
    private static final class CppProxy extends LastTransactionStatusResult {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Fails here, so that no native accessor is ever called with a zero handle.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet lets only the first caller, whether explicit or from finalize, see false
            // and release the native object. Concurrent or repeated calls do nothing.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native object when the proxy is collected. When that happens is up to
            // the garbage collector.
            destroy();
            super.finalize();
        }

        /**
         * Widens the package-private accessor to public, which Java allows for overrides. Nothing
         * is cached on the Java side, so every read is a separate native call.
         */
        @Override
        public Error error() {
            return native_error(this.nativeRef);
        }

        private native Error native_error(long _nativeRef);

        @Override
        public String authorizationCode() {
            return native_authorizationCode(this.nativeRef);
        }

        private native String native_authorizationCode(long _nativeRef);

        @Override
        public double authorizedAmount() {
            return native_authorizedAmount(this.nativeRef);
        }

        private native double native_authorizedAmount(long _nativeRef);

        @Override
        public String acquirerDiscretionaryData() {
            return native_acquirerDiscretionaryData(this.nativeRef);
        }

        private native String native_acquirerDiscretionaryData(long _nativeRef);

        @Override
        public String acquirerId() {
            return native_acquirerId(this.nativeRef);
        }

        private native String native_acquirerId(long _nativeRef);

        @Override
        public String language() {
            return native_language(this.nativeRef);
        }

        private native String native_language(long _nativeRef);

        @Override
        public String clippedPAN() {
            return native_clippedPAN(this.nativeRef);
        }

        private native String native_clippedPAN(long _nativeRef);

        @Override
        public String cardBrandName() {
            return native_cardBrandName(this.nativeRef);
        }

        private native String native_cardBrandName(long _nativeRef);

        @Override
        public String cardBrandIdentifier() {
            return native_cardBrandIdentifier(this.nativeRef);
        }

        private native String native_cardBrandIdentifier(long _nativeRef);

        @Override
        public String clientTicket() {
            return native_clientTicket(this.nativeRef);
        }

        private native String native_clientTicket(long _nativeRef);

        @Override
        public String merchantTicket() {
            return native_merchantTicket(this.nativeRef);
        }

        private native String native_merchantTicket(long _nativeRef);

        @Override
        public String merchantText() {
            return native_merchantText(this.nativeRef);
        }

        private native String native_merchantText(long _nativeRef);

        @Override
        public boolean signatureRequired() {
            return native_signatureRequired(this.nativeRef);
        }

        private native boolean native_signatureRequired(long _nativeRef);

        @Override
        public Double additionalAmount() {
            // May return null, which getAdditionalAmount passes on unchanged.
            return native_additionalAmount(this.nativeRef);
        }

        private native Double native_additionalAmount(long _nativeRef);

        @Override
        public boolean partialApproval() {
            return native_partialApproval(this.nativeRef);
        }

        private native boolean native_partialApproval(long _nativeRef);

        @Override
        public String timestamp() {
            return native_timestamp(this.nativeRef);
        }

        private native String native_timestamp(long _nativeRef);

        @Override
        public SaleSystemActionIdentifier saleSystemActionIdentifier() {
            return native_saleSystemActionIdentifier(this.nativeRef);
        }

        private native SaleSystemActionIdentifier native_saleSystemActionIdentifier(long _nativeRef);

        @Override
        public String incidentCode() {
            return native_incidentCode(this.nativeRef);
        }

        private native String native_incidentCode(long _nativeRef);

        @Override
        public boolean isContactless() {
            return native_isContactless(this.nativeRef);
        }

        private native boolean native_isContactless(long _nativeRef);

        @Override
        public boolean isMagneticStripe() {
            return native_isMagneticStripe(this.nativeRef);
        }

        private native boolean native_isMagneticStripe(long _nativeRef);

        @Override
        public boolean isIccEmv() {
            return native_isIccEmv(this.nativeRef);
        }

        private native boolean native_isIccEmv(long _nativeRef);

        @Override
        public boolean isIccNonEmv() {
            return native_isIccNonEmv(this.nativeRef);
        }

        private native boolean native_isIccNonEmv(long _nativeRef);

        @Override
        public boolean isBarCode() {
            return native_isBarCode(this.nativeRef);
        }

        private native boolean native_isBarCode(long _nativeRef);

        @Override
        public boolean isManualEntry() {
            return native_isManualEntry(this.nativeRef);
        }

        private native boolean native_isManualEntry(long _nativeRef);

        @Override
        public boolean isSynchronousChip() {
            return native_isSynchronousChip(this.nativeRef);
        }

        private native boolean native_isSynchronousChip(long _nativeRef);

        @Override
        public boolean isAsynchronousChip() {
            return native_isAsynchronousChip(this.nativeRef);
        }

        private native boolean native_isAsynchronousChip(long _nativeRef);

        @Override
        public String terminalIdentifier() {
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);

        @Override
        public boolean processedInBackupMode() {
            return native_processedInBackupMode(this.nativeRef);
        }

        private native boolean native_processedInBackupMode(long _nativeRef);

        @Override
        public byte[] proprietaryData() {
            return native_proprietaryData(this.nativeRef);
        }

        private native byte[] native_proprietaryData(long _nativeRef);

        /**
         * Invoked only from destroy(), which guards it so it runs once per proxy.
         */
        private native void nativeDestroy(long nativeRef);

    }
}
