package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

/**
 * SmartPay Sale Transaction.
 */
public class SmartPaySaleTransaction extends AbstractSaleTransaction {

    /**
     * Creates {@link SmartPaySaleTransaction} initialized with {@code amount}.
     * Only a no-op placeholder {@link SaleListener} is set; set a real one later
     * (using {@link SmartPaySaleTransaction#set(SaleListener)}).
     *
     * @param amount amount to pay
     */
    public SmartPaySaleTransaction(final double amount) {
        // The base constructor needs a listener, so a no-op SaleListener fills the slot until
        // set(SaleListener) replaces it.
        super(amount, new SaleListener() {
            @Override
            public void transactionResult(final SaleResult result) {
            }
        });
    }

    /**
     * Creates {@link SmartPaySaleTransaction} initialized with {@code amount}, {@code listener}.
     *
     * @param amount   amount to pay
     * @param listener listener
     */
    public SmartPaySaleTransaction(final double amount, final SaleListener listener) {
        super(amount, listener);
    }

    /**
     * Creates {@link SmartPaySaleTransaction} initialized with {@code amount}, {@code merchantReference} and {@code listener}.
     *
     * @param amount            amount to pay
     * @param merchantReference merchant reference transaction identifier in POS system
     * @param listener          listener
     */
    public SmartPaySaleTransaction(final double amount,
                                   final String merchantReference,
                                   final SaleListener listener) {
        super(amount, merchantReference, listener);
    }

    /**
     * Creates {@link SmartPaySaleTransaction} initialized with {@code amount}, {@code merchantReference},
     * {@code saleSystemActionIdentifier} and {@code listener}.
     *
     * @param amount                   amount to pay
     * @param merchantReference        merchant reference transaction identifier in POS system
     * @param saleSystemActionIdentifier the way you want to process the sale transaction
     * @param listener                 listener
     */
    public SmartPaySaleTransaction(final double amount,
                                   final String merchantReference,
                                   final SaleSystemActionIdentifier saleSystemActionIdentifier,
                                   final SaleListener listener) {
        super(amount, merchantReference, saleSystemActionIdentifier, listener);
    }

    /**
     * Listener.
     *
     * @param listener listener
     * @return This object.
     */
    public SmartPaySaleTransaction set(final SaleListener listener) {
        // Replaces the constructor's listener. This is the listener send hands to the helper.
        this.listener = listener;
        return this;
    }

    /**
     * Merchant reference transaction identifier in POS system.
     *
     * @param merchantReference merchant reference transaction identifier in POS system
     * @return This object.
     */
    public SmartPaySaleTransaction setMerchantReference(final String merchantReference) {
        this.merchantReference = merchantReference;
        return this;
    }

    /**
     * Sets the {@link SaleSystemActionIdentifier} for this transaction.
     *
     * @param saleSystemActionIdentifier the way you want to process the sale transaction
     * @return This object.
     */
    public SmartPaySaleTransaction set(final SaleSystemActionIdentifier saleSystemActionIdentifier) {
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        return this;
    }

    /**
     * Makes smart pay sale transaction.
     *
     * @param terminal terminal
     */
    @Override
    public void send(final Terminal terminal) {
        // Only amount, merchant reference, action identifier and listener are sent. Discretionary
        // data, filter, proprietary data and token flags from the base class are not passed, so
        // this class offers no setters for them.
        saleTransactionHelper.makeSmartPaySale(terminal, amount, merchantReference, saleSystemActionIdentifier, (SaleListener) listener);
    }

    /**
     * send calls makeSmartPaySale, which takes no action, so there is none to report.
     */
    @Override
    protected SaleAction getAction() {
        return null;
    }
}
