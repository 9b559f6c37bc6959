package com.rensalio.jctep;

import java.util.List;

/**
 * Static entry point for CTEP services. Every call goes through one shared library instance.
 */
public class ServiceFactory{
    /**
     * Created once when the class loads and shared by all services, terminal lookups and
     * cleanup(). It is final, so it is never replaced, even after cleanup().
     */
    private static final CTEPLib LIB = CTEPLib.create();

    /**
     * Package-private, so code outside this package cannot create an instance. All public members
     * are static.
     */
    ServiceFactory(){}

    /**
     * Returns List of available serial ports in the system.
     * */
    public static List<String> getAvailableSerialPorts(){
        return LIB.availableSerialPorts();
    }

    /**
     * @deprecated use {@link #createTcpIpService(int portNumber, ServiceListener listener)}
     * */
    @Deprecated
    public static Service createService(int port, ServiceListener listener){
        // Alias only. It behaves exactly like createTcpIpService with the same arguments.
        return createTcpIpService(port, listener);
    }
    /**
     * @deprecated use {@link #createTcpIpService(int portNumber, ServiceListener listener,
     *                                            ServiceNotificationsListener notificationsListener)}
     * */
    @Deprecated
    public static Service createService(int port, ServiceListener listener,
                                 ServiceNotificationsListener notificationsListener){
        // Alias only. It forwards to the three-argument createTcpIpService unchanged.
        return createTcpIpService(port, listener, notificationsListener);
    }

    /**
     * Create TCP/IP CTEP Service instance. This service will accept connections from all available
     * TCP/IP based payment terminals.
     * @param portNumber enpoint port number
     * @param listener service listener, see {@link ServiceListener}
     * @return new Service instance
     * */
    public static Service createTcpIpService(int portNumber, final ServiceListener listener){
        // Adapts the public listener to the internal one. Listener is not null-checked, so a null
        // listener only throws a NullPointerException when the first callback arrives.
        ServiceListenerIntern serviceListener = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {
                listener.onServiceStart();
            }

            @Override
            public void onServiceStop() {
                listener.onServiceStop();
            }

            @Override
            public void onTerminalConnect(Terminal terminal) {
                listener.onTerminalConnect(terminal);
            }

            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                listener.onTerminalDisconnect(terminal);
            }

