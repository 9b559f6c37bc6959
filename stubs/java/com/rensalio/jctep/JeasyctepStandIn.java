/*
 * Java half of the stand-in of the native library jeasyctep (libjeasyctep.so), which binds
 * com.rensalio.jctep to the payment terminals and can't be had here; its C half, stubs/c/jeasyctep.c,
 * forwards each native method X$CppProxy.native_m(ref, args) to the static method X_m(ref, args)
 * below (or an accessor to getObject/getBoolean/... (ref, "m")), and runs callbacks on native threads.
 * It plays the library and one terminal behind each service, plainly: a service started on a TCP
 * port, or on a serial port that it lists, reports that it started and that its terminal connected;
 * each transaction is answered once, in the order asked, from a native thread, with a result
 * computed from the request; the stand-in's cardholder holds the cards of WALLET.
 * It sits in com.rensalio.jctep because the types it implements are package-private there.
 */
package com.rensalio.jctep;

import com.rensalio.jctep.encryption.EncryptionAlgorithm;
import com.rensalio.jctep.error.Error;
import com.rensalio.jctep.transaction.cardinfo.CardInfoListener;
import com.rensalio.jctep.transaction.cardinfo.CardInfoResult;
import com.rensalio.jctep.transaction.mmi.ShowMessageListener;
import com.rensalio.jctep.transaction.mmi.ShowMessageResult;
import com.rensalio.jctep.transaction.mmi.VerifyPinListener;
import com.rensalio.jctep.transaction.mmi.VerifyPinResult;
import com.rensalio.jctep.transaction.sale.AuthorizedSaleAction;
import com.rensalio.jctep.transaction.sale.AuthorizedSaleListener;
import com.rensalio.jctep.transaction.sale.AuthorizedSaleResult;
import com.rensalio.jctep.transaction.sale.CardBrandIdentifier;
import com.rensalio.jctep.transaction.sale.LastTransactionStatusListener;
import com.rensalio.jctep.transaction.sale.LastTransactionStatusResult;
import com.rensalio.jctep.transaction.sale.ProductDeliveryBlockReturnValue;
import com.rensalio.jctep.transaction.sale.SaleAction;
import com.rensalio.jctep.transaction.sale.SaleListener;
import com.rensalio.jctep.transaction.sale.SaleResult;
import com.rensalio.jctep.transaction.sale.SaleWithCashbackListener;
import com.rensalio.jctep.transaction.sale.SaleWithCashbackResult;
import com.rensalio.jctep.transaction.sale.SaleWithDeliveryConfirmationListener;
import com.rensalio.jctep.transaction.serviceinformation.ServiceInformationActionRequest;
import com.rensalio.jctep.transaction.serviceinformation.ServiceInformationListener;
import com.rensalio.jctep.transaction.serviceinformation.ServiceInformationResult;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import static com.rensalio.jctep.TerminalEvent.Events.*;

/**
 * find() turns each native method's name into the static method here that joins the proxy's simple
 * class name and the method name. proxy() files the object's state in REFS under a new ref, as a
 * Svc for services and a Rec otherwise, and destroy drops it. later() hands out turns under ORDER,
 * so queued jobs run one after another in the order asked. TERMINALS keys each terminal by an id
 * derived from the connection text, so reconnecting meets the same last result and journal. Each
 * sale that passes its checks adds a journal line, which recovery files group by acquirer, scheme
 * and batch.
 */
final class JeasyctepStandIn {
    // ---- plumbing ---------------------------------------------------------------------------

    /** State of a native object: the values of its accessors under their native names (".x": internal). */
    static final class Rec extends ConcurrentHashMap<String, Object> {
        Rec with(String key, Object value) {
            if (value == null) remove(key); else put(key, value);
            return this;
        }

        Rec copy() {
            Rec r = new Rec();
            r.putAll(this);
            return r;
        }
    }

    private static final Map<Long, Object> REFS = new ConcurrentHashMap<>(); // nativeRef -> state
    private static final AtomicLong NEXT = new AtomicLong(1);

    private static native Object newProxy(Class<?> cppProxy, long ref); // NewObject(private CppProxy(long))
    private static native void onNativeThread(Runnable r);              // pthread attached to the JVM

