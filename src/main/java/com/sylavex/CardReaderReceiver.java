package com.sylavex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver of BluetoothCardReaderFinder: it sets the flags and foundDevice that discoverAndBond
 * polls. Broadcasts arrive on the main thread while discoverAndBond waits on its own thread.
 */
final class CardReaderReceiver extends BroadcastReceiver
{
    private final BluetoothCardReaderFinder finder;

    CardReaderReceiver(BluetoothCardReaderFinder finder)
    {
      this.finder = finder;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      String action = intent.getAction();
      BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

      if(BluetoothDevice.ACTION_FOUND.equals(action))
      {
        // The first match of a run is kept; discoverAndBond stops the discovery once it sees it.
        if(device != null && !finder.discovered)
        {
          String name = device.getName();

          if(finder.targetName == null ? BluetoothCardReaderFinder.isCardReaderName(name) : finder.targetName.equalsIgnoreCase(name))
          {
            finder.foundDevice = device;
            finder.discovered = true;
          }
        }
      }
      else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
      {
        finder.discoveryFinished = true;
      }
      else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
      {
        if(device != null && device.equals(finder.foundDevice))
        {
          int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);

          if(state == BluetoothDevice.BOND_BONDED) finder.deviceBonded = true;
          else if(state == BluetoothDevice.BOND_NONE) finder.deviceNotBonded = true;
        }
      }
    }
}
