/*
 * Gives access to the native CTEP library, which makes TCP/IP and serial CTEP services, lists
 * serial ports and terminals, and reports its version. The static initializer picks a native
 * library from the java.vendor, os.name and os.arch properties and loads it when the class is
 * first initialized, so it is loaded before create() or any other native method can run. CppProxy
 * is the concrete class: it holds a non-zero native handle and passes it, with the arguments, to a
 * matching private native method for each abstract method. destroy() frees that handle at most
 * once, and finalize() calls it when the proxy is collected.
 */
package com.rensalio.jctep;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Main CTEP library class. */
abstract class CTEPLib {
    /*package*/ abstract List<Terminal> connectedTerminals();
    public static native CTEPLib create();
    /**
     * Release CTEP library resources.
     */
    public abstract void release();
    /**
     * Make a new TCP/IP CTEP service.
     */
    public abstract Service makeTcpIpCTEPService(int tcpPort, ServiceListenerIntern serviceListener);
    /**
     * Make a new serial CTEP service.
     */
    public abstract Service makeSerialCTEPService(String portName, ServiceListenerIntern serviceListener);
    /**
     * Make a new serial CTEP service.
     */
    public abstract Service makeSerialCTEPService(String portName, int bdRate, ServiceListenerIntern serviceListener);
    /**
     * List serial interface port names available for binding.
     */
    public abstract List<String> availableSerialPorts();
    /**
     * Get a terminal regarding its id.
     */
    public abstract Terminal getTerminal(String terminalId);

    /**
     * List of all connected terminals.
     */
    public List<Terminal> getConnectedTerminals() {
        // The public method returns exactly what the package-private connectedTerminals() gives,
        // so in CppProxy each call asks the native side again.
        return connectedTerminals();
    }
    /**
     *  Used to load native library (Android, Linux, Mac, Windows).
     */
    private static void loadNativeLibrary() {
        String javaVendor = System.getProperty("java.vendor");
        // Android is tested before os.name because Android also reports a Linux os.name, and it
        // needs the extra library loaded below.
        if((javaVendor != null) && javaVendor.toLowerCase().contains("android")) {
            loadNativeLibraryAndroid();
            return;
        }
        // If os.name is null or matches none of the three tests, nothing is loaded, and any later
        // native call throws UnsatisfiedLinkError.
        String osName = System.getProperty("os.name");
        if((osName != null) && osName.toLowerCase().contains("mac")) {
            loadNativeLibraryMacOS();
        } else if ((osName != null) && osName.toLowerCase().contains("win")) {
            loadNativeLibraryWin();
        } else if ((osName != null) && osName.toLowerCase().contains("linux")) {
            loadNativeLibraryLinux();
        }
    }

    /**
     * Load Android native library.
     */
    private static void loadNativeLibraryAndroid() {
        // On Android, System.loadLibrary maps each name to lib<name>.so in the app's native
        // library folder. Qt5Core is loaded before jeasyctep.
        System.loadLibrary("Qt5Core");
        System.loadLibrary("jeasyctep");
    }

    /**
     * Load Mac native library.
     */
    private static void loadNativeLibraryMacOS() {
        // The 64-bit helper is the only macOS variant, so every Mac run loads the same library
        // name.
        loadNativeLibraryMacOS64();
    }

    /**
     * Load MacOS native library (64bits).
     */
    private static void loadNativeLibraryMacOS64() {
        System.loadLibrary("jeasyctep");
    }

    /**
     * Load Linux native library.
     */
    private static void loadNativeLibraryLinux() {
        loadNativeLibraryLinux64();
    }

    /**
     * Load Linux (64bits) native library.
     */
    private static void loadNativeLibraryLinux64() {
        System.loadLibrary("jeasyctep");
    }

    /**
     * Load Windows native library.
     */
    private static void loadNativeLibraryWin() {
        final String os_arch = System.getProperty("os.arch");
        // os.arch "amd64" contains "64" and takes the 64-bit branch, while "x86" or a null
        // property takes the 32-bit branch. Both branches load the same library name.
        final Boolean is64Bits = (os_arch != null) && os_arch.contains("64");
        if(is64Bits) {
            loadNativeLibraryWin64();
        } else {
            loadNativeLibraryWin32();
        }
    }

    /**
     * Load Windows (64 bits) native library.
     */
    private static void loadNativeLibraryWin64() {
        System.loadLibrary("jeasyctep");
    }

    /**
     * Load Windows (32 bits) native library.
     */
    private static void loadNativeLibraryWin32() {
        System.loadLibrary("jeasyctep");
    }

    static {
        // Runs once per class loader, on first use of the class.
        loadNativeLibrary();
    }


    /**
     * Returns the CTEP library version.
     */
    public abstract String getLibraryVersion();

    /**
     * The constructor is private and no Java code in this class calls it.
     */
    private static final class CppProxy extends CTEPLib
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting a zero handle means every later native call receives a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the old flag. The first call sees false and frees the handle, and
            // every later call, including the one from finalize(), sees true and does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            destroy();
            super.finalize();
        }

        @Override public void release()
        {
            // release() does not set the destroyed flag, so destroy() or finalize() still passes
            // the handle to nativeDestroy afterwards.
            native_release(this.nativeRef);
        }
        private native void native_release(long _nativeRef);

        @Override public Service makeTcpIpCTEPService(int tcpPort, ServiceListenerIntern serviceListener)
        {
            return native_makeTcpIpCTEPService(this.nativeRef, tcpPort, serviceListener);
        }
        private native Service native_makeTcpIpCTEPService(long _nativeRef, int tcpPort, ServiceListenerIntern serviceListener);

        @Override public Service makeSerialCTEPService(String portName, ServiceListenerIntern serviceListener)
        {
            return native_makeSerialCTEPService(this.nativeRef, portName, serviceListener);
        }
        private native Service native_makeSerialCTEPService(long _nativeRef, String portName, ServiceListenerIntern serviceListener);

        @Override public Service makeSerialCTEPService(String portName, int bdRate, ServiceListenerIntern serviceListener)
        {
            // Only this overload passes a baud rate, and it goes to the separate
            // native_makeSerialCTEPService2.
            return native_makeSerialCTEPService2(this.nativeRef, portName, bdRate, serviceListener);
        }
        private native Service native_makeSerialCTEPService2(long _nativeRef, String portName, int bdRate, ServiceListenerIntern serviceListener);

        @Override public List<String> availableSerialPorts()
        {
            return native_availableSerialPorts(this.nativeRef);
        }
        private native List<String> native_availableSerialPorts(long _nativeRef);

        @Override public Terminal getTerminal(String terminalId)
        {
            return native_getTerminal(this.nativeRef, terminalId);
        }
        private native Terminal native_getTerminal(long _nativeRef, String terminalId);

        /**
         * The override is public although the abstract method is package-private.
         */
        @Override public List<Terminal> connectedTerminals()
        {
            return native_connectedTerminals(this.nativeRef);
        }
        private native List<Terminal> native_connectedTerminals(long _nativeRef);

        @Override public String getLibraryVersion()
        {
            return native_getLibraryVersion(this.nativeRef);
        }
        private native String native_getLibraryVersion(long _nativeRef);

        private native void nativeDestroy(long nativeRef);

        }
    }