    /** A new CppProxy of com.rensalio.jctep.[api] over the state. */
    static Object proxy(String api, Object state) {
        long ref = NEXT.getAndIncrement();
        REFS.put(ref, state);
        try {
            return newProxy(Class.forName(JeasyctepStandIn.class.getPackage().getName() + "." + api + "$CppProxy"), ref);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Called from C once per native method: "transaction_sale_X$CppProxy.native_m" -> X_m(same parameters). */
    static Method find(String javaName) throws ReflectiveOperationException {
        int dot = javaName.lastIndexOf('.');
        String cls = javaName.substring(0, dot).replace('_', '.'), name = javaName.substring(dot + 1);
        Class<?> owner = Class.forName(JeasyctepStandIn.class.getPackage().getName() + "." + cls, false,
                JeasyctepStandIn.class.getClassLoader());
        Method nat = Arrays.stream(owner.getDeclaredMethods())
                .filter(m -> m.getName().equals(name) && Modifier.isNative(m.getModifiers())).findFirst().orElseThrow();
        String simple = cls.substring(cls.lastIndexOf('.') + 1).replace("$CppProxy", "");
        String impl = name.equals("nativeDestroy") ? "destroy" : simple + "_" + name.replace("native_", "");
        Method m = JeasyctepStandIn.class.getDeclaredMethod(impl, nat.getParameterTypes());
        // Object stands for a return type that is package-private elsewhere
        if (m.getReturnType() != Object.class && !nat.getReturnType().isAssignableFrom(m.getReturnType())) {
            throw new NoSuchMethodException(m + " must return " + nat.getReturnType());
        }
        return m;
    }

    static void destroy(long ref) {
        REFS.remove(ref);
    }

    static Object getObject(long ref, String name) {
        return rec(ref).get(name);
    }

    static boolean getBoolean(long ref, String name) {
        return Boolean.TRUE.equals(rec(ref).get(name));
    }

    static double getDouble(long ref, String name) {
        return ((Number) rec(ref).getOrDefault(name, 0.0)).doubleValue();
    }

    static int getInt(long ref, String name) {
        return ((Number) rec(ref).getOrDefault(name, 0)).intValue();
    }

    static long getLong(long ref, String name) {
        return ((Number) rec(ref).getOrDefault(name, 0L)).longValue();
    }

    private static Rec rec(long ref) {
        return (Rec) REFS.get(ref);
    }

    /** The library's thread: jobs run one at a time, in the order they were asked for, each on a native thread. */
    private static final Object ORDER = new Object();
    private static long asked, done;

    static void later(Runnable job) {
        final long turn;
        synchronized (ORDER) {
            turn = asked++;
        }
        onNativeThread(() -> {
            synchronized (ORDER) {
                while (done != turn) {
                    try {
                        ORDER.wait();
                    } catch (InterruptedException ignored) {
                        // keep the order
                    }
                }
            }
            try {
                job.run();
            } finally {
                synchronized (ORDER) {
                    done++;
                    ORDER.notifyAll();
                }
            }
        });
    }

    // ---- the library and its services ---------------------------------------------------------

    static final String VERSION = "jeasyctep stand-in 1.0";
    /** The serial ports of the stand-in's machine; a terminal is plugged into each. */
    static final List<String> SERIAL_PORTS = List.of("/dev/ttyS0", "/dev/ttyUSB0");
    static final int DEFAULT_BAUD_RATE = 115200;
    private static final String PROXY = ".proxy", SERVICE = ".service", NOTIFY = ".notifications", LAST = ".last",
            COUNTER = ".counter", JOURNAL = ".journal", BATCH = ".batch";
    private static final List<Svc> SERVICES = new CopyOnWriteArrayList<>();
    private static final Map<String, Rec> TERMINALS = new ConcurrentHashMap<>(); // by terminal id

    /** A service: where its terminal connects, its listener, its settings and its connected terminal. */
    private static final class Svc {
        final String connection;
        final boolean terminalThere;
        final ServiceListenerIntern listener;
        volatile Settings settings = new Settings(30, 10, false, null, null, "EUR", null);
        volatile boolean started;
        volatile Rec terminal;

        Svc(String connection, boolean terminalThere, ServiceListenerIntern listener) {
            this.connection = connection;
            this.terminalThere = terminalThere;
            this.listener = listener;
        }
    }

    static CTEPLib CTEPLib_create() {
        return (CTEPLib) proxy("CTEPLib", new Rec());
    }

    static void CTEPLib_release(long ref) {
        SERVICES.forEach(JeasyctepStandIn::stop);
    }

    static Service CTEPLib_makeTcpIpCTEPService(long ref, int tcpPort, ServiceListenerIntern listener) {
        return service(new Svc("{ \"address\": \"localhost:" + tcpPort + "\" }", true, listener));
    }

    static Service CTEPLib_makeSerialCTEPService(long ref, String portName, ServiceListenerIntern listener) {
        return CTEPLib_makeSerialCTEPService2(ref, portName, DEFAULT_BAUD_RATE, listener);
    }

    static Service CTEPLib_makeSerialCTEPService2(long ref, String portName, int bdRate, ServiceListenerIntern listener) {
        return service(new Svc("{ \"port\": \"" + portName + "\", \"baudRate\": " + bdRate + " }",
                SERIAL_PORTS.contains(portName), listener));
    }

    static ArrayList<String> CTEPLib_availableSerialPorts(long ref) {
        return new ArrayList<>(SERIAL_PORTS);
    }

    static String CTEPLib_getLibraryVersion(long ref) {
        return VERSION;
    }

    private static Service service(Svc s) {
        SERVICES.add(s);
        return (Service) proxy("Service", s);
    }

    private static Svc svc(long ref) {
        return (Svc) REFS.get(ref);
    }

    static void Service_startService(long ref) {
        Svc s = svc(ref);
        if (s.started) return;
        s.started = true;
        later(() -> {
            s.listener.onServiceStart();
            if (s.terminalThere) {
                s.terminal = terminal(s);
                s.listener.onTerminalConnect((Terminal) s.terminal.get(PROXY));
            }
        });
    }

    static void Service_stopService(long ref) {
        stop(svc(ref));
    }

    private static void stop(Svc s) {
        if (!s.started) return;
        s.started = false;
        later(() -> {
            Rec t = s.terminal;
            if (t != null) {
                s.terminal = null;
                t.put("connected", false);
                s.listener.onTerminalDisconnect((Terminal) t.get(PROXY));
            }
            s.listener.onServiceStop();
        });
    }

    static Settings Service_settings(long ref) {
        return copy(svc(ref).settings);
    }

    static void Service_updateSettings(long ref, Settings settings) {
        svc(ref).settings = copy(settings);
    }

    private static Settings copy(Settings s) {
        return new Settings(s.getCardRecognitionTimeout(), s.getCardInfoTrailingRequestTimeout(),
                s.isCertificationModeEnabled(), s.getCertificationFilePath(), s.getCertificationFileName(),
                s.getCurrencyCode(), s.getDeliveryTimeout(), s.getDisplayResultTimeout(),
                s.getSerialHeartBeatInterval(), s.getConnectionAdviceTimeout());
    }

    static Terminal Service_getTerminal(long ref, String terminalId) {
        Rec t = svc(ref).terminal;
        return t != null && t.get("terminalId").equals(terminalId) ? (Terminal) t.get(PROXY) : null;
    }

    static ArrayList<Terminal> Service_connectedTerminals(long ref) {
        Rec t = svc(ref).terminal;
        ArrayList<Terminal> list = new ArrayList<>();
        if (t != null) list.add((Terminal) t.get(PROXY));
        return list;
    }

    // ---- the terminal -----------------------------------------------------------------------------

    /** The terminal at the other end of the service's connection, the same one (same id) at each connection. */
    private static Rec terminal(Svc s) {
        String id = String.format("%08d", Math.floorMod(s.connection.hashCode(), 100_000_000));
        Rec t = TERMINALS.computeIfAbsent(id, k -> {
            Rec r = new Rec().with("terminalId", k).with("deviceType", "PAYMENT_TERMINAL").with("model", "ST-1 stand-in")
                    .with("serialNumber", "SN" + k).with("softwareVersion", VERSION)
                    .with("EMVKernelVersion", "EMV stand-in 1.0").with("getConnectionDescription", s.connection);
            return r.with(PROXY, proxy("Terminal", r));
        });
        return t.with(SERVICE, s).with("connected", true);
    }

    /** The state of the terminal when it is connected, else null. */
    private static Rec connected(Terminal terminal) {
        Rec t = terminal == null ? null : TERMINALS.get(terminal.getTerminalId());
        return t != null && Boolean.TRUE.equals(t.get("connected")) ? t : null;
    }

    static void Terminal_resetTransaction(long ref) {
        Rec t = rec(ref);
        later(() -> event(t, "transaction reset", TERMINAL_IDLE));
    }

    static void Terminal_enableNotifications(long ref, boolean enable) {
        Rec t = rec(ref);
        t.put(NOTIFY, enable);
        if (enable) later(() -> event(t, "notifications enabled", TERMINAL_IDLE));
    }

    /** Reports the terminal's events to its service's listener, when its notifications are on. */
    private static void event(Rec t, String description, TerminalEvent.Events... events) {
        Svc s = (Svc) t.get(SERVICE);
        if (!Boolean.TRUE.equals(t.get(NOTIFY)) || s == null || s.terminal != t) return;
        Rec e = new Rec().with("terminalIdentifier", t.get("terminalId")).with("description", description)
                .with("eventsString", Arrays.stream(events).map(Enum::name).collect(Collectors.joining(",")));
        s.listener.onTerminalEvent((TerminalEvent) proxy("TerminalEvent", e));
    }

    static boolean TerminalEvent_isEvent(long ref, TerminalEvent.Events event) {
        return Arrays.asList(((String) rec(ref).get("eventsString")).split(",")).contains(event.name());
    }

    static TerminalHelper TerminalHelper_create() {
        return (TerminalHelper) proxy("TerminalHelper", new Rec());
    }

    static void TerminalHelper_isAlive(long ref, Terminal terminal, TerminalListener listener) {
        later(() -> listener.isAliveResult(connected(terminal) != null));
    }

    // ---- sales ---------------------------------------------------------------------------------------

    /** The stand-in cardholder's cards, offered in this order: brand, name, PAN, acquirer, language. */
    static final String[][] WALLET = {
            {"BANCONTACT", "Bancontact", "6703000000001234", "ACQ-BE-01", "nl"},
            {"MASTERCARD", "Mastercard", "5100000000005678", "ACQ-EU-02", "fr"},
            {"VISA", "Visa", "4000000000009012", "ACQ-EU-03", "en"},
            {"ALIPAY", "Alipay", "2800000000003456", "ACQ-CN-04", "zh"},
    };
    /** Up to this total a card is read contactless, above it from its chip with its PIN. */
    static final double CONTACTLESS_LIMIT = 50.0;
    private static final String SALE = "transaction.sale.SaleResult";

    static Object SaleTransactionHelper_create() {
        return proxy("transaction.sale.SaleTransactionHelper", new Rec());
    }

    static void SaleTransactionHelper_makeSale(long ref, Terminal terminal, SaleAction action, double amount,
            String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier,
            long[] cardBrandIdentifierFilter, byte[] proprietaryData, String acquirerDiscretionaryData,
            boolean requestAcquirerToken, boolean requestCardToken, SaleListener listener) {
        later(() -> listener.transactionResult((SaleResult) proxy(SALE, sale(terminal, action.name(), amount, 0,
                merchantReference, null, saleSystemActionIdentifier, cardBrandIdentifierFilter, proprietaryData,
                acquirerDiscretionaryData, null, requestAcquirerToken, requestCardToken))));
    }

    static void SaleTransactionHelper_makeAuthorizedSale(long ref, Terminal terminal, AuthorizedSaleAction action,
            double amount, String merchantReference, byte[] discretionaryData, String authorizationCode,
            SaleSystemActionIdentifier saleSystemActionIdentifier, long[] cardBrandIdentifierFilter,
            byte[] proprietaryData, String acquirerDiscretionaryData, String acquirerToken,
            boolean requestAcquirerToken, boolean requestCardToken, AuthorizedSaleListener listener) {
        later(() -> listener.transactionResult((AuthorizedSaleResult) proxy("transaction.sale.AuthorizedSaleResult",
                sale(terminal, action.name(), amount, 0, merchantReference, authorizationCode, saleSystemActionIdentifier,
                        cardBrandIdentifierFilter, proprietaryData, acquirerDiscretionaryData, acquirerToken,
                        requestAcquirerToken, requestCardToken))));
    }

    static void SaleTransactionHelper_makeSaleWithCashback(long ref, Terminal terminal, double amount,
            double cashbackAmount, String merchantReference, byte[] discretionaryData,
            SaleSystemActionIdentifier saleSystemActionIdentifier, long[] cardBrandIdentifierFilter,
            byte[] proprietaryData, String acquirerDiscretionaryData, boolean requestAcquirerToken,
            boolean requestCardToken, SaleWithCashbackListener listener) {
        later(() -> listener.transactionResult((SaleWithCashbackResult) proxy("transaction.sale.SaleWithCashbackResult",
                sale(terminal, "SALE_WITH_CASHBACK", amount, cashbackAmount, merchantReference, null,
                        saleSystemActionIdentifier, cardBrandIdentifierFilter, proprietaryData, acquirerDiscretionaryData,
                        null, requestAcquirerToken, requestCardToken))));
    }

    /** The sale, then the listener's confirmation of the delivery: a product not delivered cancels the sale. */
    static void SaleTransactionHelper_makeSaleWithDeliveryConfirmation(long ref, Terminal terminal, double amount,
            String merchantReference, byte[] discretionaryData, SaleSystemActionIdentifier saleSystemActionIdentifier,
            long[] cardBrandIdentifierFilter, byte[] proprietaryData, String acquirerDiscretionaryData,
            boolean requestAcquirerToken, boolean requestCardToken, SaleWithDeliveryConfirmationListener listener) {
        later(() -> {
            Rec r = sale(terminal, "SALE_WITH_DELIVERY_CONFIRMATION", amount, 0, merchantReference, null,
                    saleSystemActionIdentifier, cardBrandIdentifierFilter, proprietaryData, acquirerDiscretionaryData,
                    null, requestAcquirerToken, requestCardToken);
            if (r.get("error") == null
                    && listener.confirmation((SaleResult) proxy(SALE, r)) != ProductDeliveryBlockReturnValue.DELIVERED) {
                r = r.copy().with("error", new Error("DELIVERY_NOT_CONFIRMED", "product not delivered, sale cancelled"))
                        .with("merchantText", "CANCELLED").with("incidentCode", "DELIVERY_NOT_CONFIRMED");
                Rec t = connected(terminal);
                if (t != null) t.put(LAST, r);
            }
            listener.transactionResult((SaleResult) proxy(SALE, r));
        });
    }

    static void SaleTransactionHelper_makeSmartPaySale(long ref, Terminal terminal, double amount,
            String merchantReference, SaleSystemActionIdentifier saleSystemActionIdentifier, SaleListener listener) {
        later(() -> listener.transactionResult((SaleResult) proxy(SALE, sale(terminal, "SMART_PAY_SALE", amount, 0,
                merchantReference, null, saleSystemActionIdentifier, null, null, null, null, false, false))));
    }

    static void SaleTransactionHelper_getLastTransaction(long ref, Terminal terminal, LastTransactionStatusListener listener) {
        later(() -> {
            Rec t = connected(terminal), last = t == null ? null : (Rec) t.get(LAST);
            Rec r = t == null ? failed(null, "NOT_CONNECTED", "no connected terminal")
                    : last == null ? failed(t, "NO_TRANSACTION", "no transaction on this terminal yet")
                    : last;
            listener.transactionResult((LastTransactionStatusResult) proxy("transaction.sale.LastTransactionStatusResult", r));
        });
    }

    /** The outcome of a sale of any kind on the terminal, computed from its request, as a result's state. */
    private static Rec sale(Terminal terminal, String action, double amount, double cashback, String merchantReference,
            String authorizationCode, SaleSystemActionIdentifier ssai, long[] filter, byte[] proprietaryData,
            String acquirerDiscretionaryData, String acquirerToken, boolean requestAcquirerToken, boolean requestCardToken) {
        Rec t = connected(terminal);
        if (t == null) return failed(null, "NOT_CONNECTED", "no connected terminal");
        if (!(amount > 0)) return failed(t, "INVALID_AMOUNT", "the amount must be above zero: " + amount);
        if (!(cashback >= 0)) return failed(t, "INVALID_AMOUNT", "the cashback can't be below zero: " + cashback);
        String[] card = card(filter);
        if (card == null) {
            Rec r = failed(t, "CARD_NOT_ACCEPTED", "no card of the brands " + brands(filter));
            t.put(LAST, r);
            return r;
        }
        double total = amount + cashback;
        boolean contactless = total <= CONTACTLESS_LIMIT;
        String currency = Objects.requireNonNullElse(((Svc) t.get(SERVICE)).settings.getCurrencyCode(), "EUR");
        byte[] b = ssai != null ? ssai.bytes() : new SaleSystemActionIdentifier((Long) t.merge(COUNTER, 1L,
                (x, y) -> (Long) x + 1)).bytes();
        SaleSystemActionIdentifier id = new SaleSystemActionIdentifier(b[0], b[1], b[2], b[3]);
        String code = authorizationCode != null ? authorizationCode : String.format("%06d", Math.floorMod(
                Objects.hash(t.get("terminalId"), action, total, merchantReference, id.value()), 1_000_000));
        String pan = clip(card[2]);
        String timestamp = now();

        event(t, action + " of " + money(total, currency) + " started", TERMINAL_BUSY, TRANSACTION_STARTED);
        if (!contactless) {
            event(t, "insert card", INSERT_CARD);
            event(t, "card inserted, enter PIN", CARD_INSERTED, PIN_ENTRY);
            event(t, "remove card", REMOVE_CARD);
            event(t, "card removed", CARD_REMOVED);
        }
        event(t, "approved", TERMINAL_IDLE);

        StringBuilder ticket = new StringBuilder(action.replace('_', ' ')).append('\n')
                .append("Terminal ").append(t.get("terminalId")).append(' ').append(timestamp).append('\n')
                .append(card[1]).append(' ').append(pan).append(contactless ? " contactless" : " chip PIN").append('\n');
        if (merchantReference != null) ticket.append("Ref ").append(merchantReference).append('\n');
        ticket.append("SSAI ").append(id).append('\n');
        if (cashback > 0) {
            ticket.append("Amount ").append(money(amount, currency)).append('\n')
                    .append("Cashback ").append(money(cashback, currency)).append('\n');
        }
        ticket.append("TOTAL ").append(money(total, currency)).append('\n').append("Auth. code ").append(code).append('\n');
        if (acquirerToken != null) ticket.append("Acquirer token ").append(acquirerToken).append('\n');

        Rec r = new Rec().with("authorizationCode", code).with("authorizedAmount", total)
                .with("acquirerDiscretionaryData", acquirerDiscretionaryData).with("acquirerId", card[3])
                .with("language", card[4]).with("clippedPAN", pan).with("cardBrandName", card[1])
                .with("cardBrandIdentifier", card[0]).with("clientTicket", ticket + "CARDHOLDER COPY")
                .with("merchantTicket", ticket + "MERCHANT COPY").with("merchantText", "APPROVED").with("incidentCode", "0000")
                .with("signatureRequired", false).with("additionalAmount", cashback).with("partialApproval", false)
                .with("isContactless", contactless).with("isIccEmv", !contactless)
                .with("saleSystemActionIdentifier", proxy("SaleSystemActionIdentifier",
                        new Rec().with("bytes", b).with("value", id.value())))
                .with("timestamp", timestamp).with("terminalIdentifier", t.get("terminalId"))
                .with("processedInBackupMode", false).with("proprietaryData", proprietaryData)
                .with("cardToken", requestCardToken ? cardToken(t, card) : null)
                .with("acquirerToken", requestAcquirerToken ? String.format("AT%08X", (card[3] + code).hashCode()) : null);
        t.put(LAST, r);
        journal(t).add(new Rec().with("acquirerId", card[3]).with("schemeId", card[0]).with("closingDate", timestamp)
                .with("batchId", String.format("%03d", (Long) t.getOrDefault(BATCH, 1L)))
                .with("line", String.join(";", timestamp, action, money(total, currency), code, pan, id.toString())));
        return r;
    }

    private static String clip(String pan) {
        return pan.substring(0, 6) + "******" + pan.substring(12);
    }

    private static String cardToken(Rec t, String[] card) {
        return String.format("CT%08X", (card[2] + t.get("terminalId")).hashCode());
    }

    private static String now() {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS));
    }

