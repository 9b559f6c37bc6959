/*
 * Tests PIN checks on a recorded terminal. A single VerifyPin reports acceptance or PIN_REFUSED
 * together with the attempts left, and VerifyPinFlow also shows the success or failure screen
 * configured for it. EncryptedData turns int byte arrays into hex strings. lastScreen reads
 * notifications until the terminal goes idle, so the screens of each flow are judged on their own.
 */
package com.rensalio.jctep.transaction.mmi;

import static com.rensalio.jctep.Recorder.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.rensalio.jctep.Recorder;
import com.rensalio.jctep.Terminal;
import com.rensalio.jctep.TerminalEvent;
import com.rensalio.jctep.encryption.EncryptionAlgorithm;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class VerifyPinTest {
    /**
     * Built from int arrays with a null algorithm, which the hex test below shows defaults to
     * EncryptionAlgorithm.None.
     */
    private static final EncryptedData RIGHT = new EncryptedData(new int[] {0x12, 0x34}, 1, new int[] {0xAB}, new int[0], null);
    /**
     * Built from strings instead; the terminal is expected to refuse its PIN.
     */
    private static final EncryptedData WRONG = new EncryptedData("9999", 1, "AB", "", EncryptionAlgorithm.None);
    private final BlockingQueue<VerifyPinResult> results = new LinkedBlockingQueue<>();

    @Test
    public void verifyPinAcceptsTheCardholdersPinAndRefusesAnother() {
        Terminal t = new Recorder().connect(9113);
        new VerifyPin(RIGHT, 2, "en", 30, results::add).send(t);
        VerifyPinResult accepted = await(results);
        assertNull(accepted.getError());
        // Three attempts are expected to be left after an accepted PIN and two after a refused
        // one.
        assertEquals(3, accepted.getAttemptsLeft());
        assertEquals(t.getTerminalId(), accepted.getTerminalIdentifier());
        new VerifyPin(WRONG, 2, "en", 30, new FreeText("PIN?", null, null, null), results::add).send(t);
        VerifyPinResult refused = await(results);
        assertTrue(refused.getError().toString().startsWith("PIN_REFUSED"));
        assertEquals(2, refused.getAttemptsLeft());
    }

    @Test
    public void verifyPinFlowShowsItsSuccessOrFailureScreen() {
        Recorder recorder = new Recorder();
        Terminal t = recorder.connect(9114);
        recorder.notifications(t);
        new VerifyPinFlow(RIGHT, "nl", 30, 3, false, results::add)
                .setSuccessNextMessageData(5, 21, new FreeText("Welkom", null, null, null))
                .setFailNextMessageData(5, 22, null).send(t);
        // The flow, started with 3, is expected to report 2 attempts left on success and 0 after a
        // refusal.
        assertEquals(2, await(results).getAttemptsLeft());
        assertEquals("screen 21 (nl): Welkom", lastScreen(recorder));

        new VerifyPinFlow(WRONG, "nl", 30, 3, false, results::add)
                .setSuccessNextMessageData(5, 21, null).setFailNextMessageData(5, 22, new FreeText("Geblokkeerd", null, null, null))
                .send(t);
        VerifyPinResult refused = await(results);
        assertEquals(0, refused.getAttemptsLeft());
        assertTrue(refused.getError().toString().startsWith("PIN_REFUSED"));
        assertEquals("screen 22 (nl): Geblokkeerd", lastScreen(recorder));
    }

    @Test
    public void encryptedDataGivesTwoHexDigitsPerByteAndRefusesBytesAbove0xFF() {
        EncryptedData data = new EncryptedData(new int[] {0x0A, 0xFF, 0}, 4, new int[] {1}, new int[] {0x10}, null);
        // Each int becomes two lowercase hex digits, so 0x0A, 0xFF and 0 give "0aff00"; 0x100
        // would need a third digit and is refused.
        assertEquals("0aff00", data.getEncryptedPin());
        assertEquals("01", data.getKeySerialNumber());
        assertEquals("10", data.getEncryptionData());
        assertEquals(EncryptionAlgorithm.None, data.getAlgorithm());
        assertThrows(IllegalArgumentException.class, () -> new EncryptedData(new int[] {0x100}, 1, new int[0], new int[0], null));
    }

    /** The description of the last screen shown (TERMINAL_BUSY) before the terminal went idle. */
    private static String lastScreen(Recorder recorder) {
        String screen = null;
        // Blocks on each event in turn, and only TERMINAL_BUSY events update the result, so the
        // description kept is that of the last busy event before TERMINAL_IDLE.
        for (TerminalEvent e = await(recorder.events); !e.isEvent(TerminalEvent.Events.TERMINAL_IDLE); e = await(recorder.events)) {
            if (e.isEvent(TerminalEvent.Events.TERMINAL_BUSY)) screen = e.getDescription();
        }
        // Clears recorder.lines once the flow has gone idle, before the next flow is sent.
        recorder.lines.clear();
        return screen;
    }
}
