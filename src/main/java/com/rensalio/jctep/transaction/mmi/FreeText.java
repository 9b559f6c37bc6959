package com.rensalio.jctep.transaction.mmi;

/**
 * Up to four lines of text shown on the terminal's screen; a null line is left out.
 */
public class FreeText {
    public final String text_1;
    public final String text_2;
    public final String text_3;
    public final String text_4;

    public FreeText(String text_1, String text_2, String text_3, String text_4) {
        this.text_1 = text_1;
        this.text_2 = text_2;
        this.text_3 = text_3;
        this.text_4 = text_4;
    }
}
