/*
 * Holds the configuration for the payment terminal library as one mutable object. A chain of
 * constructors lets callers pass fewer arguments: each shorter form forwards to the next longer
 * one and fills in one default, until the ten-argument constructor assigns every field. Getters
 * and setters read and replace single fields without checks, and toString prints all ten values
 * for logging.
 */
package com.rensalio.jctep;

public final class Settings{
    /**
     * Fields are protected rather than private, so code in this package can read and write them
     * without the getters and setters; a rename has to cover any such direct access too.
     */
    protected int cardRecognitionTimeout;

    protected int cardInfoTrailingRequestTimeout;

    protected boolean certificationModeEnabled;
    protected String certificationFilePath;
    protected String certificationFileName;

    protected String currencyCode;
    /**
     * Boxed so that it can hold null, unlike the int timeouts; code that unboxes it, or the
     * getter's result, into an int throws NullPointerException when it is null.
     */
    protected Integer deliveryTimeout;

    /**
     * Timeout value to delay in between updated display request command.
     * */
    protected int displayResultTimeout;

    /**
     * Interval in milliseconds at which you want to the DLL to send SYN signals.
     * */
    protected Integer serialHeartBeatInterval;

    /**
     * Time interval when it checks for a card inserted in terminal.
     * If the card is inserted, this timeout specifies how long it waits for the card to be removed.
     * */
    protected int connectionAdviceTimeout;

    /**
     * Shortest form: forwards with displayResultTimeout set to 2, and the next constructors then
     * leave serialHeartBeatInterval null and set connectionAdviceTimeout to 1500.
     */
    public Settings(int cardRecognitionTimeout, int cardInfoTrailingRequestTimeout,
                    boolean certificationModeEnabled, String certificationFilePath,
                    String certificationFileName, String currencyCode,
                    Integer deliveryTimeout){
        this(cardRecognitionTimeout, cardInfoTrailingRequestTimeout,certificationModeEnabled,
                certificationFilePath,certificationFileName, currencyCode, deliveryTimeout, 2);
    }

    public Settings(int cardRecognitionTimeout, int cardInfoTrailingRequestTimeout,
                    boolean certificationModeEnabled, String certificationFilePath,
                    String certificationFileName, String currencyCode,
                    Integer deliveryTimeout, int displayResultTimeout){
        // Passes null for serialHeartBeatInterval, so a Settings built this way has no heartbeat
        // value and getSerialHeartBeatInterval returns null until the setter is called.
        this(cardRecognitionTimeout, cardInfoTrailingRequestTimeout,certificationModeEnabled,
                certificationFilePath,certificationFileName, currencyCode, deliveryTimeout,
                displayResultTimeout, null);
    }
    public Settings(int cardRecognitionTimeout, int cardInfoTrailingRequestTimeout,
                    boolean certificationModeEnabled, String certificationFilePath,
                    String certificationFileName, String currencyCode, Integer deliveryTimeout,
                    int displayResultTimeout, Integer serialHeartBeatInterval){
        // Supplies 1500 for connectionAdviceTimeout, which is the one field none of the shorter
        // constructors asks for.
        this(cardRecognitionTimeout, cardInfoTrailingRequestTimeout,certificationModeEnabled,
                certificationFilePath,certificationFileName, currencyCode, deliveryTimeout,
                displayResultTimeout, serialHeartBeatInterval, 1500);
    }

    public Settings(int cardRecognitionTimeout, int cardInfoTrailingRequestTimeout,
                    boolean certificationModeEnabled, String certificationFilePath,
                    String certificationFileName, String currencyCode, Integer deliveryTimeout,
                    int displayResultTimeout, Integer serialHeartBeatInterval,
                    int connectionAdviceTimeout){
        // Stores each argument exactly as given, with no range or null checks, so a zero or
        // negative timeout, a null currency code or a null file path is kept as passed.
        this.cardRecognitionTimeout = cardRecognitionTimeout;
        this.cardInfoTrailingRequestTimeout = cardInfoTrailingRequestTimeout;
        this.certificationModeEnabled = certificationModeEnabled;
        this.certificationFilePath = certificationFilePath;
        this.certificationFileName = certificationFileName;
        this.currencyCode = currencyCode;
        this.deliveryTimeout = deliveryTimeout;
        this.displayResultTimeout = displayResultTimeout;
        this.serialHeartBeatInterval = serialHeartBeatInterval;
        this.connectionAdviceTimeout = connectionAdviceTimeout;
    }

    public int getConnectionAdviceTimeout() {
        return connectionAdviceTimeout;
    }

    public void setConnectionAdviceTimeout(int connectionAdviceTimeout) {
        this.connectionAdviceTimeout = connectionAdviceTimeout;
    }

    public int getCardRecognitionTimeout() {
        return cardRecognitionTimeout;
    }

    public void setCardRecognitionTimeout(int cardRecognitionTimeout) {
        this.cardRecognitionTimeout = cardRecognitionTimeout;
    }

    public int getCardInfoTrailingRequestTimeout() {
        return cardInfoTrailingRequestTimeout;
    }

    public void setCardInfoTrailingRequestTimeout(int cardInfoTrailingRequestTimeout) {
        this.cardInfoTrailingRequestTimeout = cardInfoTrailingRequestTimeout;
    }

    public boolean isCertificationModeEnabled() {
        return certificationModeEnabled;
    }

    public void setCertificationModeEnabled(boolean certificationModeEnabled) {
        this.certificationModeEnabled = certificationModeEnabled;
    }

    public String getCertificationFilePath() {
        return certificationFilePath;
    }

    public void setCertificationFilePath(String certificationFilePath) {
        this.certificationFilePath = certificationFilePath;
    }

    public String getCertificationFileName() {
        return certificationFileName;
    }

    public void setCertificationFileName(String certificationFileName) {
        this.certificationFileName = certificationFileName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Returns null when null was passed to a constructor or to setDeliveryTimeout.
     */
    public Integer getDeliveryTimeout() {
        return deliveryTimeout;
    }

    public void setDeliveryTimeout(Integer deliveryTimeout) {
        this.deliveryTimeout = deliveryTimeout;
    }

    public int getDisplayResultTimeout() {
        return displayResultTimeout;
    }

    public void setDisplayResultTimeout(int displayResultTimeout) {
        this.displayResultTimeout = displayResultTimeout;
    }

    public Integer getSerialHeartBeatInterval() {
        return serialHeartBeatInterval;
    }

    public void setSerialHeartBeatInterval(Integer serialHeartBeatInterval) {
        this.serialHeartBeatInterval = serialHeartBeatInterval;
    }

    @Override
    public String toString() {
        // Lists connectionAdviceTimeout third rather than in field order; strings print without
        // quotes and null values print as null. Example: new Settings(5, 3, false, null, null,
        // "EUR", null) prints displayResultTimeout=2, serialHeartBeatInterval=null and
        // connectionAdviceTimeout=1500 alongside the given values.
        return "Settings{"
                + "cardRecognitionTimeout=" + cardRecognitionTimeout
                + ",cardInfoTrailingRequestTimeout=" + cardInfoTrailingRequestTimeout
                + ",connectionAdviceTimeout=" + connectionAdviceTimeout
                + ",certificationModeEnabled=" + certificationModeEnabled
                + ",certificationFilePath=" + certificationFilePath
                + ",certificationFileName=" + certificationFileName
                + ",currencyCode=" + currencyCode
                + ",deliveryTimeout=" + deliveryTimeout
                + ",displayResultTimeout=" + displayResultTimeout
                + ",serialHeartBeatInterval=" + serialHeartBeatInterval
                + "}";
    }
}