    /** The first card of the wallet, or with a filter the first card in the filter's order that the wallet holds. */
    private static String[] card(long[] filter) {
        if (filter == null || filter.length == 0) return WALLET[0];
        for (long brand : filter) {
            for (String[] card : WALLET) {
                if (CardBrandIdentifier.valueOf(card[0]).getValue() == brand) return card;
            }
        }
        return null;
    }

    private static String brands(long[] filter) {
        return Arrays.stream(CardBrandIdentifier.values()).filter(c -> Arrays.stream(filter).anyMatch(v -> v == c.getValue()))
                .map(Enum::name).collect(Collectors.joining(", "));
    }

    private static String money(double amount, String currency) {
        return String.format(Locale.ROOT, "%.2f %s", amount, currency);
    }

    /** A result that carries the error and, when a terminal was reached, its identifier and the time. */
    private static Rec failed(Rec t, String code, String description) {
        return new Rec().with("error", new Error(code, description)).with("incidentCode", code)
                .with("terminalIdentifier", t == null ? null : t.get("terminalId"))
                .with("timestamp", now());
    }

    private static Rec ok(Rec t) {
        return new Rec().with("terminalIdentifier", t.get("terminalId"));
    }

    // ---- card info, messages, PIN, service information -------------------------------------------

    /** The stand-in's cardholder presents the card this many seconds after the terminal asks for it. */
    static final int CARD_PRESENTED_AFTER = 2;

