/*
 * Holds the parameters of a sale that refers to an earlier authorization and passes them to
 * SaleTransactionHelper.makeAuthorizedSale when send is called. Subclasses choose the
 * AuthorizedSaleAction by implementing getAction. Callers fill optional values through the
 * constructors and the chained setters. Nothing is sent until send, which reads the fields as they
 * stand at that moment, so changes made after construction still take effect.
 */
package com.rensalio.jctep.transaction.sale;

import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractAuthorizedSaleTransaction {

    protected double amount;
    protected String authorizationCode;
    protected String merchantReference;
    protected byte[] discretionaryData;
    protected byte[] proprietaryData;
    protected SaleSystemActionIdentifier saleSystemActionIdentifier;
    /**
     * Starts empty rather than null so subclasses can append brands; send converts it to a long
     * array through the helper.
     */
    protected List<CardBrandIdentifier> cardBrandIdentifierFilter = new ArrayList<>();
    protected AuthorizedSaleListener listener;
    /**
     * getAction runs from this initializer while the base constructor is still running, before any
     * subclass field is set, so implementations must return a value that does not depend on
     * subclass state, such as an enum constant.
     */
    protected AuthorizedSaleAction action = getAction();
    protected SaleTransactionHelper saleTransactionHelper = SaleTransactionHelper.create();
    protected String acquirerDiscretionaryData;
    protected String acquirerToken;
    protected boolean requestAcquirerToken;
    protected boolean requestCardToken;

    /**
     * This constructor runs the field initializers, including the getAction call and the helper
     * creation; each public constructor chains here with this() before copying its arguments.
     */
    protected AbstractAuthorizedSaleTransaction() {

    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.listener = listener;
    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        this.listener = listener;
    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, String merchantReference, AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.merchantReference = merchantReference;
        this.listener = listener;
    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.merchantReference = merchantReference;
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        this.listener = listener;
    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.merchantReference = merchantReference;
        this.discretionaryData = discretionaryData;
        this.listener = listener;
    }

    public AbstractAuthorizedSaleTransaction(double amount, String authorizationCode, String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier, AuthorizedSaleListener listener) {
        this();
        this.amount = amount;
        this.authorizationCode = authorizationCode;
        this.merchantReference = merchantReference;
        this.discretionaryData = discretionaryData;
        this.saleSystemActionIdentifier = saleSystemActionIdentifier;
        this.listener = listener;
    }

    /**
     * Every value is passed in the helper's parameter order, and fields never set go through as
     * null, 0.0 or false. The listener is handed on with the rest, and this method itself returns
     * nothing.
     */
    public void send(final Terminal terminal) {
        saleTransactionHelper.makeAuthorizedSale(terminal, action, amount, merchantReference, discretionaryData, authorizationCode, saleSystemActionIdentifier, saleTransactionHelper.cardBrandIdentifiersToLongArray(cardBrandIdentifierFilter), proprietaryData, acquirerDiscretionaryData, acquirerToken, requestAcquirerToken, requestCardToken, listener);
    }

    /**
     * Returns this so calls can be chained; the concrete subclasses override several setters with
     * their own return type so a chain keeps subclass methods in reach.
     */
    public AbstractAuthorizedSaleTransaction setAcquirerDiscretionaryData(String acquirerDiscretionaryData) {
        this.acquirerDiscretionaryData = acquirerDiscretionaryData;
        return this;
    }

    public AbstractAuthorizedSaleTransaction setAcquirerToken(String acquirerToken) {
        this.acquirerToken = acquirerToken;
        return this;
    }

    public AbstractAuthorizedSaleTransaction setRequestAcquirerToken(boolean requestAcquirerToken) {
        this.requestAcquirerToken = requestAcquirerToken;
        return this;
    }

    public AbstractAuthorizedSaleTransaction setRequestCardToken(boolean requestCardToken) {
        this.requestCardToken = requestCardToken;
        return this;
    }

    protected abstract AuthorizedSaleAction getAction();
}
