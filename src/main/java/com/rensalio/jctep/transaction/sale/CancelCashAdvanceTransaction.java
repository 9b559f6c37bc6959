package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

/**
 * Class for performing cancel cash advance transactions.
 * A cancelCashAdvance transaction is a post-authorization process to cancel a pending authorized cash advance.
 *
 */

public class CancelCashAdvanceTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * Creates a new instance of {@code CancelCashAdvanceTransaction}.
     *
     * @param amount             Expected amount of the transaction.
     * @param authorizationCode  Authorization code of the pending cash advance.
     *
     */
    public CancelCashAdvanceTransaction(double amount, String authorizationCode) {
        // With no listener given, this installs one that ignores the result. send() therefore
        // never hands over a null listener; set(AuthorizedSaleListener) replaces it to receive the
        // result.
        super(amount, authorizationCode, new AuthorizedSaleListener() {
            @Override
            public void transactionResult(AuthorizedSaleResult result) {

            }
        });
    }

    /**
     * Creates a new instance of {@code CancelCashAdvanceTransaction}.
     *
     * @param amount             Expected amount of the transaction.
     * @param authorizationCode  Authorization code of the pending cash advance.
     * @param listener           Listener for receiving operation results.
     */
    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, AuthorizedSaleListener listener) {
        // Deprecated. The same fields can be filled with the two-argument constructor plus
        // set(listener) and the setters below.
        super(amount, authorizationCode, listener);
    }

    /**
     * Creates a new instance of {@code CancelCashAdvanceTransaction}.
     *
     * @param amount             Expected amount of the transaction.
     * @param authorizationCode  Authorization code of the pending cash advance.
     * @param merchantReference  Reference used internally by the merchant.
     * @param listener           Listener for receiving operation results.
     */
    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, String merchantReference, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, listener);
    }

    /**
     * Creates a new instance of {@code CancelCashAdvanceTransaction}.
     *
     * @param amount             Expected amount of the transaction.
     * @param authorizationCode  Authorization code of the pending cash advance.
     * @param merchantReference  Reference used internally by the merchant.
     * @param discretionaryData  Client defined data to be submitted to the acquirer system with the transaction.
     * @param listener           Listener for receiving operation results.
     */
    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, listener);
    }

    /**
     * Creates a new instance of {@code CancelCashAdvanceTransaction}.
     *
     * @param amount                       Expected amount of the transaction.
     * @param authorizationCode            Authorization code of the pending cash advance.
     * @param saleSystemActionIdentifier   Identifier of the transaction at point of sale.
     * @param listener                     Listener for receiving operation results.
     */
    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, saleSystemActionIdentifier, listener);
    }

    /**
     * Creates a new instance of {@code CancelCashAdvanceTransaction}.
     *
     * @param amount                       Expected amount of the transaction.
     * @param authorizationCode            Authorization code of the pending cash advance.
     * @param merchantReference            Reference used internally by the merchant.
     * @param saleSystemActionIdentifier   Identifier of the transaction at point of sale.
     * @param listener                     Listener for receiving operation results.
     */
    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, saleSystemActionIdentifier, listener);
    }

    /**
     * Creates a new instance of {@code CancelCashAdvanceTransaction}.
     *
     * @param amount                       Expected amount of the transaction.
     * @param authorizationCode            Authorization code of the pending cash advance.
     * @param merchantReference            Reference used internally by the merchant.
     * @param discretionaryData            Client defined data to be submitted to the acquirer system with the transaction.
     * @param saleSystemActionIdentifier   Identifier of the transaction at point of sale.
     * @param listener                     Listener for receiving operation results.
     */
    @Deprecated
    public CancelCashAdvanceTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * Sets the listener that will receive the transaction's result.
     *
     * @param listener Listener for receiving operation results.
     * @return `self`
     */
    public CancelCashAdvanceTransaction set(AuthorizedSaleListener listener) {
        // Replaces the listener already held, including the no-op one from the two-argument
        // constructor.
        this.listener = listener;
        return this;
    }

    /**
     * Sets the MerchantReference for the transaction.
     *
     * @param merchantReference Reference used internally by the merchant.
     * @return `self`
     */
    public CancelCashAdvanceTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * Sets the SaleSystemActionIdentifier for the transaction.
     *
     * @param saleSystemActionIdentifier Identifier of the transaction at point of sale.
     * @return `self`
     */
    public CancelCashAdvanceTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        // Overloaded on parameter type with set(AuthorizedSaleListener). A bare set(null) does not
        // compile, because the call is ambiguous; cast the null to choose one.
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Sets the discretionary data.
     *
     * @param discretionaryData Client defined data to be submitted to the acquirer system with the transaction.
     * @return `self`
     */
    public CancelCashAdvanceTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Adds a new card brand that the customer can choose for the operation.
     *
     * @param identifier the card brand to add.
     * @return `self`
     */
    public CancelCashAdvanceTransaction add(CardBrandIdentifier identifier) {
        // Appends to the filter. Repeated identifiers are kept, and nothing here removes entries.
        cardBrandIdentifierFilter.add(identifier);
        return this;
    }

    /**
     * Adds proprietary data to be included in the result of the transaction.
     *
     * @param proprietaryData Proprietary data to be included in the result of the transaction.
     * @return `self`
     */
    public CancelCashAdvanceTransaction addProprietaryData(byte[] proprietaryData) {
        // Replaces any earlier array rather than appending to it; a second call discards the first
        // data.
        this.proprietaryData = proprietaryData;
        return this;
    }

    /**
     * Narrows the return type so chained calls keep access to this class's setters; the base body
     * is repeated instead of calling super.
     */
    @Override
    public CancelCashAdvanceTransaction setAcquirerToken(String acquirerToken) {
        this.acquirerToken = acquirerToken;
        return this;
    }

    /**
     * Same narrowing as setAcquirerToken; the value is only read when send() runs.
     */
    @Override
    public CancelCashAdvanceTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    /**
     * Overrides only to return this subclass type for chaining.
     */
    @Override
    public CancelCashAdvanceTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    @Override
    protected AuthorizedSaleAction getAction() {
        // Reached from the base field initializer before this constructor's body. Returning a
        // constant keeps that early call independent of instance state.
        return AuthorizedSaleAction.CANCEL_CASH_ADVANCE;
    }
}
