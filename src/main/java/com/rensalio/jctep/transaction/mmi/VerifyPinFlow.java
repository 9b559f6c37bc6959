/*
 * Configures a PIN verification flow with a limit on tries, a keep-session flag and optional
 * follow-up messages for success and for failure. The constructors set the core request and clear
 * both follow-up flags. setSuccessNextMessageData and setFailNextMessageData each set their flag
 * along with its timeout, identifier and free text. The setters return this so calls can be
 * chained before send. send passes all sixteen values, with the terminal, to
 * VerifyPinHelper.verifyPinFlow.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.Terminal;

public class VerifyPinFlow {
    protected VerifyPinHelper transactionHelper;
    protected VerifyPinListener listener;
    protected EncryptedData encryptedPin;
    protected int maximumTries;
    protected String language;
    protected int displayTimeout;
    protected FreeText freeText;
    protected boolean keepSession;
    /**
     * The success follow-up is used only when this is true. While it is false, its three fields
     * stay 0 or null but are still sent.
     */
    protected boolean successNextMessage;
    protected int successNextMessageDisplayTimeout;
    protected int successNextMessageIdentifier;
    protected FreeText successNextMessageFreeText;
    /**
     * Same rule for the failure follow-up as for the success one.
     */
    protected boolean failNextMessage;
    protected int failNextMessageDisplayTimeout;
    protected int failNextMessageIdentifier;
    protected FreeText failNextMessageFreeText;

    protected VerifyPinFlow() {
        this.transactionHelper = VerifyPinHelper.create();
    }

    public VerifyPinFlow(EncryptedData encryptedPin, String language, int displayTimeout, int maximumTries, boolean keepSession, VerifyPinListener listener) {
        // Without free text; the null is later flattened into four null strings.
        this(encryptedPin, language, displayTimeout, maximumTries, keepSession, null, listener);
    }

    public VerifyPinFlow(EncryptedData encryptedPin, String language, int displayTimeout, int maximumTries, boolean keepSession, FreeText freeText, VerifyPinListener listener) {
        this();
        this.listener = listener;
        this.encryptedPin = encryptedPin;
        this.maximumTries = maximumTries;
        this.language = language;
        this.displayTimeout = displayTimeout;
        this.freeText = freeText;
        this.keepSession = keepSession;
        // Both follow-ups start off and are turned on only by their setters.
        this.successNextMessage = false;
        this.failNextMessage = false;
    }


    /**
     * Replaces any free text given at construction and returns this for chaining.
     */
    public VerifyPinFlow setFreeText(FreeText freeText) {
        this.freeText = freeText;
        return this;
    }

    /**
     * For example, new VerifyPinFlow(...).setSuccessNextMessageData(5, 12, null).send(t) sends
     * successNextMessage true with timeout 5, identifier 12 and four null texts.
     */
    public VerifyPinFlow setSuccessNextMessageData(int successNextMessageDisplayTimeout, int successNextMessageIdenifier, FreeText successNextMessageFreeText) {
        this.successNextMessage = true;
        this.successNextMessageDisplayTimeout = successNextMessageDisplayTimeout;
        this.successNextMessageIdentifier = successNextMessageIdenifier;
        this.successNextMessageFreeText = successNextMessageFreeText;
        return this;
    }

    /**
     * Turns on the failure follow-up in the same way. A second call overwrites the first.
     */
    public VerifyPinFlow setFailNextMessageData(int failNextMessageDisplayTimeout, int failNextMessageIdentifier, FreeText failNextMessageFreeText) {
        this.failNextMessage = true;
        this.failNextMessageDisplayTimeout = failNextMessageDisplayTimeout;
        this.failNextMessageIdentifier = failNextMessageIdentifier;
        this.failNextMessageFreeText = failNextMessageFreeText;
        return this;
    }

    public void send(Terminal terminal) {
        // Arguments are positional and must follow the order of verifyPinFlow exactly, since
        // several adjacent ones share a type and would not fail to compile if swapped.
        this.transactionHelper.verifyPinFlow(terminal, this.encryptedPin, this.language, this.displayTimeout, this.maximumTries, this.keepSession, this.freeText, this.successNextMessage, this.successNextMessageDisplayTimeout, this.successNextMessageIdentifier, this.successNextMessageFreeText, this.failNextMessage, this.failNextMessageDisplayTimeout, this.failNextMessageIdentifier, this.failNextMessageFreeText, this.listener);
    }
}
