/*
 * Runs against a live terminal from the command line, turning the library's callbacks into
 * sequential steps. A queue hands the connected terminal and each transaction result to main, and
 * a latch holds main until the service reports its stop. Each wait is limited to 10 s.
 */
package com.rensalio.jctep.example;

import com.rensalio.jctep.Service;
import com.rensalio.jctep.ServiceFactory;
import com.rensalio.jctep.ServiceListener;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.transaction.sale.RefundTransaction;
import com.rensalio.jctep.transaction.sale.SaleResult;
import com.rensalio.jctep.transaction.sale.SaleTransaction;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A caller of the terminal library: starts a TCP/IP service, waits for its terminal, runs a sale and a
 * refund of the same amount on it and prints their results and cardholder tickets, then stops the service.
 * Arguments: [port (9000)] [amount (12.50)] [merchant reference (ORDER-1)].
 */
public final class SaleAndRefundExample {
    public static void main(String[] args) throws InterruptedException {
        // Arguments are positional; a number that does not parse throws NumberFormatException
        // before anything starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        double amount = args.length > 1 ? Double.parseDouble(args[1]) : 12.50;
        String reference = args.length > 2 ? args[2] : "ORDER-1";
        BlockingQueue<Terminal> terminals = new LinkedBlockingQueue<>();
        // Counted down by onServiceStop so main can wait for the stop to be reported.
        CountDownLatch stopped = new CountDownLatch(1);
        System.out.println("library " + ServiceFactory.getLibraryVersion());
        Service service = ServiceFactory.createTcpIpService(port, new ServiceListener() {
            @Override public void onServiceStart() { System.out.println("service started on port " + port); }
            @Override public void onServiceStop() { System.out.println("service stopped"); stopped.countDown(); }
            @Override public void onTerminalConnect(Terminal terminal) {
                System.out.println("terminal connected " + terminal);
                terminals.add(terminal);
            }
            @Override public void onTerminalDisconnect(Terminal terminal) {
                System.out.println("terminal " + terminal.getTerminalId() + " disconnected");
            }
        });
        service.startService();
        Terminal terminal = terminals.poll(10, TimeUnit.SECONDS);

        BlockingQueue<SaleResult> results = new LinkedBlockingQueue<>();
        // The result callback adds to results; the refund below reuses the queue because the
        // sale's result has been taken by then.
        new SaleTransaction(amount).setMerchantReference(reference).set(results::add).send(terminal);
        print("sale", results.poll(10, TimeUnit.SECONDS));
        new RefundTransaction(amount).setMerchantReference(reference).set(results::add).send(terminal);
        print("refund", results.poll(10, TimeUnit.SECONDS));

        service.stopService();
        // Waits up to 10 s for onServiceStop so its output is printed before main ends.
        stopped.await(10, TimeUnit.SECONDS);
    }

    /**
     * Prints only the error when there is one; otherwise prints a one-line summary followed by the
     * cardholder ticket.
     */
    private static void print(String what, SaleResult result) {
        if (result.getError() != null) {
            System.out.println(what + " failed: " + result.getError());
            return;
        }
        // A contactless read is labelled contactless, any other read chip.
        System.out.println(what + ": " + result.getAuthorizedAmount() + " authorized, code " + result.getAuthorizationCode()
                + ", " + result.getCardBrandName() + " " + result.getClippedPAN()
                + (result.isContactless() ? " contactless" : " chip") + ", SSAI " + result.getSaleSystemActionIdentifier()
                + ", at " + result.getTimestamp());
        System.out.println(result.getClientTicket());
    }
}
