/*
 * Represents one notification sent by a terminal, backed by a native object. Public getters wrap
 * package-private abstract accessors that the private CppProxy implements by passing its native
 * handle to JNI methods. isEvent asks the native side whether a given Events value is set in this
 * notification, while eventsString gives all set values at once.
 */
package com.rensalio.jctep;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TerminalEvent {
    TerminalEvent() {}

    public String getTerminalIdentifier(){return terminalIdentifier();}
    public String getEventsString(){return eventsString();}
    public String getDescription(){return description();}
    /**
     * Tests a single flag; one notification can carry several at once, as the comma-separated
     * eventsString shows.
     */
    public abstract boolean isEvent(Events event);

    abstract String terminalIdentifier();
    /**Returns events list as comma separated: "CARD_INSERTED,REMOVE_CARD,SWIPE_CARD,...".*/
    abstract String eventsString();
    abstract String description();

    /**
     * Event kinds accepted by isEvent; each constant is passed unchanged as an object to the
     * native isEvent call.
     */
    public enum Events {
        TERMINAL_IDLE,
        TERMINAL_MAINTENANCE,
        TERMINAL_OUT_OF_ORDER,
        TERMINAL_BUSY,
        CARD_READER_IDLE,
        CARD_READER_OUT_OF_ORDER,
        PIN_ENTRY,
        ADDITIONAL_DATA_ENTRY,
        INSERT_CARD,
        SWIPE_CARD,
        REMOVE_CARD,
        AWAITING_NEXT_CARD,
        SLAVE_CARD,
        CARD_INSERTED,
        CARD_REMOVED,
        BAD_READING,
        AMOUNT_CONFIRMATION,
        CONFIGURATION_CHANGED,
        TRANSACTION_STARTED,
        CURRENCY_SELECTION,
        KEY_PRESSED
    }

    /**
     * Same lifetime scheme as the Terminal proxy: a zero handle is rejected at construction, and
     * destroy frees the native object at most once.
     */
    private static final class CppProxy extends TerminalEvent
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }
        private native void nativeDestroy(long nativeRef);

        /**
         * Overrides the package-private abstract as public, which Java allows when widening
         * access.
         */
        @Override
        public String terminalIdentifier()
        {
            return native_terminalIdentifier(this.nativeRef);
        }
        private native String native_terminalIdentifier(long nativeRef);

        @Override
        public String eventsString()
        {
            return native_eventsString(this.nativeRef);
        }
        private native String native_eventsString(long nativeRef);

        @Override
        public String description()
        {
            return native_description(this.nativeRef);
        }
        private native String native_description(long nativeRef);

        @Override
        public boolean isEvent(Events event)
        {
            return native_isEvent(this.nativeRef, event);
        }
        private native boolean native_isEvent(long nativeRef, Events event);
    }
}
