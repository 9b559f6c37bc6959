package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class containing the result of authorized sale operations.
 */

public abstract class AuthorizedSaleResult {

    /**
     * Package-private, so subclasses can only be declared in this package; the nested native proxy
     * is one.
     */
    AuthorizedSaleResult() {
    }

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
     * Boxed Double, unlike authorizedAmount. Unboxing a null result would throw
     * NullPointerException.
     */
    abstract Double additionalAmount();

    abstract boolean partialApproval();

    abstract byte[] proprietaryData();

    abstract SaleSystemActionIdentifier saleSystemActionIdentifier();

    abstract String timestamp();

    abstract String terminalIdentifier();

    abstract boolean processedInBackupMode();

    /**
     * Returns the error generated, if any, while performing the transaction.
     *
     * @return The error generated, if any, while performing the transaction.
     */
    public com.rensalio.jctep.error.Error getError() {
        return error();
    }

    /**
     * Authorization code of the transaction.
     *
     * @return Authorization code.
     */
    public String getAuthorizationCode() {
        return authorizationCode();
    }

    /**
     * Amount authorized for the transaction.
     *
     * @return Authorized amount.
     */
    public double getAuthorizedAmount() {
        return authorizedAmount();
    }

    /**
     * Discretionary data of the acquirer.
     *
     * @return Acquirer discretionary data.
     */
    public String getAcquirerDiscretionaryData() {
        return acquirerDiscretionaryData();
    }

    /**
     * Identifier of the acquirer.
     *
     * @return Acquirer identifier.
     */
    public String getAcquirerId() {
        return acquirerId();
    }

    /**
     * Language of the transaction.
     *
     * @return Language.
     */
    public String getLanguage() {
        return language();
    }

    /**
     * Clipped Primary Account Number of the card before the transaction was submitted for processing.
     *
     * @return Clipped Primary Account Number.
     */
    public String getClippedPAN() {
        return clippedPAN();
    }

    /**
     * Card brand of the card before the transaction was successfully initiated.
     *
     * @return Card brand name.
     */
    public String getCardBrandName() {
        return cardBrandName();
    }

    /**
     * Card brand identifier of the card before the transaction was successfully initiated.
     *
     * @return Card brand identifier.
     * @see com.rensalio.jctep.transaction.sale.CardBrandIdentifier
     */
    public String getCardBrandIdentifier() {
        return cardBrandIdentifier();
    }

    /**
     * Ticket for the cardholder or merchant copy, printed from the transaction data of the base system (client software
     * of the acquirer system).
     *
     * @return Ticket for the cardholder.
     */
    public String getClientTicket() {
        return clientTicket();
    }

    /**
     * Ticket for the cash register protocol or merchant, printed from the transaction data of the base system
     * (client software of the acquirer system).
     *
     * @return Ticket for the cash register or merchant.
     */
    public String getMerchantTicket() {
        return merchantTicket();
    }

    /**
     * Freely formatted text as delivered by the terminal.
     *
     * @return Freely formatted text as delivered by the terminal.
     */
    public String getMerchantText() {
        return merchantText();
    }

    /**
     * If this is set or if there is no printed signature on the receipt, then the merchant shall request a signature
     * on a physical receipt.
     *
     * @return {@code true} if a signature is required.
     */
    public boolean isSignatureRequired() {
        return signatureRequired();
    }

    /**
     * 0: no additional amount is involved.
     * Else: additional money amount involved in the transaction, typically the input amount plus a tip amount
     *
     * @return the additional amount.
     */
    public Double getAdditionalAmount() {
        return additionalAmount();
    }

    /**
     * If set, an amount less than the input amount was approved for the transaction. In this case no second shot
     * is permitted in a debit transaction. For a refund transaction, which value was refunded is not clear.
     *
     * @return {@code true} if partial approval is granted.
     */
    public boolean isPartialApproval() {
        return partialApproval();
    }