    static Object CardInfoTransactionHelper_create() {
        return proxy("transaction.cardinfo.CardInfoTransactionHelper", new Rec());
    }

    static void CardInfoTransactionHelper_cardInfoWithSaleAfter(long ref, Terminal terminal, CardInfoListener listener) {
        later(() -> listener.transactionResult(cardInfo(terminal, null)));
    }

    static void CardInfoTransactionHelper_cardInfoWithSaleAfterWithTimeout(long ref, Terminal terminal,
            int recognition_timeout, CardInfoListener listener) {
        later(() -> listener.transactionResult(cardInfo(terminal, recognition_timeout)));
    }

    /** The wallet's first card, read contactless if presented within the timeout (by default the service's setting). */
    private static CardInfoResult cardInfo(Terminal terminal, Integer recognitionTimeout) {
        Rec t = connected(terminal), r;
        if (t == null) {
            r = failed(null, "NOT_CONNECTED", "no connected terminal");
        } else {
            int timeout = recognitionTimeout != null ? recognitionTimeout
                    : ((Svc) t.get(SERVICE)).settings.getCardRecognitionTimeout();
            r = timeout < CARD_PRESENTED_AFTER ? failed(t, "CARD_NOT_RECOGNIZED", "no card within " + timeout + " s")
                    : ok(t).with("clippedPAN", clip(WALLET[0][2])).with("token", cardToken(t, WALLET[0]))
                    .with("timestamp", now()).with("isContactless", true);
        }
        return (CardInfoResult) proxy("transaction.cardinfo.CardInfoResult", r);
    }

