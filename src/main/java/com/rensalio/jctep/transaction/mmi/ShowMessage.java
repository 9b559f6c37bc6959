/*
 * Describes a message screen request and sends it to a terminal. The constructors store the screen
 * identifier, language, display timeout, optional free text and listener. send hands these fields,
 * with the terminal, to a ShowMessageHelper from the native create(). send returns nothing; the
 * listener is passed along with the request.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

public class ShowMessage {
    protected ShowMessageHelper transactionHelper;
    protected ShowMessageListener listener;
    protected int screenIdentifier;
    protected String language;
    protected int displayTimeout;
    protected FreeText freeText;

    protected ShowMessage() {
        // Every public constructor chains through this(), so every instance gets its own helper.
        this.transactionHelper = ShowMessageHelper.create();
    }

    public ShowMessage(int screenIdentifier, String language, int displayTimeout, ShowMessageListener listener) {
        // No free text; the helper turns the null into four null strings.
        this(screenIdentifier, language, displayTimeout, null, listener);
    }

    public ShowMessage(int screenIdentifier, String language, int displayTimeout, FreeText freeText, ShowMessageListener listener) {
        this();
        this.listener = listener;
        this.screenIdentifier = screenIdentifier;
        this.language = language;
        this.displayTimeout = displayTimeout;
        this.freeText = freeText;
    }

    public void send(Terminal terminal) {
        // Each call sends the current field values, so one instance can be sent more than once.
        this.transactionHelper.showMessage(terminal, this.screenIdentifier, this.language, this.displayTimeout, this.freeText, this.listener);
    }
}
