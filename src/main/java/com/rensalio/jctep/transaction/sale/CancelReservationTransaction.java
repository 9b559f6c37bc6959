package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;

/**
 * Class for performing cancel reservation transactions.
 * <p>
 * Cancel reservation is a post-authorization process to cancel a
 * pending authorized reservation.
 */

public class CancelReservationTransaction extends AbstractAuthorizedSaleTransaction {

    /**
     * Creates a new instance of {@code CancelReservationTransaction}.
     *
     * @param amount            Expected amount of the transaction.
     * @param authorizationCode Authorization code of the pending reservation.
     */
    public CancelReservationTransaction(double amount, String authorizationCode) {
        // The default listener discards the result. Callers that need the outcome must pass a
        // listener here or call set(AuthorizedSaleListener) before send().
        super(amount, authorizationCode, new AuthorizedSaleListener() {
            @Override
            public void transactionResult(AuthorizedSaleResult result) {

            }
        });
    }

    /**
     * Creates a new instance of {@code CancelReservationTransaction}.
     *
     * @param amount            Expected amount of the transaction.
     * @param authorizationCode Authorization code of the pending reservation.
     * @param listener          Listener for receiving operation results.
     */
    public CancelReservationTransaction(double amount, String authorizationCode, AuthorizedSaleListener listener) {
        // Unlike the longer constructors, this listener form is not deprecated.
        super(amount, authorizationCode, listener);
    }

    /**
     * Creates a new instance of {@code CancelReservationTransaction}.
     *
     * @param amount            Expected amount of the transaction.
     * @param authorizationCode Authorization code of the pending reservation.
     * @param merchantReference Reference used internally by the merchant.
     * @param listener          Listener for receiving operation results.
     */
    @Deprecated
    public CancelReservationTransaction(double amount, String authorizationCode, String merchantReference, AuthorizedSaleListener listener) {
        // Deprecated. Use the two-argument constructor with setMerchantReference and set(listener)
        // instead.
        super(amount, authorizationCode, merchantReference, listener);
    }

    /**
     * Creates a new instance of {@code CancelReservationTransaction}.
     *
     * @param amount            Expected amount of the transaction.
     * @param authorizationCode Authorization code of the pending reservation.
     * @param merchantReference Reference used internally by the merchant.
     * @param discretionaryData Client defined data to be submitted to the acquirer system with the transaction.
     * @param listener          Listener for receiving operation results.
     */
    @Deprecated
    public CancelReservationTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, listener);
    }

    /**
     * Creates a new instance of {@code CancelReservationTransaction}.
     *
     * @param amount                     Expected amount of the transaction.
     * @param authorizationCode          Authorization code of the pending reservation.
     * @param saleSystemActionIdentifier Identifier of the transaction at point of sale.
     * @param listener                   Listener for receiving operation results.
     */
    @Deprecated
    public CancelReservationTransaction(double amount, String authorizationCode, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, saleSystemActionIdentifier, listener);
    }

    /**
     * Creates a new instance of {@code CancelReservationTransaction}.
     *
     * @param amount                     Expected amount of the transaction.
     * @param authorizationCode          Authorization code of the pending reservation.
     * @param merchantReference          Reference used internally by the merchant.
     * @param saleSystemActionIdentifier Identifier of the transaction at point of sale.
     * @param listener                   Listener for receiving operation results.
     */
    @Deprecated
    public CancelReservationTransaction(double amount, String authorizationCode, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, saleSystemActionIdentifier, listener);
    }

    /**
     * Creates a new instance of {@code CancelReservationTransaction}.
     *
     * @param amount                     Expected amount of the transaction.
     * @param authorizationCode          Authorization code of the pending reservation.
     * @param merchantReference          Reference used internally by the merchant.
     * @param discretionaryData          Client defined data to be submitted to the acquirer system with the transaction.
     * @param saleSystemActionIdentifier Identifier of the transaction at point of sale.
     * @param listener                   Listener for receiving operation results.
     */
    @Deprecated
    public CancelReservationTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        super(amount, authorizationCode, merchantReference, discretionaryData, saleSystemActionIdentifier, listener);
    }

    /**
     * Sets the listener that will receive the transaction's result.
     *
     * @param listener Listener for receiving operation results.
     * @return `self`
     */
    public CancelReservationTransaction set(AuthorizedSaleListener listener) {
        // Overwrites the current listener, including the default no-op one.
        this.listener = listener;
        return this;
    }

    /**
     * Sets the MerchantReference for the transaction.
     *
     * @param merchantReference Reference used internally by the merchant.
     * @return `self`
     */
    public CancelReservationTransaction setMerchantReference(String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * Sets the SaleSystemActionIdentifier for the transaction.
     *
     * @param saleSystemActionIdentifier Identifier of the transaction at point of sale.
     * @return `self`
     */
    public CancelReservationTransaction set(SaleSystemActionIdentifier saleSystemActionIdentifier) {
        // Shares the name set with the listener overload. Passing an untyped null is a
        // compile-time ambiguity.
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Sets the discretionary data.
     *
     * @param discretionaryData Client defined data to be submitted to the acquirer system with the transaction.
     * @return `self`
     */
    public CancelReservationTransaction setDiscretionaryData(byte[] discretionaryData) {
        this.discretionaryData = discretionaryData;
        return this;
    }

    /**
     * Adds a new card brand that the customer can choose for the operation.
     *
     * @param identifier the card brand to add.
     * @return `self`
     */
    public CancelReservationTransaction add(CardBrandIdentifier identifier) {
        // Each call adds one entry. Duplicates stay, and the list is only converted when send()
        // runs.
        cardBrandIdentifierFilter.add(identifier);
        return this;
    }

    /**
     * Adds proprietary data to be included in the result of the transaction.
     *
     * @param proprietaryData Proprietary data to be included in the result of the transaction.
     * @return `self`
     */
    public CancelReservationTransaction addProprietaryData(byte[] proprietaryData) {
        // Stores the given array in place of any earlier one; it does not accumulate.
        this.proprietaryData = proprietaryData;
        return this;
    }

    /**
     * Overridden so a chain started on this class keeps returning it.
     */
    @Override
    public CancelReservationTransaction setAcquirerToken(String acquirerToken) {
        this.acquirerToken = acquirerToken;
        return this;
    }

    @Override
    public CancelReservationTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    @Override
    public CancelReservationTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    /**
     * Runs during base construction, so it returns a constant and reads no field.
     */
    @Override
    protected AuthorizedSaleAction getAction() {
        return AuthorizedSaleAction.CANCEL_RESERVATION;
    }
}