    static Object ShowMessageHelper_create() {
        return proxy("transaction.mmi.ShowMessageHelper", new Rec());
    }

    /**
     * Shows the screen; the stand-in's cardholder acknowledges a screen with free text with OK,
     * dismisses one without with STOP, and has no time to answer a screen shown for no time (aborted).
     */
    static void ShowMessageHelper_showMessage(long ref, Terminal terminal, int screenIdentifier, String language,
            int displayTimeout, String freeTextText1, String freeTextText2, String freeTextText3, String freeTextText4,
            ShowMessageListener listener) {
        later(() -> {
            Rec t = connected(terminal), r;
            if (t == null) {
                r = failed(null, "NOT_CONNECTED", "no connected terminal");
            } else {
                String[] text = {freeTextText1, freeTextText2, freeTextText3, freeTextText4};
                event(t, screen("screen " + screenIdentifier, language, text), TERMINAL_BUSY);
                boolean freeText = Arrays.stream(text).anyMatch(Objects::nonNull);
                r = ok(t).with(displayTimeout <= 0 ? "aborted" : freeText ? "okKeyPressed" : "stopKeyPressed", true);
                if (displayTimeout > 0) event(t, freeText ? "OK" : "STOP", KEY_PRESSED);
                event(t, "idle", TERMINAL_IDLE);
            }
            listener.transactionResult((ShowMessageResult) proxy("transaction.mmi.ShowMessageResult", r));
        });
    }

