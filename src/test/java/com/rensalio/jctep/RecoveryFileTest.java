/*
 * Checks that approved sales are kept in recovery files per terminal and scheme, and that
 * extraction copies them into a temporary folder, erasing them only in ERASE_AFTER_RECOVERY mode.
 * Each test connects terminals through TCP/IP services on their own ports and runs sales one at a
 * time, waiting for each result before sending the next.
 */
package com.rensalio.jctep;

import static com.rensalio.jctep.Recorder.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rensalio.jctep.transaction.sale.CardBrandIdentifier;
import com.rensalio.jctep.transaction.sale.SaleResult;
import com.rensalio.jctep.transaction.sale.SaleTransaction;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;
import org.junit.Test;

public class RecoveryFileTest {
    /**
     * Results of sale(), one per sale; each call takes the one it caused.
     */
    private final BlockingQueue<SaleResult> sales = new LinkedBlockingQueue<>();

    @Test
    public void recoveryFilesHoldTheApprovedSalesPerTerminalAcquirerAndScheme() {
        Terminal one = new Recorder().connect(9116), two = new Recorder().connect(9117);
        sale(one, 7, CardBrandIdentifier.VISA);
        sale(one, 8, CardBrandIdentifier.VISA);
        SaleResult last = sale(one, 9, CardBrandIdentifier.MASTERCARD);
        sale(two, 4, CardBrandIdentifier.VISA);

        List<RecoveryFile> files = RecoveryFile.getRecoveryFiles(one.getTerminalId());
        // Three sales on terminal one give two files, listed VISA (7 and 8) before MASTERCARD (9);
        // terminal two's sale is not among them.
        assertEquals(List.of("VISA", "MASTERCARD"), files.stream().map(RecoveryFile::getSchemeId).collect(Collectors.toList()));
        RecoveryFile visa = files.get(0), mastercard = files.get(1);
        assertEquals(one.getTerminalId(), visa.getTerminalId());
        // One content line per VISA sale: two.
        assertEquals(2, visa.getContent().split("\n").length);
        assertNotNull(visa.getAcquirerId());
        assertNotNull(visa.getBatchId());
        assertTrue(visa.getFileName().contains(one.getTerminalId()));
        assertTrue(mastercard.getContent().contains(last.getAuthorizationCode()));
        // The MASTERCARD file's closing date equals the timestamp of the single sale it holds.
        assertEquals(last.getTimestamp(), mastercard.getClosingDate());
        // Without a terminal id, the files of all terminals are listed, so both terminals appear.
        List<String> all = RecoveryFile.getRecoveryFiles().stream().map(RecoveryFile::getTerminalId).collect(Collectors.toList());
        assertTrue(all.contains(one.getTerminalId()) && all.contains(two.getTerminalId()));
    }

    @Test
    public void extractWritesTheFilesAndErasesThemOnlyWhenAsked() throws Exception {
        Terminal t = new Recorder().connect(9118);
        sale(t, 5, CardBrandIdentifier.VISA);
        sale(t, 6, CardBrandIdentifier.MASTERCARD);
        RecoveryFile visa = RecoveryFile.getRecoveryFiles(t.getTerminalId()).get(0);
        File extracted = new File(System.getProperty("java.io.tmpdir"), "jeasyctep-recovery/" + visa.getFileName());
        // Deleting any old copy first makes the read below prove that this extract wrote the file.
        Files.deleteIfExists(extracted.toPath());

        RecoveryFile.extractRecoveryFiles(t.getTerminalId(), RecoveryFile.EraseMode.ERASE_NONE);
        assertEquals(visa.getContent(), Files.readString(extracted.toPath()));
        assertEquals(2, RecoveryFile.getRecoveryFiles(t.getTerminalId()).size());
        // Naming a scheme extracts and erases only that scheme's file.
        RecoveryFile.extractRecoveryFiles(t.getTerminalId(), "VISA", RecoveryFile.EraseMode.ERASE_AFTER_RECOVERY);
        List<RecoveryFile> left = RecoveryFile.getRecoveryFiles(t.getTerminalId());
        assertEquals(1, left.size());
        assertEquals("MASTERCARD", left.get(0).getSchemeId());
        RecoveryFile.extractRecoveryFiles(t.getTerminalId(), RecoveryFile.EraseMode.ERASE_AFTER_RECOVERY);
        assertTrue(RecoveryFile.getRecoveryFiles(t.getTerminalId()).isEmpty());
    }

    /**
     * Sends a sale for the amount and card brand, then blocks up to 5 s for its result.
     */
    private SaleResult sale(Terminal terminal, double amount, CardBrandIdentifier brand) {
        new SaleTransaction(amount).add(brand).set(sales::add).send(terminal);
        return await(sales);
    }
}
