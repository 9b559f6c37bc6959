/*
 * Gives each card brand its own bit of a long, from bit 0 through bit 33, so that any set of
 * brands fits in one long mask.
 */
package com.rensalio.jctep.transaction.sale;

/**
 * Card brand identifiers as bit mask values, so that several of them can be combined.
 */
public enum CardBrandIdentifier {
    BANCONTACT_MISTERCASH(1L),
    BANCONTACT(1L << 1),
    MAESTRO(1L << 2),
    MASTERCARD(1L << 3),
    VISA(1L << 4),
    VISA_ELECTRON(1L << 5),
    VPAY(1L << 6),
    AMEX(1L << 7),
    WL_COMPANYCARDS(1L << 8),
    WL_COMPANYCARDS_INTERNATIONAL(1L << 9),
    CARTES_BANCAIRES(1L << 10),
    DINERS_DISCOVER(1L << 11),
    JCB(1L << 12),
    UNIONPAY(1L << 13),
    MONIZZE(1L << 14),
    CMFC(1L << 15),
    BASICCARD(1L << 16),
    BUYWAY(1L << 17),
    PASS(1L << 18),
    SODEXOCARD(1L << 19),
    EDENRED(1L << 20),
    CCVCARD(1L << 21),
    TRAVELCARD(1L << 22),
    COMPANYCARDS(1L << 23),
    WORLDLINE_WL(1L << 24),
    EQUENS_WL(1L << 25),
    YOURGIFT(1L << 26),
    GIFTCARD(1L << 27),
    KADOZ(1L << 28),
    RES(1L << 29),
    GOODPAY(1L << 30),
    /**
     * From here on the 1L operand matters: as an int, 1 << 31 is negative and 1 << 32 wraps to 1,
     * which would collide with BANCONTACT_MISTERCASH.
     */
    PAYCONIQ(1L << 31),
    ALIPAY(1L << 32),
    WECHATPAY(1L << 33),
    ;

    private final long value;

    CardBrandIdentifier(long value) {
        this.value = value;
    }

    /**
     * Returns the brand's single bit, so OR-ing values builds a mask; for example, MAESTRO | VISA
     * gives 4 | 16 = 20.
     */
    public long getValue() {
        return value;
    }
}