    /** What the terminal's screen shows: "screen 12 (en): line 1 | line 2", the null lines left out. */
    private static String screen(String name, String language, String... text) {
        String lines = Arrays.stream(text).filter(Objects::nonNull).collect(Collectors.joining(" | "));
        return name + " (" + language + ")" + (lines.isEmpty() ? "" : ": " + lines);
    }

    /** The PIN that the stand-in's cardholder types; with EncryptionAlgorithm.None a PIN block is the PIN's digits. */
    static final String CARDHOLDER_PIN = "1234";
    /** The card's PIN tries. */
    static final int PIN_TRIES = 3;

    static Object VerifyPinHelper_create() {
        return proxy("transaction.mmi.VerifyPinHelper", new Rec());
    }

    /** One PIN entry: accepted, the card's tries are all left; refused, one less. */
    static void VerifyPinHelper_verifyPin(long nativeRef, Terminal terminal, String encryptedPin, int keyIndex,
            String keySerialNumber, String encryptionData, EncryptionAlgorithm algorithm, int screenIdentifier,
            String language, int displayTimeout, String freeTextText1, String freeTextText2, String freeTextText3,
            String freeTextText4, VerifyPinListener listener) {
        later(() -> {
            Rec t = connected(terminal);
            Rec r = t == null ? failed(null, "NOT_CONNECTED", "no connected terminal")
                    : pinEntry(t, encryptedPin, algorithm, screen("screen " + screenIdentifier, language, freeTextText1, freeTextText2,
                    freeTextText3, freeTextText4), 1) > 0 ? ok(t).with("attemptsLeft", PIN_TRIES)
                    : failed(t, "PIN_REFUSED", "wrong PIN").with("attemptsLeft", PIN_TRIES - 1);
            if (t != null) event(t, "idle", TERMINAL_IDLE);
            listener.transactionResult((VerifyPinResult) proxy("transaction.mmi.VerifyPinResult", r));
        });
    }

