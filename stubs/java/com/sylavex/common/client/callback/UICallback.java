// Stand-in for the payment SDK's com.sylavex.common.client.callback.UICallback (the SDK is not in the
// project): what the client calls back, from its worker thread, with each answer and each UI request.
package com.sylavex.common.client.callback;

import com.sylavex.common.client.model.LoginResponse;
import com.sylavex.common.client.model.TerminalInformation;
import com.sylavex.common.client.model.TransactionResponse;

public interface UICallback {
    /** Shows a request to the POS; for a question, menu or keys entry returns the answer. */
    String postUIRequest(UIRequest request);

    void loginEnded(LoginResponse response);

    void transactionEnded(TransactionResponse response);

    void getTerminalInformationEnded(TerminalInformation information);

    void fetchLocalTransactionListEnded(int count);
}
