/*
 * Describes a recovery file held by the native CTEP library, such as its acquirer, terminal,
 * scheme, batch, file name, content and closing date. Each public getter calls a protected
 * abstract accessor. CppProxy implements the accessors by passing its native handle to a native
 * method, so every call reads the value from the native side again. The static methods list
 * recovery files, either all of them or those of one terminal, and ask the native side to extract
 * them. They turn EraseMode into the int flag that the native methods take.
 */
package com.rensalio.jctep;

import com.rensalio.jctep.transaction.TimestampHelper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** A recovery file. */
public abstract class RecoveryFile {
    protected abstract String acquirerId();
    public String getAcquirerId() {
        return acquirerId();
    }
    protected abstract String terminalId();
    public String getTerminalId() {
        return terminalId();
    }
    protected abstract String schemeId();
    public String getSchemeId() {
        return schemeId();
    }
    protected abstract String batchId();
    public String getBatchId() {
        return batchId();
    }
    protected abstract String content();
    public String getContent() {
        return content();
    }
    protected abstract String fileName();
    public String getFileName() {
        return fileName();
    }
    protected abstract String closingDate();
    public Date getClosingDate() {
        // The closing date arrives as a string and is parsed by TimestampHelper on every call, so
        // each call returns a new parse of the current native value.
        return TimestampHelper.parseTimestamp(closingDate());
    }

    /**
     * Recovery files erasing mode.
     */
    public enum EraseMode {
        ERASE_AFTER_RECOVERY,
        ERASE_NONE;
    }

    /**
     * Retrieves all available recovery files.
     */
    public static native List<RecoveryFile> getRecoveryFiles();

    /**
     * Retrieves all available recovery files for a given terminal.
     */
    public static List<RecoveryFile> getRecoveryFiles(String terminalId) {
        // The public overload sends the terminal id to the differently named native
        // getRecoveryFilesForTID, and the no-argument getRecoveryFiles is native itself.
        return getRecoveryFilesForTID(terminalId);
    }

    /**
     * Extracts the recovery files of the given terminal, optionally erasing them afterwards.
     */
    public static void extractRecoveryFiles(String terminalId, EraseMode eraseMode) {
        // The switch has no default branch, so the initial 0 gives erase a value on every path. A
        // null eraseMode throws NullPointerException when the switch runs.
        int erase = 0;
        switch(eraseMode) {
        case ERASE_AFTER_RECOVERY:
            erase = 1;
            break;
        case ERASE_NONE:
            erase = 0;
            break;
        }
        // The int argument selects the native (String, int) overload, not this method, so there is
        // no recursion.
        extractRecoveryFiles(terminalId, erase);
    }

    /**
     * Extracts the recovery files of the given terminal for the given scheme, optionally erasing them afterwards.
     */
    public static void extractRecoveryFiles(String terminalId, String schemeId, EraseMode eraseMode) {
        // Same mapping as the two-argument overload: ERASE_AFTER_RECOVERY becomes 1 and ERASE_NONE
        // becomes 0.
        int erase = 0;
        switch(eraseMode) {
        case ERASE_AFTER_RECOVERY:
            erase = 1;
            break;
        case ERASE_NONE:
            erase = 0;
            break;
        }
        // Passing a scheme id sends the call to the separate native extractRecoveryFilesForTID.
        extractRecoveryFilesForTID(terminalId, schemeId, erase);
    }


    protected static native void extractRecoveryFilesForTID(String terminalId, String schemeId, int eraseMode);
    protected static native List<RecoveryFile> getRecoveryFilesForTID(String terminalId);
    protected static native void extractRecoveryFiles(String terminalId, int eraseMode);

    /**
     * Works like the other CppProxy classes: a non-zero handle is required, destroy() frees it at
     * most once through the AtomicBoolean, and finalize() calls destroy().
     */
    private static final class CppProxy extends RecoveryFile
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        /**
         * The accessor overrides widen protected to public.
         */
        @Override public String acquirerId()
        {
            return native_acquirerId(this.nativeRef);
        }
        private native String native_acquirerId(long _nativeRef);

        @Override public String terminalId()
        {
            return native_terminalId(this.nativeRef);
        }
        private native String native_terminalId(long _nativeRef);

        @Override public String schemeId()
        {
            return native_schemeId(this.nativeRef);
        }
        private native String native_schemeId(long _nativeRef);

        @Override public String batchId()
        {
            return native_batchId(this.nativeRef);
        }
        private native String native_batchId(long _nativeRef);

        @Override public String content()
        {
            return native_content(this.nativeRef);
        }
        private native String native_content(long _nativeRef);

        @Override public String fileName()
        {
            return native_fileName(this.nativeRef);
        }
        private native String native_fileName(long _nativeRef);

        @Override public String closingDate()
        {
            return native_closingDate(this.nativeRef);
        }
        private native String native_closingDate(long _nativeRef);

        private native void nativeDestroy(long nativeRef);

        }
    }
