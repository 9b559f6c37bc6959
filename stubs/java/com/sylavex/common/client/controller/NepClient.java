// Stand-in for the payment SDK's com.sylavex.common.client.controller.NepClient (the SDK is not in the
// project): the client's calls. Each answer comes later through the UICallback. The work is done by
// com.sylavex.allpos.controller.AllPosClient.
package com.sylavex.common.client.controller;

import com.sylavex.common.client.callback.UIRequest;
import com.sylavex.common.client.model.LoginRequest;
import com.sylavex.common.client.model.TransactionRequest;

public interface NepClient {
    void start();

    String getVersion();

    void login(LoginRequest request);

    void logoff();

    void startTransaction(TransactionRequest request);

    void abort();

    void getTerminalInformation();

    void fetchLocalTransactionList();

    void startUIRequest(UIRequest request);
}
