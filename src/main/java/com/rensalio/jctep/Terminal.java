/*
 * Represents one payment terminal whose data lives in a native object. The public getters forward
 * to deprecated abstract accessors, which the private CppProxy subclass implements by passing its
 * native handle to one JNI method per accessor, so every read crosses into native code rather than
 * reading a cached field. Equality and hashing rest on the terminal id alone, and toString
 * assembles a JSON-like text from the same accessors plus the connection description.
 */
package com.rensalio.jctep;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Terminal {

    Terminal() {
    }

    public String getTerminalId() {
        return terminalId();
    }

    public String getDeviceType() {
        return deviceType();
    }

    public String getModel() {
        return model();
    }

    public String getSerialNumber() {
        return serialNumber();
    }

    public String getSoftwareVersion() {
        return softwareVersion();
    }

    public String getEmvKernelVersion() {
        return emvKernelVersion();
    }

    public boolean isConnected() {
        return connected();
    }

    /**
     * Creates a new native helper on every call and hands it this terminal and the listener; the
     * answer comes back through terminalListener rather than as a return value.
     */
    public void isAlive(TerminalListener terminalListener) {
        TerminalHelper helper = TerminalHelper.create();
        helper.isAlive(this, terminalListener);
    }

    /**
     * Compares only terminal ids, with null treated as an empty string: two terminals whose ids
     * are both null are equal, and a null id equals an empty one. Concrete class and all other
     * fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Terminal)) {
            return false;
        }
        Terminal o = (Terminal) obj;
        String tId = o.getTerminalId() == null ? "" : o.getTerminalId();
        String id = getTerminalId() == null ? "" : getTerminalId();

        return tId.equals(id);
    }

    /**
     * Uses the same null-to-empty mapping as equals so that equal terminals hash alike; the id is
     * fetched again on each call, so the hash follows whatever terminalId returns at that moment.
     */
    @Override
    public int hashCode() {
        String id = getTerminalId() == null ? "" : getTerminalId();
        return id.hashCode();
    }

    @Override
    public String toString() {
        // Each value is appended between quotes without escaping; a null accessor result appears
        // as "null". The connection description goes last, inside the same outer braces.
        return new StringBuilder("{")
                .append("\n\t\"terminalIdentifier\"")
                .append(": \"").append(getTerminalId()).append("\",")

                .append(" \n\t\"deviceType\"")
                .append(": \"").append(getDeviceType()).append("\",")

                .append(" \n\t\"model\"")
                .append(": \"").append(getModel()).append("\",")

                .append(" \n\t\"serialNumber\"")
                .append(": \"").append(getSerialNumber()).append("\",")

                .append(" \n\t\"softwareVersion\"")
                .append(": \"").append(getSoftwareVersion()).append("\",")

                .append(" \n\t\"emvKernelVersion\"")
                .append(": \"").append(getEmvKernelVersion()).append("\",")

                .append(" \n").append(getConnectionDescriptionForToString())
                .append("}\n")
                .toString();

    }

    /**
     * Strips one leading { and one trailing } so the description's own fields sit inside the outer
     * braces of toString. Example: " {"port":"COM5"} " trims to {"port":"COM5"}, loses both braces
     * and comes back as a tab, "port":"COM5" and a newline. A null description yields an empty
     * string.
     */
    private String getConnectionDescriptionForToString() {
        if (getConnectionDescription() == null) {
            return "";
        }
        String desc = getConnectionDescription().trim();
        if (desc.startsWith("{")) {
            desc = desc.substring(1);
        }
        if (desc.endsWith("}")) {
            desc = desc.substring(0, desc.length() - 1);
        }
        return "\t" + desc.trim() + "\n";
    }

    /**
     * Returns human readable string with description of the connection with this terminal.
     * It can be different depending on the communication protocol.
     * For TCPIP protocol it will return IP address of the
     * terminal endpoint to which it is connected to.
     * For serial protocol it will return serial path based descriptor, such as COM5.
     */
    public abstract String getConnectionDescription();

    /**
     * Send Reset command to the terminal.
     */
    public abstract void resetTransaction();

    public abstract void enableNotifications(boolean enable);

    @Deprecated public abstract boolean connected();

    @Deprecated public abstract String terminalId();

    @Deprecated public abstract String deviceType();

    @Deprecated public abstract String model();

    @Deprecated public abstract String serialNumber();

    @Deprecated public abstract String softwareVersion();

    @Deprecated public abstract String emvKernelVersion();

    /**
     * Binds a Terminal to a native object through nativeRef; the constructor rejects a zero handle
     * with RuntimeException, so every accessor always has a non-zero handle to pass.
     */
    private static final class CppProxy extends Terminal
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
            // getAndSet makes destroy idempotent: only the first call, whether explicit or from
            // finalize, frees the native object, so repeated or concurrent calls never free it
            // twice.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Frees the native object when the proxy is collected, unless destroy already did so.
         */
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }
        private native void nativeDestroy(long nativeRef);

        @Override
        public String terminalId()
        {
            return native_terminalId(this.nativeRef);
        }
        private native String native_terminalId(long nativeRef);

        @Override
        public String deviceType()
        {
            return native_deviceType(this.nativeRef);
        }
        private native String native_deviceType(long nativeRef);

        @Override
        public String model()
        {
            return native_model(this.nativeRef);
        }
        private native String native_model(long nativeRef);

        @Override
        public String serialNumber()
        {
            return native_serialNumber(this.nativeRef);
        }
        private native String native_serialNumber(long nativeRef);

        @Override
        public String softwareVersion()
        {
            return native_softwareVersion(this.nativeRef);
        }
        private native String native_softwareVersion(long nativeRef);

        @Override
        public String emvKernelVersion()
        {
            return native_EMVKernelVersion(this.nativeRef);
        }
        private native String native_EMVKernelVersion(long nativeRef);

        @Override
        public String getConnectionDescription()
        {
            return native_getConnectionDescription(this.nativeRef);
        }
        private native String native_getConnectionDescription(long nativeRef);

        @Override
        public boolean connected()
        {
            return native_connected(this.nativeRef);
        }
        private native boolean native_connected(long nativeRef);

        @Override
        public void resetTransaction()
        {
            native_resetTransaction(this.nativeRef);
        }
        private native void native_resetTransaction(long nativeRef);

        @Override
        public void enableNotifications(boolean enable)
        {
            native_enableNotifications(this.nativeRef, enable);
        }
        private native void native_enableNotifications(long nativeRef, boolean enable);
    }
}
