/*
 * Collects a listener and an optional action request, then hands both to a natively created helper
 * together with the target terminal when send is called.
 */
package com.rensalio.jctep.transaction.serviceinformation;

import com.rensalio.jctep.Terminal;

public class ServiceInformationTransaction {
    protected ServiceInformationHelper transactionHelper;

    protected ServiceInformationActionRequest actionRequest;

    protected ServiceInformationListener listener;

    protected ServiceInformationTransaction()
    {
        // Each transaction creates its own helper, so transactions do not share native state.
        transactionHelper = ServiceInformationHelper.create();
    }

    /**
     * Constructor, needs the listener to receive the result of the transaction.
     * @param listener listener to provide the transaction's information.
     */
    public ServiceInformationTransaction(ServiceInformationListener listener)
    {
        this();
        this.listener = listener;
    }

    public ServiceInformationTransaction addRequestForAction(ServiceInformationActionRequest actionRequest)
    {
        // Returns this so the call can be chained before send. Calling it again replaces the
        // earlier request.
        this.actionRequest = actionRequest;
        return this;
    }

    public void send(Terminal terminal)
    {
        // If no request was added, actionRequest is passed to the helper as null.
        transactionHelper.requestInformation(terminal, actionRequest, listener);
    }

}
