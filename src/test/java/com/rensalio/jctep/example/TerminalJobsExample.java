/*
 * Runs each job in turn against a terminal on port 9000, all through one queue. The terminal's
 * connect, each job's result and the stop are all added to it, and main casts whatever comes next
 * to the type it expects. That works because each job is sent only after the previous result has
 * been taken, and every wait lasts at most 10 s. Terminal events go to a separate listener that
 * prints them.
 */
package com.rensalio.jctep.example;

import com.rensalio.jctep.RecoveryFile;
import com.rensalio.jctep.Service;
import com.rensalio.jctep.ServiceFactory;
import com.rensalio.jctep.ServiceListener;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.transaction.cardinfo.CardInfoResult;
import com.rensalio.jctep.transaction.cardinfo.CardInfoWithSalePendingTransaction;
import com.rensalio.jctep.transaction.mmi.EncryptedData;
import com.rensalio.jctep.transaction.mmi.FreeText;
import com.rensalio.jctep.transaction.mmi.ShowMessage;
import com.rensalio.jctep.transaction.mmi.ShowMessageResult;
import com.rensalio.jctep.transaction.mmi.VerifyPin;
import com.rensalio.jctep.transaction.mmi.VerifyPinFlow;
import com.rensalio.jctep.transaction.mmi.VerifyPinResult;
import com.rensalio.jctep.transaction.sale.SaleResult;
import com.rensalio.jctep.transaction.sale.SaleTransaction;
import com.rensalio.jctep.transaction.serviceinformation.ServiceInformationActionRequest;
import com.rensalio.jctep.transaction.serviceinformation.ServiceInformationResult;
import com.rensalio.jctep.transaction.serviceinformation.ServiceInformationTransaction;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A caller of the terminal library's other jobs on the terminal of a TCP/IP service: card info, a
 * message, a PIN check and a PIN flow, a service action, then the recovery files of a sale, extracted
 * without erasing. Prints the terminal's events and each result. Argument: [PIN digits (1234)].
 */
public final class TerminalJobsExample {
    public static void main(String[] args) throws InterruptedException {
        String pin = args.length > 0 ? args[0] : "1234";
        BlockingQueue<Object> queue = new LinkedBlockingQueue<>();
        Service service = ServiceFactory.createTcpIpService(9000, new ServiceListener() {
            @Override public void onServiceStart() { }
            @Override public void onServiceStop() { queue.add("stopped"); }
            @Override public void onTerminalConnect(Terminal terminal) { queue.add(terminal); }
            @Override public void onTerminalDisconnect(Terminal terminal) { }
        }, event -> System.out.println("  event " + event.getEventsString() + ": " + event.getDescription()));
        service.startService();
        Terminal t = (Terminal) queue.poll(10, TimeUnit.SECONDS);
        // Turns on notifications so the listener above has events to print.
        t.enableNotifications(true);

        new CardInfoWithSalePendingTransaction(queue::add).send(t);
        CardInfoResult info = (CardInfoResult) queue.poll(10, TimeUnit.SECONDS);
        System.out.println("card info: " + info.getError() + " " + info.getClippedPAN() + " token " + info.getToken());
        new CardInfoWithSalePendingTransaction(1, queue::add).send(t);
        System.out.println("card info within 1 s: " + ((CardInfoResult) queue.poll(10, TimeUnit.SECONDS)).getError());

        new ShowMessage(4, "en", 10, new FreeText("Thank you", "See you soon", null, null), queue::add).send(t);
        ShowMessageResult shown = (ShowMessageResult) queue.poll(10, TimeUnit.SECONDS);
        // The result says whether OK or STOP ended the message, or whether it was aborted.
        System.out.println("message: ok " + shown.okKeyPressed() + ", stop " + shown.stopKeyPressed() + ", aborted " + shown.aborted());

        // Each character becomes its digit value by subtracting '0', so "1234" gives 1, 2, 3, 4; a
        // non-digit gives a value outside 0–9.
        int[] digits = pin.chars().map(c -> c - '0').toArray();
        int[] block = new int[digits.length / 2];
        // Packs each pair of digits into one value, with the first digit in the high four bits:
        // 1*16+2 = 18 (0x12) and 3*16+4 = 52 (0x34). With an odd count, the last digit is dropped,
        // because the length is halved rounding down.
        for (int i = 0; i < block.length; i++) block[i] = digits[2 * i] * 16 + digits[2 * i + 1];
        EncryptedData encrypted = new EncryptedData(block, 1, new int[] {0x01}, new int[0], null);
        new VerifyPin(encrypted, 2, "en", 30, queue::add).send(t);
        VerifyPinResult checked = (VerifyPinResult) queue.poll(10, TimeUnit.SECONDS);
        System.out.println("PIN: " + checked.getError() + ", attempts left " + checked.getAttemptsLeft());
        // The flow reuses the same block; its success and failure messages are set in the chain
        // before send.
        new VerifyPinFlow(encrypted, "en", 30, 3, false, queue::add)
                .setSuccessNextMessageData(5, 21, new FreeText("PIN OK", null, null, null))
                .setFailNextMessageData(5, 22, new FreeText("PIN blocked", null, null, null)).send(t);
        VerifyPinResult flow = (VerifyPinResult) queue.poll(10, TimeUnit.SECONDS);
        System.out.println("PIN flow: " + flow.getError() + ", attempts left " + flow.getAttemptsLeft());

        // Asks the terminal for a configuration update action and prints only its error.
        new ServiceInformationTransaction(queue::add).addRequestForAction(ServiceInformationActionRequest.CONFIGURATION_UPDATE).send(t);
        System.out.println("service action: " + ((ServiceInformationResult) queue.poll(10, TimeUnit.SECONDS)).getError());

        new SaleTransaction(19.90).setMerchantReference("ORDER-2").set(queue::add).send(t);
        System.out.println("sale: " + ((SaleResult) queue.poll(10, TimeUnit.SECONDS)).getAuthorizationCode());
        // Lists this terminal's recovery files after the sale and prints each one with its fields
        // and content.
        for (RecoveryFile file : RecoveryFile.getRecoveryFiles(t.getTerminalId())) {
            System.out.println("recovery file " + file.getFileName() + " acquirer " + file.getAcquirerId() + " scheme "
                    + file.getSchemeId() + " batch " + file.getBatchId() + " closed " + file.getClosingDate() + "\n" + file.getContent());
        }
        // ERASE_NONE copies the files into the folder printed next and leaves them in place.
        RecoveryFile.extractRecoveryFiles(t.getTerminalId(), RecoveryFile.EraseMode.ERASE_NONE);
        System.out.println("extracted into " + System.getProperty("java.io.tmpdir") + "/jeasyctep-recovery");
        service.stopService();
        // Waits up to 10 s for "stopped" from onServiceStop.
        queue.poll(10, TimeUnit.SECONDS);
    }
}
