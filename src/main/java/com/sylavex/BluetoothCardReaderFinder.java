/*
 * Finds Bluetooth card readers by device name and can pair with a new one. The static methods work
 * without an instance: findCardReaderDevice returns the first bonded device whose name matches,
 * listCardReaderNames gathers the names of eligible bonded devices, and unpairDevice removes a
 * bond through reflection. discoverAndBond is the only user of the instance state. It registers
 * this finder's receiver, runs discovery, waits on the volatile flags, tries to bond the device
 * found, then unregisters the receiver and returns foundDevice. Log messages are guarded by
 * isLoggable(Level.ALL), which is true only when the logger's level is ALL, while stack traces are
 * always printed.
 */
package com.sylavex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class BluetoothCardReaderFinder
{
    /**
     * One receiver per finder, built with a reference to this finder. discoverAndBond registers it
     * at the start of each run and unregisters it at the end.
     */
    private final BroadcastReceiver       receiver;

    private UUID                          sppUuid = UUID
                                                          .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * discoverAndBond polls these flags, and each wait loop ends only when one flag of its pair
     * becomes true. The method resets them and foundDevice at its start.
     */
    volatile boolean                      discovered = false;
    volatile boolean                      discoveryFinished = false;
    volatile boolean                      deviceBonded = false;
    volatile boolean                      deviceNotBonded = false;
    volatile BluetoothDevice              foundDevice = null;
    /**
     * Set on each discoverAndBond run and kept on the instance. The method does not read it again
     * afterwards.
     */
    String                                targetName = null;

    public BluetoothCardReaderFinder()
    {
      receiver = new CardReaderReceiver(this);
    }

    public static final BluetoothDevice findCardReaderDevice(Logger logger, String targetName)
    {
      BluetoothAdapter adapter = null;

      try
      {
        // If this throws, the code below retries once after preparing a Looper for the calling
        // thread.
        adapter = BluetoothAdapter.getDefaultAdapter();
      }
      catch(Exception e)
      {
        try
        {
          if(logger != null && logger.isLoggable(Level.ALL)) logger.severe("An exception occurred when trying to retrieve the Bluetooth adapter.");
          e.printStackTrace();
          // Retry after preparing a looper for the current thread.
          Looper.prepare();

          try
          {
            adapter = BluetoothAdapter.getDefaultAdapter();
          }
          catch(Exception e2)
          {
            if(logger != null && logger.isLoggable(Level.ALL)) logger.severe("An exception occurred when trying to retrieve the Bluetooth adapter.");
            e2.printStackTrace();
          }
        }
        catch(Exception e3)
        {
          // Looper.prepare throws when the thread already has a Looper, and that case ends the
          // search with null.
          e3.printStackTrace();
          return null;
        }
      }

      try
      {
        // A null adapter, meaning no Bluetooth or both attempts failed, skips the search and
        // returns null.
        if(adapter != null)
        {
          Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();

          if(!(targetName == null)) { if(logger != null && logger.isLoggable(Level.ALL)) logger.info("Connecting to card reader device " + targetName); } else { if(logger != null && logger.isLoggable(Level.ALL)) logger.info("Searching for bounded card reader devices..."); }

          // Only bonded devices are examined, and the first match in the set's iteration order is
          // returned. With several eligible readers, which one wins depends on that order.
          if(pairedDevices.size() > 0)
          {
            for (BluetoothDevice device : pairedDevices)
            {
              if(logger != null && logger.isLoggable(Level.ALL)) logger.info("Checking device : "+device.getName()+" @ "+device.getAddress());

              // Without a target name, the prefix rule of isCardReaderName applies. With one, the
              // whole name must match ignoring case, so "posmate-01" matches a device named
              // "PosMate-01".
              if(targetName == null)
              {
                if(isCardReaderName(device.getName()))
                {
                  if(logger != null && logger.isLoggable(Level.ALL)) logger.info("Card reader device found !");
                  return device;
                }
              }
              else
              {
                if(targetName.equalsIgnoreCase(device.getName()))
                {
                  if(logger != null && logger.isLoggable(Level.ALL)) logger.info("Card reader device found !");
                  return device;
                }
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        // Any failure while reading the bonded devices or their names ends the search with null.
        e.printStackTrace();
      }

      return null;
    }

    public static final List<String> listCardReaderNames(Logger logger, BluetoothAdapter adapter)
    {
      // Returns an empty list for a null adapter. A name appears once per matching device, so two
      // readers with the same name give a duplicate.
      List<String> names = new ArrayList<String>();

      if(adapter != null)
      {
        try
        {
          Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();

          if(logger != null && logger.isLoggable(Level.ALL)) logger.info("Searching for bounded card reader devices...");

          if(pairedDevices.size() > 0)
          {
            for (BluetoothDevice device : pairedDevices)
            {
              if(logger != null && logger.isLoggable(Level.ALL)) logger.info("Checking device : "+device.getName()+" @ "+device.getAddress());

              if(isCardReaderName(device.getName()))
              {
                if(logger != null && logger.isLoggable(Level.ALL)) logger.info("Eligible card reader device found: " + device.getName());
                names.add(device.getName());
              }
            }
          }

        }
        catch(Exception ex)
        {
          // A failure partway through returns the names gathered so far. This message is logged
          // whenever a logger is given, without the Level.ALL guard.
          if(logger != null) logger.severe("Exception catched by Sylavex : " + ex.getMessage());
        }
      }

      return names;
    }

    public static void unpairDevice(Logger logger, BluetoothDevice device)
    {
      try
      {
        // removeBond is not part of the public BluetoothDevice API, so it is found by reflection.
        // A null device or a missing method ends in the catch below.
        Method m = device.getClass()
               .getMethod("removeBond", (Class[]) null);
        m.invoke(device, (Object[]) null);
      }
      catch(Exception ex)
      {
        if(logger != null) logger.severe("Exception catched by Sylavex : " + ex.getMessage());
      }
    }

    static final boolean isCardReaderName(String name)
    {
      // Case-sensitive prefix test, and null is never a reader. "SPm20-ABC" fails "SPm2-" but
      // passes "SPm20-", and "SPm3" has no dash, so "SPm30" also passes.
      return name != null && (name.startsWith("PosMate-") || name.startsWith("SPm2-") || name.startsWith("SPm3") || name.startsWith("SPm20-") || name.startsWith("Lecteur-") || name.startsWith("dilizi") || name.startsWith("NEP-"));
    }

    /**
     * Blocks the calling thread with 500 ms polls and no timeout. It waits until discovery reports
     * a device or finishes, then until bonding succeeds or fails, so keep it off the UI thread; an
     * interrupt ends the wait and stays set on the thread. It is synchronized because one run owns
     * the flags and foundDevice. Returns the device or null.
     */
    public final synchronized BluetoothDevice discoverAndBond(Logger logger, Context context, String targetName)
    {

      // Clears the previous run's results so that the wait loops below stop only on events from
      // this run.
      discovered = false;
      discoveryFinished = false;
      deviceBonded = false;
      deviceNotBonded = false;
      foundDevice = null;
      this.targetName = targetName;

      try
      {
        IntentFilter discoveredFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered three times, once per filter. One unregisterReceiver
        // call later removes all three registrations.
        context.registerReceiver(this.receiver, discoveredFilter);
        IntentFilter discoveryFinishedFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(this.receiver, discoveryFinishedFilter);
        IntentFilter bondedFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(this.receiver, bondedFilter);

        BluetoothAdapter adapter = null;

        try
        {
          adapter = BluetoothAdapter.getDefaultAdapter();
        }
        catch(Exception e)
        {
          if(logger != null && logger.isLoggable(Level.ALL)) logger.severe("An exception occurred when trying to retrieve the Bluetooth adapter.");
          e.printStackTrace();
          // Retry after preparing a looper for the current thread.
          Looper.prepare();

          try
          {
            adapter = BluetoothAdapter.getDefaultAdapter();
          }
          catch(Exception e2)
          {
            if(logger != null && logger.isLoggable(Level.ALL)) logger.severe("An exception occurred when trying to retrieve the Bluetooth adapter.");
            e2.printStackTrace();
          }
        }

        // Cancels any discovery already in progress before this run starts its own.
        if(adapter != null && adapter.isDiscovering()) adapter.cancelDiscovery();

        // If there is no adapter or startDiscovery returns false, the else branch only waits, and
        // no bonding is attempted.
        if(adapter != null && adapter.startDiscovery())
        {
            // Ends at the first report of a device or the end of discovery, checked every 500 ms,
            // or when the thread is interrupted.
            while (!discovered && !discoveryFinished)
            {
              try
              {
                Thread.sleep(500L);
              }
              catch (InterruptedException iex)
              {
                iex.printStackTrace();
                Thread.currentThread().interrupt();
                break;
              }
            }

            if(discovered)
            {
              if(logger != null && logger.isLoggable(Level.ALL)) logger.info("New device discovered: " + foundDevice.getName());
            }
            else if(discoveryFinished)
            {
              if(logger != null && logger.isLoggable(Level.ALL)) logger.info("Discovery finished.");
            }

            // Stops the scan once the wait ends, so it is not still running during bonding.
            if(adapter.isDiscovering()) adapter.cancelDiscovery();

            if(foundDevice != null)
            {
              if(logger != null && logger.isLoggable(Level.ALL)) logger.info("Bonding discovered device...");

              // createBond returns false when bonding cannot start. foundDevice is then cleared,
              // and the method returns null.
              if(foundDevice.createBond())
              {
                // Waits until the bond either succeeds or fails. The device is returned in both
                // cases, because only the branch above clears foundDevice in this method.
                while (!deviceBonded && !deviceNotBonded)
                {
                  try
                  {
                    Thread.sleep(500L);
                  }
                  catch (InterruptedException iex)
                  {
                    iex.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                  }
                }
              }
              else
              {
                if(logger != null && logger.isLoggable(Level.ALL)) logger.severe("Failed to start the bonding (pairing) process with the device: " + foundDevice);
                foundDevice = null;
              }
            }
          }
          else
          {
            // An interrupt during this sleep throws InterruptedException, which the outer catch
            // handles.
            Thread.sleep(2000L);
          }

          if(logger != null && logger.isLoggable(Level.ALL)) logger.info("deviceBonded : " + deviceBonded + " ; deviceNotBonded: " + deviceNotBonded);

          // Reached only when no step above threw. Every failure path goes to the catch instead.
          context.unregisterReceiver(this.receiver);
      }
      catch (Exception e)
      {
        // Also catches a RuntimeException from Looper.prepare in the retry and an interrupt during
        // the 2-second sleep.
        e.printStackTrace();
        // Unregisters the receiver that the steps before the failure left registered, if any.
        try { context.unregisterReceiver(this.receiver); } catch (Exception e2) { }
      }
      
      // Returns whatever foundDevice holds when the method ends, including after a caught failure.
      return foundDevice;
    }
}
