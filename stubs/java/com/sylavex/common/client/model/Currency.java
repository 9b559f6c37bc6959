// Stand-in for the payment SDK's com.sylavex.common.client.model.Currency (the SDK is not in the
// project): ISO 4217 alpha code, number of decimals, numeric code.
package com.sylavex.common.client.model;

public class Currency {
    private final String alphaCode;
    private final int fraction;
    private final int numericalCode;

    public Currency(String alphaCode, int fraction, int numericalCode) {
        this.alphaCode = alphaCode;
        this.fraction = fraction;
        this.numericalCode = numericalCode;
    }

    public String getAlphaCode() { return alphaCode; }
    public int getFraction() { return fraction; }
    public int getNumericalCode() { return numericalCode; }
}