    /** Up to maximumTries PIN entries, then the success or the failure screen when one is asked for. */
    static void VerifyPinHelper_verifyPinFlow(long nativeRef, Terminal terminal, String encryptedPin, int keyIndex,
            String keySerialNumber, String encryptionData, EncryptionAlgorithm algorithm, String language,
            int displayTimeout, int maximumTries, boolean keepSession, String freeTextText1, String freeTextText2,
            String freeTextText3, String freeTextText4, boolean successNextMessage, int successNextMessageDisplayTimeout,
            int successNextMessageIdentifier, String successFreeTextText1, String successFreeTextText2,
            String successFreeTextText3, String successFreeTextText4, boolean failNextMessage,
            int failNextMessageDisplayTimeout, int failNextMessageIdentifier, String failFreeTextText1,
            String failFreeTextText2, String failFreeTextText3, String failFreeTextText4, VerifyPinListener listener) {
        later(() -> {
            Rec t = connected(terminal), r;
            if (t == null) {
                r = failed(null, "NOT_CONNECTED", "no connected terminal");
            } else {
                int entry = pinEntry(t, encryptedPin, algorithm,
                        screen("PIN entry", language, freeTextText1, freeTextText2, freeTextText3, freeTextText4), maximumTries);
                if (entry > 0) {
                    r = ok(t).with("attemptsLeft", maximumTries - entry);
                    if (successNextMessage) event(t, screen("screen " + successNextMessageIdentifier, language, successFreeTextText1,
                            successFreeTextText2, successFreeTextText3, successFreeTextText4), TERMINAL_BUSY);
                } else {
                    r = failed(t, "PIN_REFUSED", "wrong PIN " + maximumTries + " times").with("attemptsLeft", 0);
                    if (failNextMessage) event(t, screen("screen " + failNextMessageIdentifier, language, failFreeTextText1,
                            failFreeTextText2, failFreeTextText3, failFreeTextText4), TERMINAL_BUSY);
                }
                event(t, "idle", TERMINAL_IDLE);
            }
            listener.transactionResult((VerifyPinResult) proxy("transaction.mmi.VerifyPinResult", r));
        });
    }

