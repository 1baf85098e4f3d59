/*
 * Connects one BLE sensor per request: scanAndConnect stores the kind and starts a scan filtered
 * to that kind's service, with a timeout posted on the main looper. onLeScan connects the first
 * acceptable device, and its GATT callback stores the state in the kind's status field and
 * forwards kind*10+state through BleService. If nothing is accepted in time, the timeout stops the
 * scan and sends kind*10+7.
 */
package com.raltalin.cadence.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raltalin.cadence.module.MyApplication;
import com.raltalin.cadence.utils.SpUtil;

import java.util.UUID;

/**
 * Scans for and connects the sensors. Kinds are 0 bike, 1 HRM, 2 watch. Each connection change
 * sends kind*10+state to BleService's handler; kind*10+7 means nothing was found in time.
 */
public class BleController implements BluetoothAdapter.LeScanCallback {
	/**
	 * Indexed by kind: 0 speed and cadence, 1 heart rate, 2 the watch.
	 */
	private static final UUID[] SERVICES={BleService.CSC_SERVICE, BleService.HRP_SERVICE, BleService.WATCH_SERVICE};
	private static final long SCAN_PERIOD=10000;
	public int cscStatus;
	public int hrpStatus;
	public int watchStatus;
	private final Context context;
	private final BleService service;
	private final BluetoothAdapter adapter=BluetoothAdapter.getDefaultAdapter();
	private final Handler handler=new Handler(Looper.getMainLooper());
	private final BluetoothGatt[] gatts=new BluetoothGatt[3];
	private int scanKind;
	private final Runnable timeout=new Runnable() {
		@Override
		public void run() {
			scan(false, null);
			// For a watch scan this sends 27.
			service.sendMessage(scanKind*10+7);
		}
	};
	BleController(Context context, BleService service) {
		this.context=context;
		this.service=service;
	}
	/** Starts a scan for devices offering the service, or stops the running one. */
	public void scan(boolean enable, UUID service){
		// Cancelling the old timeout and scan first keeps one scan and one deadline running.
		handler.removeCallbacks(timeout);
		adapter.stopLeScan(this);
		if(enable){
			adapter.startLeScan(new UUID[]{service}, this);
			handler.postDelayed(timeout, SCAN_PERIOD);
		}
	}
	public void scanAndConnect(int kind){
		scanKind=kind;
		scan(true, SERVICES[kind]);
	}
	/** Connects the first device found whose address is the stored one, or any when none is stored. */
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Held in a final so the callback reports the kind of this connection even if scanKind
		// changes later.
		final int kind=scanKind;
		String bonded=getBondedAddress(kind);
		if(bonded==null||bonded.equals(device.getAddress())){
			// Stopping first also cancels the timeout, so no 7 message follows a match.
			scan(false, null);
			gatts[kind]=device.connectGatt(context, false, new BluetoothGattCallback() {
				@Override
				public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
					setStatus(kind, newState);
					// A heart rate sensor reaching state 2 sends 12.
					service.sendMessage(kind*10+newState);
				}
			});
		}
	}
	public void disconnect(int kind){
		if(gatts[kind]!=null){
			gatts[kind].disconnect();
			gatts[kind].close();
			gatts[kind]=null;
		}
		// Runs even when no connection exists, so the field ends at 0 either way.
		setStatus(kind, BluetoothProfile.STATE_DISCONNECTED);
	}
	private String getBondedAddress(int kind){
		SpUtil sp=MyApplication.getInstance().getSpUtil();
		switch (kind) {
		case 0:
			return sp.getBondedDevice_csc();
		case 1:
			return sp.getBondedDevice_hrp();
		default:
			return sp.getBondedDevice_watch();
		}
	}
	private void setStatus(int kind, int state){
		switch (kind) {
		case 0:
			cscStatus=state;
			break;
		case 1:
			hrpStatus=state;
			break;
		case 2:
			watchStatus=state;
			break;
		}
	}
}
