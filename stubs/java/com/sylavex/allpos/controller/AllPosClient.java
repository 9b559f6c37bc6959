// Stand-in for the payment SDK's client com.sylavex.allpos.controller.AllPosClient (the SDK, its payment
// terminal and its server are not in the project). It plays the terminal and the server in-process: the calls
// run in turn on one worker thread, where each answer is computed from the request; the answer's ...Ended
// callback is then handed to the app's main thread, while postUIRequest, which blocks for the POS's answer,
// is called from the worker thread. Login needs a merchant id and a terminal address. A transaction shows a message and asks
// the POS to confirm the amount (postUIRequest); it goes on only when the answer is the question's first label,
// and ends ABORTED when abort() came meanwhile. A transaction without forceCall is kept offline (local), counted,
// until logoff sends them. The terminal of the stand-in has no screen: a request given to startUIRequest is
// handed back to the POS through postUIRequest, and the answer is logged.
package com.sylavex.allpos.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.sylavex.common.client.callback.ActionType;
import com.sylavex.common.client.callback.UICallback;
import com.sylavex.common.client.callback.UIRequest;
import com.sylavex.common.client.controller.NepClient;
import com.sylavex.common.client.model.Currency;
import com.sylavex.common.client.model.GlobalStatus;
import com.sylavex.common.client.model.LoginRequest;
import com.sylavex.common.client.model.LoginResponse;
import com.sylavex.common.client.model.MessageCode;
import com.sylavex.common.client.model.TerminalInformation;
import com.sylavex.common.client.model.TransactionRequest;
import com.sylavex.common.client.model.TransactionResponse;
import com.sylavex.common.client.model.TransactionType;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class AllPosClient implements NepClient {
    private static final String VERSION = "allpos-standin-1.0";
    private static final String TEST_PAN = "999999XXXXXX0001";
    private static final List<String> CONFIRM_LABELS = Arrays.asList("YES", "NO");

    private final UICallback callback;
    private final Logger logger;
    private final boolean verbose;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ExecutorService worker;
    private LoginRequest session;
    private int offlineCount;
    private volatile boolean running;
    private volatile boolean aborted;

    /** The context is not needed by the stand-in; verbose logs each call to the logger. */
    public AllPosClient(UICallback callback, Logger logger, Context context, boolean verbose) {
        this.callback = callback;
        this.logger = logger;
        this.verbose = verbose;
    }

    @Override
    public void start() {
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "AllPosClient worker");
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public void login(LoginRequest request) {
        log("login " + request.getMerchantId() + " at " + request.getTerminalAddress());
        worker.execute(() -> {
            String refusal = empty(request.getMerchantId()) ? "merchant id missing"
                    : empty(request.getTerminalAddress()) ? "terminal address missing" : null;
            if (refusal != null) {
                LoginResponse refused = new LoginResponse(GlobalStatus.REFUSED, Collections.singletonList(refusal),
                        null, offlineCount, null);
                main.post(() -> callback.loginEnded(refused));
                return;
            }
            session = request;
            String server = request.getServerUrls() == null || request.getServerUrls().length == 0
                    ? "no server" : request.getServerUrls()[0];
            LoginResponse response = new LoginResponse(GlobalStatus.SUCCESS,
                    Collections.singletonList("logged in through " + server + " (" + request.getAlgorithm() + ")"),
                    merchantLabel(), offlineCount, serialNumber());
            main.post(() -> callback.loginEnded(response));
        });
    }

    @Override
    public void logoff() {
        log("logoff");
        worker.execute(() -> {
            log("logoff sends " + offlineCount + " offline transaction(s)");
            offlineCount = 0;
            session = null;
        });
    }

    @Override
    public void startTransaction(TransactionRequest request) {
        log("startTransaction " + request.getTransactionType() + " " + request.getAmount());
        aborted = false;
        running = true;
        worker.execute(() -> {
            try {
                TransactionResponse response = transaction(request);
                main.post(() -> callback.transactionEnded(response));
            } finally {
                running = false;
            }
        });
    }

    @Override
    public void abort() {
        log("abort");
        if (running) aborted = true;
    }

    @Override
    public void getTerminalInformation() {
        worker.execute(() -> {
            TerminalInformation information = session == null ? null : new TerminalInformation(VERSION,
                    "standin-fw-1", "stand-in terminal type " + session.getTerminalType(), offlineCount,
                    serialNumber(), "stand-in");
            main.post(() -> callback.getTerminalInformationEnded(information));
        });
    }

    @Override
    public void fetchLocalTransactionList() {
        worker.execute(() -> {
            int count = offlineCount;
            main.post(() -> callback.fetchLocalTransactionListEnded(count));
        });
    }

    @Override
    public void startUIRequest(UIRequest request) {
        worker.execute(() -> log("UI request " + request + " answered " + callback.postUIRequest(request)));
    }

    private TransactionResponse transaction(TransactionRequest request) {
        TransactionResponse response = new TransactionResponse();
        response.setAmount(request.getAmount());
        response.setDateTime(LocalDateTime.now().withNano(0).toString());
        TransactionType type = request.getTransactionType();
        String refusal = session == null ? "not logged in"
                : type == null ? "unknown transaction type"
                : request.getCurrency() == null ? "no currency"
                : request.getAmount() <= 0 ? "amount must be above zero"
                : type == TransactionType.ADVICE_DEBIT && empty(request.getAdviceId()) ? "adviceId missing" : null;
        if (refusal != null) return end(response, GlobalStatus.REFUSED, refusal);

        response.setMerchantLabel(merchantLabel());
        String amount = format(request.getAmount(), request.getCurrency());
        callback.postUIRequest(new UIRequest(ActionType.MESSAGE, "Present card: " + amount, MessageCode.PRESENT_CARD,
                null, 0));
        String answer = aborted ? null : callback.postUIRequest(new UIRequest(ActionType.QUESTION,
                "Confirm " + type + " of " + amount + "?", MessageCode.CONFIRM_AMOUNT, CONFIRM_LABELS, 30000));
        if (aborted) return end(response, GlobalStatus.ABORTED, "aborted by the POS");
        if (!CONFIRM_LABELS.get(0).equals(answer)) return end(response, GlobalStatus.ABORTED, "not confirmed: " + answer);

        boolean local = !request.isForceCall();
        if (local) offlineCount++;
        // The authorisation code is computed here rather than issued by a payment host, as the
        // SDK's client would report it. It is the hash of getMerchantTransactionId() +
        // getAmount(), brought into 0..999999 by floorMod and padded to six digits, so a remainder
        // of 42 gives 000042.
        String authorization = local ? null : String.format("%06d",
                Math.floorMod((request.getMerchantTransactionId() + request.getAmount()).hashCode(), 1000000));
        String ticket = merchantLabel() + "\n" + type + " " + amount + "\nCard " + TEST_PAN
                + "\nRef " + request.getMerchantTransactionId()
                + (request.getCashierID() == null ? "" : "\nCashier " + request.getCashierID())
                + (local ? "\nOffline" : "\nAuth " + authorization) + "\n" + response.getDateTime();
        response.setAuthorizationCode(authorization);
        response.setMerchantTicket("MERCHANT COPY\n" + ticket);
        response.setCustomerTicket("CUSTOMER COPY\n" + ticket);
        // The card data set from here on is the same fixed test card whatever is presented,
        // whereas the SDK's client reports the card its terminal read.
        response.setMaskedPan(TEST_PAN);
        response.setCardEndOfValidity(String.format("12/%02d", (LocalDateTime.now().getYear() + 3) % 100));
        response.setScheme("TEST");
        response.setAid("A0000009990001");
        response.setApplicationName("STAND-IN TEST CARD");
        response.setEntryMode("CONTACTLESS");
        response.setTestCard(true);
        response.setLocalMode(local);
        response.setTrsRecorded(true);
        if (type == TransactionType.ADVICE_DEBIT) response.setAdviceId(request.getAdviceId());
        return end(response, GlobalStatus.SUCCESS, type + " " + amount + (local ? " kept offline" : " authorised"));
    }

    private TransactionResponse end(TransactionResponse response, GlobalStatus status, String text) {
        response.setGlobalStatus(status);
        response.setExtendedResultList(Collections.singletonList(text));
        response.setLocalTransactionsCount(offlineCount);
        log("transaction " + status + ": " + text);
        return response;
    }

    private String merchantLabel() {
        return "Merchant " + session.getMerchantId();
    }

    /**
     * The serial number is derived, not read from a terminal. It is SN followed by the terminal
     * address's hash as eight upper-case hex digits.
     */
    private String serialNumber() {
        return String.format("SN%08X", session.getTerminalAddress().hashCode());
    }

    private static String format(long amount, Currency currency) {
        return BigDecimal.valueOf(amount, currency.getFraction()).toPlainString() + " " + currency.getAlphaCode();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private void log(String text) {
        if (verbose) logger.info(text);
    }
}