    /** The cardholder types the PIN on the screen up to tries times: the entry that matched (1, 2...), or 0. */
    private static int pinEntry(Rec t, String pinBlock, EncryptionAlgorithm algorithm, String screen, int tries) {
        boolean right = algorithm == EncryptionAlgorithm.None && CARDHOLDER_PIN.equalsIgnoreCase(pinBlock);
        for (int entry = 1; entry <= tries; entry++) {
            event(t, screen, PIN_ENTRY);
            if (right) return entry;
        }
        return 0;
    }

    static Object ServiceInformationHelper_create() {
        return proxy("transaction.serviceinformation.ServiceInformationHelper", new Rec());
    }

    static void ServiceInformationHelper_requestInformation(long ref, Terminal terminal,
            ServiceInformationActionRequest actionRequest, ServiceInformationListener listener) {
        later(() -> {
            Rec t = connected(terminal), r;
            if (t == null) {
                r = failed(null, "NOT_CONNECTED", "no connected terminal");
            } else if (actionRequest == null) {
                r = failed(t, "NO_ACTION", "no action requested");
            } else {
                event(t, "service action " + actionRequest, TERMINAL_MAINTENANCE);
                if (actionRequest == ServiceInformationActionRequest.CONFIGURATION_UPDATE) {
                    event(t, "configuration updated", CONFIGURATION_CHANGED);
                }
                event(t, "idle", TERMINAL_IDLE);
                r = ok(t);
            }
            listener.transactionResult((ServiceInformationResult) proxy(
                    "transaction.serviceinformation.ServiceInformationResult", r));
        });
    }

    // ---- recovery files -----------------------------------------------------------------------------

    /** Where extractRecoveryFiles writes the files. */
    static final File RECOVERY_DIR = new File(System.getProperty("java.io.tmpdir"), "jeasyctep-recovery");

    /** The journal of a terminal's approved transactions, which its recovery files hold. */
    @SuppressWarnings("unchecked")
    private static List<Rec> journal(Rec t) {
        return (List<Rec>) t.computeIfAbsent(JOURNAL, k -> new CopyOnWriteArrayList<Rec>());
    }

    static ArrayList<RecoveryFile> RecoveryFile_getRecoveryFiles() {
        ArrayList<RecoveryFile> files = new ArrayList<>();
        TERMINALS.keySet().stream().sorted().forEach(id -> files.addAll(RecoveryFile_getRecoveryFilesForTID(id)));
        return files;
    }

    /** One file per acquirer, scheme and batch of the terminal's journal. */
    static ArrayList<RecoveryFile> RecoveryFile_getRecoveryFilesForTID(String terminalId) {
        ArrayList<RecoveryFile> files = new ArrayList<>();
        Rec t = terminalId == null ? null : TERMINALS.get(terminalId);
        if (t == null) return files;
        Map<String, Rec> byBatch = new LinkedHashMap<>();
        for (Rec entry : journal(t)) {
            String name = String.join("_", terminalId, (String) entry.get("acquirerId"), (String) entry.get("schemeId"),
                    (String) entry.get("batchId")) + ".rcv";
            Rec file = byBatch.computeIfAbsent(name, k -> entry.copy().with("terminalId", terminalId).with("fileName", k)
                    .with("content", ""));
            file.with("content", file.get("content") + (String) entry.get("line") + "\n")
                    .with("closingDate", entry.get("closingDate"));
        }
        byBatch.values().forEach(file -> files.add((RecoveryFile) proxy("RecoveryFile", file)));
        return files;
    }

    static void RecoveryFile_extractRecoveryFiles(String terminalId, int eraseMode) {
        extract(terminalId, null, eraseMode == 1);
    }

    static void RecoveryFile_extractRecoveryFilesForTID(String terminalId, String schemeId, int eraseMode) {
        extract(terminalId, schemeId, eraseMode == 1);
    }

    /** Writes the terminal's files (of the scheme, if one is given) into RECOVERY_DIR; erasing drops them and opens a new batch. */
    private static void extract(String terminalId, String schemeId, boolean erase) {
        for (RecoveryFile file : RecoveryFile_getRecoveryFilesForTID(terminalId)) {
            if (schemeId != null && !schemeId.equals(file.getSchemeId())) continue;
            try {
                Files.createDirectories(RECOVERY_DIR.toPath());
                Files.writeString(new File(RECOVERY_DIR, file.getFileName()).toPath(), file.getContent());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Rec t = TERMINALS.get(terminalId);
        if (erase && t != null) {
            journal(t).removeIf(entry -> schemeId == null || schemeId.equals(entry.get("schemeId")));
            t.merge(BATCH, 2L, (x, y) -> (Long) x + 1);
        }
    }

    private JeasyctepStandIn() {
    }
}
