/*
 * Checks that the identifier reads four bytes as one unsigned 32-bit value, printed as eight
 * upper-case hex digits, and that a long keeps only its low 32 bits.
 */
package com.rensalio.jctep;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaleSystemActionIdentifierTest {
    @Test
    public void valueIsUnsignedAndHexIsTwoUpperCaseDigitsPerByte() {
        SaleSystemActionIdentifier all = new SaleSystemActionIdentifier((byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF);
        assertEquals(4294967295L, all.value());
        assertEquals("FFFFFFFF", all.toString());
        SaleSystemActionIdentifier low = new SaleSystemActionIdentifier(0x1000000AL); // only the low 32 bits
        assertEquals(0x1000000AL, low.value());
        assertEquals("1000000A", low.toString());
        // 0x100000005 loses bit 32, leaving 5.
        assertEquals(5L, new SaleSystemActionIdentifier(0x100000005L).value());
    }
}
