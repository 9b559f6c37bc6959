/*
 * Sends card-info requests to a terminal obtained from a Recorder and checks each answer, which
 * the listener drops into a blocking queue. The recognition timeout is what is under test: a
 * timeout given with the request wins over the service setting, and a request without one falls
 * back to that setting.
 */
package com.rensalio.jctep.transaction.cardinfo;

import static com.rensalio.jctep.Recorder.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensalio.jctep.Recorder;
import com.rensalio.jctep.Terminal;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class CardInfoWithSalePendingTransactionTest {
    @Test
    public void cardInfoIsReadWithinTheRecognitionTimeoutOrTheServiceSetting() {
        Recorder recorder = new Recorder();
        Terminal t = recorder.connect(9110);
        BlockingQueue<CardInfoResult> results = new LinkedBlockingQueue<>();
        new CardInfoWithSalePendingTransaction(results::add).send(t);
        CardInfoResult info = await(results);
        assertNull(info.getError());
        assertTrue(info.getClippedPAN().contains("******"));
        assertNotNull(info.getToken());
        assertNotNull(info.getTimestamp());
        assertEquals(t.getTerminalId(), info.getTerminalIdentifier());
        assertTrue(info.isContactless());

        new CardInfoWithSalePendingTransaction(1, results::add).send(t); // the card comes after 2 s
        // A 1 s timeout ends before the card arrives, so the answer carries CARD_NOT_RECOGNIZED.
        assertTrue(await(results).getError().toString().startsWith("CARD_NOT_RECOGNIZED"));
        com.rensalio.jctep.Settings settings = recorder.service.getSettings();
        settings.setCardRecognitionTimeout(1);
        recorder.service.updateSettings(settings);
        // With the service timeout cut to 1 s, an explicit 10 s still succeeds, while the next
        // request, which gives no timeout, now fails.
        new CardInfoWithSalePendingTransaction(10, results::add).send(t);
        assertNull(await(results).getError());
        new CardInfoWithSalePendingTransaction(results::add).send(t);
        assertNotNull(await(results).getError());
    }
}
