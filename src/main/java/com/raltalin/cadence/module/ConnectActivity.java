/*
 * Starts a BLE scan-and-connect for the device kind given in the "device" extra and closes once
 * the wanted connection is reached. The shared service is handed this screen's handler, and each
 * message it posts makes the handler check the controller's connection states. A combined bike and
 * HRM request connects the bike first, then the HRM.
 */
package com.raltalin.cadence.module;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.raltalin.module.R;

public class ConnectActivity extends Activity {
	private int device;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conncet);
		// 0 is bike, 1 HRM, 2 watch, and 3 bike plus HRM; a missing extra gives -1, which no case
		// in the handler matches.
		device=this.getIntent().getIntExtra("device", -1);
		MyApplication.getInstance().mService.setActivityHandler(handler);
		if(device==3){
			MyApplication.getInstance().mBleController.scanAndConnect(0);
		}else{
			MyApplication.getInstance().mBleController.scanAndConnect(device);
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any of these message codes ends the screen with RESULT_OK.
			if(msg.what==17||msg.what==7||msg.what==27){
				setResult(RESULT_OK);
				finish();
				return;
			}
			// Every other message stops the scan before checking status.
			MyApplication.getInstance().mBleController.scan(false, null);
			// A device value outside 0 to 3 only stops the scan here and leaves the screen open.
			switch (device) {
			case 0://单独连接bike设备
				if(MyApplication.getInstance().mBleController.cscStatus==BluetoothProfile.STATE_CONNECTED){
					setResult(1);
					finish();
				}
				break;
			case 1://单独连接HRM
				if(MyApplication.getInstance().mBleController.hrpStatus==BluetoothProfile.STATE_CONNECTED){
					setResult(1);
					finish();
				}
				break;
			case 2://单独连接Watch
				if(MyApplication.getInstance().mBleController.watchStatus==BluetoothProfile.STATE_CONNECTED){
					setResult(1);
					finish();
				}
				break;
			case 3://连接bike和HRM
				if(MyApplication.getInstance().mBleController.cscStatus==BluetoothProfile.STATE_CONNECTED&&MyApplication.getInstance().mBleController.hrpStatus==BluetoothProfile.STATE_CONNECTED){
					setResult(1);
					finish();
					return;
				}
				//没有连接bike
				if(MyApplication.getInstance().mBleController.cscStatus!=BluetoothProfile.STATE_CONNECTED){
					MyApplication.getInstance().mBleController.scanAndConnect(0);
					return;
				}
				//没有连接HRP
				if(MyApplication.getInstance().mBleController.hrpStatus!=BluetoothProfile.STATE_CONNECTED){
					MyApplication.getInstance().mBleController.scanAndConnect(1);
					return;
				}
				break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service lets go of this screen's handler and scanning is stopped again when the screen closes.
		MyApplication.getInstance().mService.setActivityHandler(null);
		handler.removeCallbacksAndMessages(null);
		handler=null;
		MyApplication.getInstance().mBleController.scan(false, null);
	}
}
