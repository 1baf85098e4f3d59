package com.raltalin.cadence.ble;

import android.content.Context;
import android.os.Handler;

import java.util.UUID;

/**
 * Holds the GATT service UUIDs of the sensors and the controller, and hands connection messages to
 * the screen in front.
 */
public class BleService {
	/** Cycling Speed and Cadence (0x1816). */
	public static final UUID CSC_SERVICE=UUID.fromString("00001816-0000-1000-8000-00805f9b34fb");
	/** Heart Rate (0x180D). */
	public static final UUID HRP_SERVICE=UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
	/** The watch's own service: one fixed 128-bit UUID. */
	public static final UUID WATCH_SERVICE=UUID.fromString("ad3eb25e-df9f-4eaa-b6a5-ad46a3c6d2b5");
	public BleController mBleController;
	private Handler activityHandler;
	public BleService(Context context) {
		mBleController=new BleController(context, this);
	}
	public void setActivityHandler(Handler handler){
		activityHandler=handler;
	}
	void sendMessage(int what){
		if(activityHandler!=null){
			activityHandler.sendEmptyMessage(what);
		}
	}
}
