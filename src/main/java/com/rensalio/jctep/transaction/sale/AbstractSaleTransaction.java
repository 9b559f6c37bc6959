/*
 * Holds the parameters of a sale that has no prior authorization code and passes them to
 * SaleTransactionHelper.makeSale when send is called. Subclasses choose the SaleAction through
 * getAction, which the action field initializer calls while this class is still being constructed,
 * so it must not rely on subclass fields. The constructors set the core values, and optional ones
 * stay null, 0.0 or false unless assigned before send.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractSaleTransaction {

    protected double amount;
    protected String merchantReference;
    protected SaleSystemActionIdentifier saleSystemActionIdentifier;
    protected byte[] discretionaryData;
    protected byte[] proprietaryData;
    protected List<CardBrandIdentifier> cardBrandIdentifierFilter = new ArrayList<>();
    protected AbstractSaleListener listener;
    protected SaleAction action = getAction();
    protected SaleTransactionHelper saleTransactionHelper = SaleTransactionHelper.create();
    protected String acquirerDiscretionaryData;
    protected boolean requestAcquirerToken;
    protected boolean requestCardToken;

    protected AbstractSaleTransaction() {

    }

    public AbstractSaleTransaction(double amount, AbstractSaleListener listener) {
        this();
        this.amount = amount;
        this.listener = listener;
    }

    public AbstractSaleTransaction(double amount, String merchantReference, AbstractSaleListener listener) {
        this();
        this.amount = amount;
        this.merchantReference = merchantReference;
        this.listener = listener;
    }

    public AbstractSaleTransaction(double amount, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, AbstractSaleListener listener) {
        this();
        this.amount = amount;
        this.merchantReference = merchantReference;
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        this.listener = listener;
    }

    public AbstractSaleTransaction(double amount, String merchantReference, byte[] discretionaryData, AbstractSaleListener listener) {
        this();
        this.amount = amount;
        this.merchantReference = merchantReference;
        this.discretionaryData = discretionaryData;
        this.listener = listener;
    }

    public AbstractSaleTransaction(double amount, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AbstractSaleListener listener) {
        this();
        this.amount = amount;
        this.merchantReference = merchantReference;
        this.discretionaryData = discretionaryData;
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        this.listener = listener;
    }

    public void send(final Terminal terminal) {
        // The listener is stored as AbstractSaleListener but cast to SaleListener here, so send
        // throws ClassCastException unless the current listener is a SaleListener or null.
        saleTransactionHelper.makeSale(terminal, action, amount, merchantReference, discretionaryData, saleSystemActionIdentifier, saleTransactionHelper.cardBrandIdentifiersToLongArray(cardBrandIdentifierFilter), proprietaryData, acquirerDiscretionaryData, requestAcquirerToken, requestCardToken, (SaleListener) listener);
    }

    /**
     * Returns the base type, so a chain that goes on to subclass-only methods needs a cast or must
     * call this last.
     */
    public AbstractSaleTransaction setAcquirerDiscretionaryData(String acquirerDiscretionaryData) {
        this.acquirerDiscretionaryData = acquirerDiscretionaryData;
        return this;
    }

    protected abstract SaleAction getAction();
}
