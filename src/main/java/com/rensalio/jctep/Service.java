/*
 * Represents a TCP/IP or serial CTEP service. Settings can be updated, the service can be started
 * and stopped, and it can be asked for its terminals. Every instance, CppProxy included, adds
 * itself in the constructor to a static list, and getServices() returns an iterator over that
 * list. CppProxy passes its native handle to a matching native method for each abstract method. As
 * in the other proxies, destroy() frees the handle at most once and finalize() calls it.
 */
package com.rensalio.jctep;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A service class to create a TCP/IP or serial CTEP services to communicate with connected terminals.
 */
public abstract class Service {
    /**
     * Grows with every construction. Nothing in this class removes an entry, not even destroy(),
     * so getServices() also returns services whose handle was freed.
     */
    private static List<Service> services_ = new ArrayList<Service>();

    Service() {
        // A subclass constructor runs this first. A CppProxy that then fails its zero-handle check
        // is already in the list.
        services_.add(this);
    }
    /*package*/ abstract Settings settings();
    /**
     * Used to modify default settings.
     */
    public abstract void updateSettings(Settings settings);
    /**
     * Start the CTEP service.
     */
    public abstract void startService();
    /**
     * Stop the CTEP service.
     */
    public abstract void stopService();
    /**
     * Retrieves the current service settings.
     */
    public Settings getSettings() {
        return settings();
    }
    /**
     * Retrieves the terminal regarding the given terminal identifier.
     */
    public abstract Terminal getTerminal(String terminalId);

    /**
     * List of terminals connected to this CTEP service.
     */
    public Iterator<Terminal> getConnectedTerminals() {
        // Wraps the list that connectedTerminals() returns, and in CppProxy each call asks the
        // native side again.
        return connectedTerminals().iterator();
    }
    abstract List<Terminal> connectedTerminals();


    /**
     * List of services (TCP/IP and serial).
     */
    public static Iterator<Service> getServices() {
        // The iterator is over the shared ArrayList itself. Building another service while
        // iterating makes the iterator throw ConcurrentModificationException.
        return services_.iterator();
    }

    private static final class CppProxy extends Service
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

        @Override public void startService()
        {
            native_startService(this.nativeRef);
        }
        private native void native_startService(long _nativeRef);

        @Override public void stopService()
        {
            native_stopService(this.nativeRef);
        }
        private native void native_stopService(long _nativeRef);

        /**
         * Overrides the package-private settings() as public. getSettings() reaches the native
         * settings through it.
         */
        @Override public Settings settings()
        {
            return native_settings(this.nativeRef);
        }
        private native Settings native_settings(long _nativeRef);

        @Override public void updateSettings(Settings settings)
        {
            native_updateSettings(this.nativeRef, settings);
        }
        private native void native_updateSettings(long _nativeRef, Settings settings);

        @Override public Terminal getTerminal(String terminalId)
        {
            return native_getTerminal(this.nativeRef, terminalId);
        }
        private native Terminal native_getTerminal(long _nativeRef, String terminalId);

        @Override public List<Terminal> connectedTerminals()
        {
            return native_connectedTerminals(this.nativeRef);
        }
        private native List<Terminal> native_connectedTerminals(long _nativeRef);

        private native void nativeDestroy(long nativeRef);

        }
    }
