package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

/**
 * Cancels a sale for the given amount. The optional acquirer token identifies the sale. Setters
 * return this for chaining.
 */
public class CancelSaleTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * @param amount           amount to cancel
     * @param merchantReference reference between merchant's POS and transaction for further reconciliation
     */
    public CancelSaleTransaction(double amount, String merchantReference) {
        // A no-op listener keeps the listener non-null when the caller does not supply one.
        // Results are discarded until set(AuthorizedSaleListener) replaces it.
        super(amount, merchantReference, new AuthorizedSaleListener() {
            @Override
            public void transactionResult(AuthorizedSaleResult authorizedSaleResult) {
                // do nothing
            }
        });
    }

    /**
     * @param amount           amount to cancel
     * @param merchantReference reference between merchant's POS and transaction for further reconciliation
     * @param listener         result callback
     */
    public CancelSaleTransaction(double amount, String merchantReference, AuthorizedSaleListener listener) {
        super(amount, merchantReference, listener);
    }

    /**
     * @param amount           amount to cancel
     * @param merchantReference reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken    acquirer token
     * @param listener         result callback
     */
    @Deprecated
    public CancelSaleTransaction(double amount, String merchantReference, String acquirerToken, AuthorizedSaleListener listener) {
        // Deprecated. Each extra argument here (token, discretionary data, action identifier) has
        // a matching setter.
        super(amount, merchantReference, acquirerToken, listener);
    }

    /**
     * @param amount            amount to cancel
     * @param merchantReference reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken     acquirer token
     * @param discretionaryData Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @param listener          result callback
     */
    @Deprecated
    public CancelSaleTransaction(double amount, String merchantReference, String acquirerToken, byte[] discretionaryData, AuthorizedSaleListener listener) {
        super(amount, merchantReference, acquirerToken, discretionaryData, listener);
    }

    /**
     * @param amount                     amount to cancel
     * @param merchantReference          reference between merchant's POS and transaction for further reconciliation
     * @param saleSystemActionIdentifier integer (transparent for CAL)
     * @param listener                   result callback
     */
    @Deprecated
    public CancelSaleTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    /**
     * @param amount                     amount to cancel
     * @param merchantReference          reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken              acquirer token
     * @param saleSystemActionIdentifier integer (transparent for CAL)
     * @param listener                   result callback
     */
    @Deprecated
    public CancelSaleTransaction(double amount, String merchantReference, String acquirerToken, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, merchantReference, acquirerToken, saleSystemActionIdentifier, listener);
    }

    /**
     * @param amount                     amount to cancel
     * @param merchantReference          reference between merchant's POS and transaction for further reconciliation
     * @param acquirerToken              acquirer token
     * @param discretionaryData          Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @param saleSystemActionIdentifier integer (transparent for CAL)
     * @param listener                   result callback
     */
    @Deprecated
    public CancelSaleTransaction(double amount, String merchantReference, String acquirerToken, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, merchantReference, acquirerToken, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * @param listener result callback
     * @return self
     */
    public CancelSaleTransaction set(AuthorizedSaleListener listener) {
        // Overwrites the current listener without a null check.
        this.listener = listener;
        return this;
    }

    /**
     * @param merchantReference transaction reference
     * @return self
     */
    public CancelSaleTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * @param saleSystemActionIdentifier integer (transparent for CAL)
     * @return self
     */
    public CancelSaleTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * @param discretionaryData Application-specific data that will be forwarded unchanged by the CAL to the POS via the Result message. The CAL will not use these data in any way.
     * @return self
     */
    public CancelSaleTransaction setDiscretionaryData(byte[] discretionaryData) {
        // Stored by reference, not copied: changing the caller's array after this call changes
        // what the transaction holds.
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * @param identifier card brand identifier to filter
     * @return self
     */
    public CancelSaleTransaction add(CardBrandIdentifier identifier) {
        // Accumulates brands in the base-class filter across calls. No setter clears it.
        cardBrandIdentifierFilter.add(identifier);
        return this;
    }

    /**
     * @param proprietaryData data, forwarded unchanged until the sale transaction is completed
     * @return self
     */
    public CancelSaleTransaction addProprietaryData(byte[] proprietaryData) {
        // Replaces the previous array rather than appending to it, so only the last call's data is
        // kept.
        this.proprietaryData = proprietaryData;
        return this;
    }

    /**
     * @param acquirerToken token
     * @return self
     */
    @Override
    public CancelSaleTransaction setAcquirerToken(String acquirerToken) {
        // Overridden only to narrow the return type, so chaining continues with
        // CancelSaleTransaction methods.
        this.acquirerToken = acquirerToken;
        return this;
    }

    /**
     * @param requestAcquirerToken if the acquirer token should be returned in the
     *                             TransactionResult
     * @return self
     */
    @Override
    public CancelSaleTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    /**
     * @param requestCardToken if a card token should be requested
     * @return self
     */
    @Override
    public CancelSaleTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    @Override
    protected AuthorizedSaleAction getAction() {
        // The action is the only behaviour this class adds over its base. Everything else stores
        // fields.
        return AuthorizedSaleAction.CANCEL_SALE;
    }
}
