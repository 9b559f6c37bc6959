/*
 * Drives ShowMessage against a recorded terminal and checks what comes back. The key reported
 * depends on whether free text is given, and a zero timeout aborts. The text lines reach the
 * terminal screen as a notification whose description names the screen and the language.
 */
package com.rensalio.jctep.transaction.mmi;

import static com.rensalio.jctep.Recorder.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensalio.jctep.Recorder;
import com.rensalio.jctep.Terminal;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class ShowMessageTest {
    private final BlockingQueue<ShowMessageResult> results = new LinkedBlockingQueue<>();

    @Test
    public void messageWithFreeTextIsConfirmedWithoutIsStoppedAndUnshownIsAborted() {
        Terminal t = new Recorder().connect(9111);
        new ShowMessage(3, "en", 5, new FreeText("Card accepted?", null, null, null), results::add).send(t);
        ShowMessageResult withText = await(results);
        assertNull(withText.getError());
        assertTrue(withText.okKeyPressed());
        assertEquals(t.getTerminalId(), withText.getTerminalIdentifier());
        new ShowMessage(3, "en", 5, results::add).send(t);
        ShowMessageResult withoutText = await(results);
        assertTrue(withoutText.stopKeyPressed());
        assertFalse(withoutText.okKeyPressed());
        // With a timeout of 0 the result is expected to be aborted rather than a key press.
        new ShowMessage(3, "en", 0, results::add).send(t);
        assertTrue(await(results).aborted());
    }

    @Test
    public void freeTextLinesReachTheTerminalScreenInOrder() {
        Recorder recorder = new Recorder();
        Terminal t = recorder.connect(9112);
        // Subscribes before sending so that the screen notification lands in recorder.events.
        recorder.notifications(t);
        new ShowMessage(7, "fr", 5, new FreeText("Bonjour", null, "Merci", "!"), results::add).send(t);
        await(results);
        // The null second line is dropped and the remaining lines are joined with " | " after the
        // "screen 7 (fr): " prefix.
        assertEquals("screen 7 (fr): Bonjour | Merci | !", Recorder.await(recorder.events).getDescription());
    }
}
