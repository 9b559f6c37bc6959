/*
 * Runs BluetoothCardReaderFinder under Robolectric with shadow devices and a scripted radio. It
 * covers bonded lookups and name lists, unpairing, and discoverAndBond, which runs on another
 * thread while the test plays discovery and bond broadcasts. The context wrapper counts receiver
 * registrations. radio waits for them before broadcasting, then idles the main looper so the
 * receivers run. The latch serves one run and must be replaced before a second run.
 */
package com.sylavex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothCardReaderFinderTest
{
    private CountDownLatch registered = new CountDownLatch(3); // discoverAndBond registers three filters
    /**
     * Delegates to the application, so registrations land where the last test looks for leftovers,
     * and counts each registration on the latch.
     */
    private final Context context = new ContextWrapper(RuntimeEnvironment.getApplication())
    {
      @Override
      public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
      {
        Intent sticky = super.registerReceiver(receiver, filter);
        registered.countDown();
        return sticky;
      }
    };

    /**
     * bondable tells the shadow whether createBond on this device succeeds.
     */
    private static BluetoothDevice device(String address, String name, boolean bondable)
    {
      BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
      shadowOf(device).setName(name);
      shadowOf(device).setCreatedBond(bondable);
      return device;
    }

    private static void bond(BluetoothDevice... devices)
    {
      // A LinkedHashSet keeps the given order, which the name list and the first-match lookups
      // depend on.
      shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<>(Arrays.asList(devices)));
    }

    private static Intent found(BluetoothDevice device)
    {
      return new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
    }

    private static Intent bondState(BluetoothDevice device, int state)
    {
      return new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state);
    }

    /** Plays the radio once the run has registered its receiver, and waits for the run's answer. */
    private BluetoothDevice radio(Future<BluetoothDevice> run, Intent... broadcasts) throws Exception
    {
      // Broadcasts sent before the run registers would reach no receiver, so all three
      // registrations are awaited first.
      assertTrue(registered.await(10, TimeUnit.SECONDS));
      for (Intent intent : broadcasts) context.sendBroadcast(intent);
      // Runs the receivers queued on the main looper; the worker-thread run answers only once they
      // have handled the broadcasts.
      shadowOf(Looper.getMainLooper()).idle();
      return run.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void example_pairsDiscoveredReader() throws Exception
    {
      BluetoothDevice reader = device("00:11:22:33:44:01", "SPm20-0001", true);
      bond(device("00:11:22:33:44:02", "Headset", false));

      // The named reader is not among the bonded devices, so the example falls back to discovery.
      Future<BluetoothDevice> run = CardReaderExample.findReader(context, "spm20-0001");

      // A reader with another name is found first and passed over: the name match ignores case but
      // must be exact.
      assertSame(reader, radio(run, found(device("00:11:22:33:44:03", "SPm20-0002", true)), found(reader), bondState(reader, BluetoothDevice.BOND_BONDED)));
      assertEquals(BluetoothDevice.BOND_BONDED, reader.getBondState());
    }

    @Test
    public void findCardReaderDevice_byPrefixOrNameIgnoringCase()
    {
      BluetoothDevice reader = device("00:11:22:33:44:01", "PosMate-42", false);
      bond(device("00:11:22:33:44:02", "Headset", false), device("00:11:22:33:44:03", "posmate-7", false), reader);

      // With no name, the lowercase posmate-7 is skipped, so the reader prefix is matched
      // case-sensitively.
      assertSame(reader, BluetoothCardReaderFinder.findCardReaderDevice(null, null));
      assertSame(reader, BluetoothCardReaderFinder.findCardReaderDevice(null, "POSMATE-42"));
      // A named lookup needs the whole name; a prefix of it finds nothing.
      assertNull(BluetoothCardReaderFinder.findCardReaderDevice(null, "PosMate-4"));
    }

    @Test
    public void listCardReaderNames_keepsReaderPrefixesOnly()
    {
      bond(device("00:11:22:33:44:01", "SPm3x", false), device("00:11:22:33:44:02", "Headset", false),
           device("00:11:22:33:44:03", "NEP-7", false), device("00:11:22:33:44:04", "nep-8", false));

      // nep-8 is dropped for its case, and the names keep the bonded order.
      assertEquals(Arrays.asList("SPm3x", "NEP-7"), BluetoothCardReaderFinder.listCardReaderNames(null, BluetoothAdapter.getDefaultAdapter()));
    }

    @Test
    public void noAdapter_nothingFound()
    {
      ShadowBluetoothAdapter.setIsBluetoothSupported(false);

      // With Bluetooth reported unsupported, both calls give an empty answer instead of failing.
      assertNull(BluetoothCardReaderFinder.findCardReaderDevice(null, null));
      assertTrue(BluetoothCardReaderFinder.listCardReaderNames(null, BluetoothAdapter.getDefaultAdapter()).isEmpty());
    }

    @Test
    public void unpairDevice_removesBond()
    {
      BluetoothDevice reader = device("00:11:22:33:44:01", "NEP-1", true);
      shadowOf(reader).setBondState(BluetoothDevice.BOND_BONDED);

      BluetoothCardReaderFinder.unpairDevice(null, reader);

      assertEquals(BluetoothDevice.BOND_NONE, reader.getBondState());
    }

    @Test
    public void discoverAndBond_bondRefused_endsNotBonded() throws Exception
    {
      BluetoothCardReaderFinder finder = new BluetoothCardReaderFinder();
      BluetoothDevice reader = device("00:11:22:33:44:01", "Lecteur-9", true);
      BluetoothDevice other = device("00:11:22:33:44:02", "dilizi-2", true);

      // discoverAndBond blocks, so it runs on a pool thread while radio plays the broadcasts.
      Future<BluetoothDevice> run = CompletableFuture.supplyAsync(() -> finder.discoverAndBond(null, context, null));

      // a bond change of another device is not the run's
      assertSame(reader, radio(run, found(reader), bondState(other, BluetoothDevice.BOND_BONDED), bondState(reader, BluetoothDevice.BOND_BONDING), bondState(reader, BluetoothDevice.BOND_NONE)));
      // The reader is still returned after its bond fell from BONDING to NONE; only the flags show
      // that bonding failed.
      assertTrue(finder.deviceNotBonded);
      assertFalse(finder.deviceBonded);

      // a second run of the same finder that finds nothing keeps nothing of the first
      registered = new CountDownLatch(3);
      run = CompletableFuture.supplyAsync(() -> finder.discoverAndBond(null, context, null));
      // Only DISCOVERY_FINISHED is sent, so no reader is found and the run ends with null.
      assertNull(radio(run, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)));
      assertFalse(finder.deviceNotBonded);
    }

    @Test
    public void discoverAndBond_noReaderFound_returnsNull() throws Exception
    {
      BluetoothCardReaderFinder finder = new BluetoothCardReaderFinder();

      Future<BluetoothDevice> run = CompletableFuture.supplyAsync(() -> finder.discoverAndBond(null, context, null));

      assertNull(radio(run, found(device("00:11:22:33:44:02", "Headset", true)), new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)));
      assertFalse(finder.discovered);
      // Once the run ends, none of its receivers remain registered on the application.
      assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }
}