    /**
     * A timestamp encoded in XML format specified in ISO 8601.
     *
     * @return The timestamp of the result.
     */
    public Date getTimestamp() {
        // Parses the raw string again on every call. What happens with a null or malformed
        // timestamp depends on TimestampHelper.
        return TimestampHelper.parseTimestamp(timestamp());
    }

    /**
     * Identifier of the transaction at point of sale.
     *
     * @return Identifier of the transaction at point of sale.
     */
    public SaleSystemActionIdentifier getSaleSystemActionIdentifier() {
        return saleSystemActionIdentifier();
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
     * Indicates whether  the transaction was approved by back up prior confirmation capability.
     * This field transports the information that the transaction was approved by back up prior confirmation
     * capability
     * Caution should be taken that such transaction could be later on charged back.
     *
     * @return {@code true} if transaction was done in backup mode.
     */
    public boolean isBackupMode() {
        // Public name differs from the accessor; it reports processedInBackupMode().
        return processedInBackupMode();
    }

    /**
     * Proprietary data blocks of one approval result TLV encoded.
     *
     * @return Proprietary data blocks of one approval result TLV encoded.
     */
    public byte[] getProprietaryData() {
        // Returns the array exactly as the native accessor returns it; this method makes no copy.
        return proprietaryData();
    }

    /**
     * If contactless was used.
     *
     * @return {@code true} if contactless was used.
     */
    public abstract boolean isContactless();

    /**
     * If magnetic stripe was used.
     *
     * @return {@code true} if magnetic stripe was used.
     */
    public abstract boolean isMagneticStripe();

    /**
     * If chip was used with compatible EMV applications.
     *
     * @return {@code true} if chip was used with compatible EMV applications.
     */
    public abstract boolean isIccEmv();

    /**
     * If chip was used with non EMV applications.
     *
     * @return {@code true} if chip was used with non EMV applications.
     */
    public abstract boolean isIccNonEmv();

    /**
     * If card was read from the bar code.
     *
     * @return {@code true} if card was read from the bar code.
     */
    public abstract boolean isBarCode();

    /**
     * If card was entered manually.
     *
     * @return {@code true} if card was entered manually.
     */
    public abstract boolean isManualEntry();

    /**
     * Chip transaction with synchronous technique. Only available if is an ICC card.
     *
     * @return {@code true} if chip transaction was synchronous.
     */
    public abstract boolean isSynchronousChip();

    /**
     * Chip transaction with asynchronous technique. Only available if is an ICC card.
     *
     * @return {@code true} if chip transaction was asynchronous.
     */
    public abstract boolean isAsynchronousChip();

    /**
     * Java view of a native result object. Each accessor hands nativeRef to a native method, and
     * the native object lives until destroy() or finalization.
     */
    private static final class CppProxy extends AuthorizedSaleResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected up front, so no accessor can ever pass zero to native
            // code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet makes release happen at most once, even if destroy() is called repeatedly,
         * from several threads, or again by finalize(). Accessors do not check the flag, so they
         * must not be used after this call.
         */
        public void destroy() {
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the native object if the owner never called destroy(). The flag prevents a
         * second release when destroy() already ran.
         */
        protected void finalize() throws Throwable {
            this.destroy();
            super.finalize();
        }

        public com.rensalio.jctep.error.Error error() {
            return native_error(this.nativeRef);
        }

        private native com.rensalio.jctep.error.Error native_error(long _nativeRef);

        public String authorizationCode() {
            return native_authorizationCode(this.nativeRef);
        }

        private native String native_authorizationCode(long _nativeRef);

        public double authorizedAmount() {
            return native_authorizedAmount(this.nativeRef);
        }

        private native double native_authorizedAmount(long _nativeRef);

        public String acquirerDiscretionaryData() {
            return native_acquirerDiscretionaryData(this.nativeRef);
        }

        private native String native_acquirerDiscretionaryData(long _nativeRef);

        public String acquirerId() {
            return native_acquirerId(this.nativeRef);
        }

        private native String native_acquirerId(long _nativeRef);

        public String language() {
            return native_language(this.nativeRef);
        }

        private native String native_language(long _nativeRef);

        public String clippedPAN() {
            return native_clippedPAN(this.nativeRef);
        }

        private native String native_clippedPAN(long _nativeRef);

        public String cardBrandName() {
            return native_cardBrandName(this.nativeRef);
        }

        private native String native_cardBrandName(long _nativeRef);

        public String cardBrandIdentifier() {
            return native_cardBrandIdentifier(this.nativeRef);
        }

        private native String native_cardBrandIdentifier(long _nativeRef);

        public String clientTicket() {
            return native_clientTicket(this.nativeRef);
        }

        private native String native_clientTicket(long _nativeRef);

        public String merchantTicket() {
            return native_merchantTicket(this.nativeRef);
        }

        private native String native_merchantTicket(long _nativeRef);

        public String merchantText() {
            return native_merchantText(this.nativeRef);
        }

        private native String native_merchantText(long _nativeRef);

        public boolean signatureRequired() {
            return native_signatureRequired(this.nativeRef);
        }

        private native boolean native_signatureRequired(long _nativeRef);

        /**
         * The native side returns a boxed Double, so no value is forced here.
         */
        public Double additionalAmount() {
            return native_additionalAmount(this.nativeRef);
        }

        private native Double native_additionalAmount(long _nativeRef);

        public boolean partialApproval() {
            return native_partialApproval(this.nativeRef);
        }

        private native boolean native_partialApproval(long _nativeRef);

        public SaleSystemActionIdentifier saleSystemActionIdentifier() {
            return native_saleSystemActionIdentifier(this.nativeRef);
        }

        private native SaleSystemActionIdentifier native_saleSystemActionIdentifier(long _nativeRef);

        public String timestamp() {
            return native_timestamp(this.nativeRef);
        }

        private native String native_timestamp(long _nativeRef);

        public boolean isContactless() {
            return native_isContactless(this.nativeRef);
        }

        private native boolean native_isContactless(long _nativeRef);

        public boolean isMagneticStripe() {
            return native_isMagneticStripe(this.nativeRef);
        }

        private native boolean native_isMagneticStripe(long _nativeRef);

        public boolean isIccEmv() {
            return native_isIccEmv(this.nativeRef);
        }

        private native boolean native_isIccEmv(long _nativeRef);

        public boolean isIccNonEmv() {
            return native_isIccNonEmv(this.nativeRef);
        }

        private native boolean native_isIccNonEmv(long _nativeRef);

        public boolean isBarCode() {
            return native_isBarCode(this.nativeRef);
        }

        private native boolean native_isBarCode(long _nativeRef);

        public boolean isManualEntry() {
            return native_isManualEntry(this.nativeRef);
        }

        private native boolean native_isManualEntry(long _nativeRef);

        public boolean isSynchronousChip() {
            return native_isSynchronousChip(this.nativeRef);
        }

        private native boolean native_isSynchronousChip(long _nativeRef);

        public boolean isAsynchronousChip() {
            return native_isAsynchronousChip(this.nativeRef);
        }

        private native boolean native_isAsynchronousChip(long _nativeRef);

        public String terminalIdentifier() {
            return native_terminalIdentifier(this.nativeRef);
        }

        private native String native_terminalIdentifier(long _nativeRef);

        public boolean processedInBackupMode() {
            return native_processedInBackupMode(this.nativeRef);
        }

        private native boolean native_processedInBackupMode(long _nativeRef);

        public byte[] proprietaryData() {
            return native_proprietaryData(this.nativeRef);
        }

        private native byte[] native_proprietaryData(long _nativeRef);

        /**
         * Frees the native object behind nativeRef. It is reached only through destroy(), which
         * guards against a double free.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