            // This variant has no notifications listener, so terminal events are dropped.
            @Override
            public void onTerminalEvent(TerminalEvent event) {

            }
        };
        return LIB.makeTcpIpCTEPService(portNumber, serviceListener);
    }

    /**
     * Create TCP/IP CTEP Service instance. This service will accept all connections from the
     * available TCP/IP based payment terminals.
     * @param portNumber enpoint port number
     * @param listener service listener, see {@link ServiceListener}
     * @param notificationsListener listener which will receive terminal notifications, like
     *                              cardInserted/cardRemoved etc.
     * @return new Service instance
     * */
    public static Service createTcpIpService(int portNumber, final ServiceListener listener,
                                             final ServiceNotificationsListener
                                                     notificationsListener){
        // Same adapter as above, except terminal events go to notificationsListener. A null
        // notificationsListener throws on the first event instead of dropping it.
        ServiceListenerIntern serviceListener = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {listener.onServiceStart();}
            @Override
            public void onServiceStop() {listener.onServiceStop();}
            @Override
            public void onTerminalConnect(Terminal terminal) {listener.onTerminalConnect(terminal);}
            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                listener.onTerminalDisconnect(terminal);
            }
            @Override
            public void onTerminalEvent(TerminalEvent event) {
                notificationsListener.onTerminalEvent(event);
            }
        };
        return LIB.makeTcpIpCTEPService(portNumber, serviceListener);
    }

    /**
     * Create Serial CTEPService instance. This service will accept all connections from the
     * available serial port based payment terminals on the given serial name and with default baud rate.
     * @param serialName serial name of the port that will be used for connections.
     * @param listener service listener, see {@link ServiceListener}
     * @return new Service instance
     * */
    public static Service createSerialService(String serialName, final ServiceListener listener){
        // Serial counterpart of the TCP/IP adapter. Terminal events are dropped because there is
        // no notifications listener.
        ServiceListenerIntern serviceListener = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {listener.onServiceStart();}
            @Override
            public void onServiceStop() {listener.onServiceStop();}
            @Override
            public void onTerminalConnect(Terminal terminal) {listener.onTerminalConnect(terminal);}
            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                listener.onTerminalDisconnect(terminal);
            }
            @Override
            public void onTerminalEvent(TerminalEvent event) {

            }
        };
        // The baud rate is left to the library default in this overload.
        return LIB.makeSerialCTEPService(serialName, serviceListener);
    }

    /**
     * Create Serial CTEPService instance. This service will accept all connections from the available
     * serial ports based payment terminals on the given serial name and with given baud rate.
     * @param serialName serial name of the port that will be used for connections.
     * @param baudRate baud rate for communication over this service port.
     * @param listener service listener, see {@link ServiceListener}
     * @return new Service instance
     * */
    public static Service createSerialService(String serialName, int baudRate,
                                              final ServiceListener listener){
        // Same as the previous overload, but the baud rate is passed through as given, with no
        // range check here.
        ServiceListenerIntern serviceListener = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {listener.onServiceStart();}
            @Override
            public void onServiceStop() {listener.onServiceStop();}
            @Override
            public void onTerminalConnect(Terminal terminal) {listener.onTerminalConnect(terminal);}
            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                listener.onTerminalDisconnect(terminal);
            }
            @Override
            public void onTerminalEvent(TerminalEvent event) {

            }
        };
        return LIB.makeSerialCTEPService(serialName, baudRate, serviceListener);
    }

    /**
     * Create Serial CTEPService instance. This service will accept all connections from the available
     * serial ports based payment terminals on the given serial name and with default baud rate.
     * @param serialName serial defviceName that will be used for connections.
     * @param serviceListener service listener, see {@link ServiceListener}
     * @param notificationsListener listener which will receive terminal notifications, like
     *                              cardInserted/cardRemoves etc.
     * @return new Service instance
     * */
    public static Service createSerialService(String serialName, final ServiceListener serviceListener,
                                              final ServiceNotificationsListener
                                                      notificationsListener){
        // Here the public listener is named serviceListener and the internal one listener, the
        // reverse of the earlier overloads.
        ServiceListenerIntern listener = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {serviceListener.onServiceStart();}
            @Override
            public void onServiceStop() {serviceListener.onServiceStop();}
            @Override
            public void onTerminalConnect(Terminal terminal) {
                serviceListener.onTerminalConnect(terminal);
            }
            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                serviceListener.onTerminalDisconnect(terminal);
            }
            @Override
            public void onTerminalEvent(TerminalEvent event) {
                notificationsListener.onTerminalEvent(event);
            }
        };
        return LIB.makeSerialCTEPService(serialName, listener);
    }

    /**
     * Create Serial CTEP Service using the given service listeners. This service
     * will accept all connections from the serial port based payment terminals on the given serial
     * name and baud rate.
     * @param serialName - name of the serial port that will be used for connections.
     * @param baudRate - baud rate for communication over this service port.
     * @param serviceListener - service listener, see {@link ServiceListener}
     * @param notificationsListener - listener which will receive terminal notifications, like
     *                              cardInserted/cardRemoves etc.
     * @return new Service instance
     * */
    public static Service createSerialService(String serialName, int baudRate,
                                              final ServiceListener serviceListener,
                                              final ServiceNotificationsListener
                                                      notificationsListener){
        ServiceListenerIntern listener = new ServiceListenerIntern() {
            @Override
            public void onServiceStart() {serviceListener.onServiceStart();}
            @Override
            public void onServiceStop() {serviceListener.onServiceStop();}
            @Override
            public void onTerminalConnect(Terminal terminal) {
                serviceListener.onTerminalConnect(terminal);
            }
            @Override
            public void onTerminalDisconnect(Terminal terminal) {
                serviceListener.onTerminalDisconnect(terminal);
            }
            @Override
            public void onTerminalEvent(TerminalEvent event) {
                notificationsListener.onTerminalEvent(event);
            }
        };
        return LIB.makeSerialCTEPService(serialName, baudRate, listener);
    }

    /**
     * Package-private lookup by terminal id. The result, including for an unknown id, is whatever
     * the library returns.
     */
    static Terminal getTerminal(String terminalID){
        return LIB.getTerminal(terminalID);
    }

    /**
     * returns currently connected terminals list.
     * */
    static List<Terminal> getConnectedTerminals(){
        return LIB.getConnectedTerminals();
    }

    public static String getLibraryVersion(){
        return LIB.getLibraryVersion();
    }

    /**
     * Releases the shared library instance. LIB is final and not recreated, so later calls through
     * this class still reach the released instance.
     */
    public static void cleanup(){
        LIB.release();
    }
}
