/*
 * Lets the user pick one BLE device: onCreate starts a scan filtered to the service UUID passed as
 * "uid", scan results are added to the list on the UI thread, and a tap stops the scan and returns
 * the chosen device with RESULT_OK. Leaving the screen stops the scan as well.
 */
package com.raltalin.cadence.module;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltalin.module.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Scans for devices offering the service under "uid" and returns the tapped one under
 * BluetoothDevice.EXTRA_DEVICE.
 */
public class DeviceListActivity extends Activity implements BluetoothAdapter.LeScanCallback,AdapterView.OnItemClickListener {
	private BluetoothAdapter adapter;
	/**
	 * Kept in the same order as the list rows, so a tapped position indexes this list directly.
	 */
	private List<BluetoothDevice> devices=new ArrayList<BluetoothDevice>();
	private ArrayAdapter<String> listAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);
		listAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView lv=(ListView)findViewById(R.id.device_list_lv);
		lv.setAdapter(listAdapter);
		lv.setOnItemClickListener(this);
		adapter=BluetoothAdapter.getDefaultAdapter();
		// UUID.fromString throws if the extra is absent or malformed, so callers must pass it.
		adapter.startLeScan(new UUID[]{UUID.fromString(getIntent().getStringExtra("uid"))}, this);
	}
	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// BluetoothDevice equality is by address, so a device advertising again adds no
				// second row.
				if(!devices.contains(device)){
					devices.add(device);
					listAdapter.add(device.getName()+"\n"+device.getAddress());
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.stopLeScan(this);
		Intent intent=new Intent();
		intent.putExtra(BluetoothDevice.EXTRA_DEVICE, devices.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.stopLeScan(this);
	}
}
