/*
 * Exercises the family of sale transactions against recorded terminals. Each result is checked for
 * its action name and its amount or authorization code, and for the request options it echoes.
 * Other checks cover the brand chosen by the card brand filter, errors for bad amounts or no
 * terminal, and what the last-transaction status reports afterwards. Each test collects results
 * from listeners in a blocking queue and awaits them one at a time, so the answers are expected in
 * the order the requests were sent.
 */
package com.rensalio.jctep.transaction.sale;

import static com.rensalio.jctep.Recorder.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensalio.jctep.Recorder;
import com.rensalio.jctep.SaleSystemActionIdentifier;
import com.rensalio.jctep.Terminal;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class SaleTransactionsTest {
    private final BlockingQueue<SaleResult> sales = new LinkedBlockingQueue<>();

    @Test
    public void everySaleTransactionIsAnsweredWithItsActionAndAmount() {
        Terminal t = new Recorder().connect(9103);
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        // Both listeners flatten a result into its error, its amount or authorization code, and
        // its client ticket, separated by spaces, so one string check covers all three.
        SaleListener sale = r -> answers.add(r.getError() + " " + r.getAuthorizedAmount() + " " + r.getClientTicket());
        AuthorizedSaleListener authorized = r -> answers.add(r.getError() + " " + r.getAuthorizationCode() + " " + r.getClientTicket());
        new SaleTransaction(10).set(sale).send(t);
        new RefundTransaction(10).set(sale).send(t);
        new ReservationTransaction(10).set(sale).send(t);
        new CashAdvanceTransaction(10).set(sale).send(t);
        new SmartPaySaleTransaction(10).set(sale).send(t);
        // Cashback answers show the authorized amount and the additional amount joined by "+".
        new SaleWithCashbackTransaction(10, 5).set(r -> answers.add(r.getError() + " " + r.getAuthorizedAmount()
                + "+" + r.getAdditionalAmount() + " " + r.getClientTicket())).send(t);
        new SaleWithDeliveryConfirmationTransaction(10).set(new SaleWithDeliveryConfirmationListener() {
            // Confirms delivery at once, so the sale completes; its result then goes through the
            // plain sale listener.
            @Override public ProductDeliveryBlockReturnValue confirmation(SaleResult r) { return ProductDeliveryBlockReturnValue.DELIVERED; }
            @Override public void transactionResult(SaleResult r) { sale.transactionResult(r); }
        }).send(t);
        new SaleAfterReservationTransaction(10, "A1").set(authorized).send(t);
        new SaleAfterVoiceReferralTransaction(10, "A2").set(authorized).send(t);
        new CancelSaleTransaction(10, "A3").set(authorized).send(t);
        new CancelSaleAfterReservationTransaction(10, "A4").set(authorized).send(t);
        new CancelReservationTransaction(10, "A5").set(authorized).send(t);
        new CancelCashAdvanceTransaction(10, "A6").set(authorized).send(t);
        new CashAdvanceAfterVoiceReferralTransaction(10, "A7").set(authorized).send(t);

        // The expected strings follow the send order. Amount-based sales show 10.0, and with
        // cashback 10 plus 5 gives an authorized 15.0 and an additional 5.0. The follow-up
        // transactions echo the authorization code they were given.
        for (String expected : List.of("10.0 SALE", "10.0 REFUND", "10.0 RESERVATION", "10.0 CASH ADVANCE",
                "10.0 SMART PAY SALE", "15.0+5.0 SALE WITH CASHBACK", "10.0 SALE WITH DELIVERY CONFIRMATION",
                "A1 SALE AFTER RESERVATION", "A2 SALE AFTER VOICE REFERRAL", "A3 CANCEL SALE",
                "A4 CANCEL SALE AFTER RESERVATION", "A5 CANCEL RESERVATION", "A6 CANCEL CASH ADVANCE",
                "A7 CASH ADVANCE AFTER VOICE REFERRAL")) {
            // A null error prints as "null", and each client ticket is expected to begin with the
            // transaction's name on a line of its own.
            assertTrue(await(answers).startsWith("null " + expected + "\n"));
        }
    }

    @Test
    public void lastTransactionStatusGivesTheLastSale() {
        Terminal t = new Recorder().connect(9104);
        BlockingQueue<LastTransactionStatusResult> status = new LinkedBlockingQueue<>();
        new LastTransactionStatusTransaction(status::add).send(t);
        // Before any sale on this terminal, the status request answers with an error.
        assertNotNull(await(status).getError());
        new SaleTransaction(20).setMerchantReference("T-9").set(sales::add).send(t);
        SaleResult sale = await(sales);
        new LastTransactionStatusTransaction(status::add).send(t);
        LastTransactionStatusResult last = await(status);
        assertNull(last.getError());
        // The status is expected to echo the authorization code, the merchant ticket and the
        // amount of the sale just made.
        assertEquals(sale.getAuthorizationCode(), last.getAuthorizationCode());
        assertEquals(sale.getMerchantTicket(), last.getMerchantTicket());
        assertEquals(20.0, last.getAuthorizedAmount(), 0);
    }

    @Test
    public void resultCarriesWhatTheRequestAskedFor() {
        Terminal t = new Recorder().connect(9105);
        byte[] proprietary = {1, 2, 3};
        new SaleTransaction(80).setMerchantReference("R-1").set(new SaleSystemActionIdentifier(10L))
                .setRequestCardToken(true).addProprietaryData(proprietary).setAcquirerDiscretionaryData("ADD")
                .set(sales::add).send(t);
        SaleResult r = await(sales);
        assertEquals(10L, r.getSaleSystemActionIdentifier().value());
        // The identifier prints as eight upper-case hex digits, so 10 becomes 0000000A.
        assertEquals("0000000A", r.getSaleSystemActionIdentifier().toString());
        assertNotNull(r.getCardToken());
        // Only a card token was requested, so no acquirer token is expected.
        assertNull(r.getAcquirerToken());
        assertArrayEquals(proprietary, r.getProprietaryData());
        assertEquals("ADD", r.getAcquirerDiscretionaryData());
        assertFalse(r.isContactless()); // above the contactless limit: chip and PIN
        assertTrue(r.isIccEmv());
        // The merchant ticket carries the merchant reference and the identifier, each on its own
        // line.
        assertTrue(r.getMerchantTicket().contains("Ref R-1\nSSAI 0000000A\n"));
        assertEquals(t.getTerminalId(), r.getTerminalIdentifier());
        assertNotNull(r.getTimestamp());
    }

    @Test
    public void cardBrandFilterPicksTheFirstListedBrandTheCardholderHolds() {
        Terminal t = new Recorder().connect(9106);
        new SaleTransaction(5).add(CardBrandIdentifier.WECHATPAY).add(CardBrandIdentifier.ALIPAY)
                .add(CardBrandIdentifier.VISA).set(sales::add).send(t);
        // ALIPAY is reported although WECHATPAY is listed first, so the chosen brand is not simply
        // the first one in the filter.
        assertEquals("ALIPAY", await(sales).getCardBrandIdentifier());
        new SaleTransaction(5).add(CardBrandIdentifier.AMEX).set(sales::add).send(t);
        // With only AMEX allowed, the error text names the refused brand.
        assertTrue(await(sales).getError().toString().contains("AMEX"));
    }

    @Test
    public void anAmountNotAboveZeroOrNoTerminalIsAnError() {
        Terminal t = new Recorder().connect(9107);
        new SaleTransaction(0).set(sales::add).send(t);
        assertTrue(await(sales).getError().toString().startsWith("INVALID_AMOUNT"));
        new RefundTransaction(-3).set(sales::add).send(t);
        // A negative refund amount is refused too.
        assertNotNull(await(sales).getError());
        // A null terminal does not throw; the error comes back through the listener.
        new SaleTransaction(5).set(sales::add).send(null);
        assertTrue(await(sales).getError().toString().startsWith("NOT_CONNECTED"));
    }

    @Test
    public void productNotDeliveredCancelsTheSale() {
        Terminal t = new Recorder().connect(9108);
        new SaleWithDeliveryConfirmationTransaction(5).send(t); // default listener: no confirmation
        BlockingQueue<LastTransactionStatusResult> status = new LinkedBlockingQueue<>();
        new LastTransactionStatusTransaction(status::add).send(t);
        LastTransactionStatusResult last = await(status);
        // The status request is sent without awaiting the sale. The last status then carries
        // DELIVERY_NOT_CONFIRMED both as its error and as its incident code.
        assertTrue(last.getError().toString().startsWith("DELIVERY_NOT_CONFIRMED"));
        assertEquals("DELIVERY_NOT_CONFIRMED", last.getIncidentCode());
    }
}
