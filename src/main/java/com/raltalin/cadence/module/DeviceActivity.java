/*
 * Lists the stored addresses of three device kinds (bike sensor, heart-rate monitor and watch),
 * each with one button that adds or removes it. Addresses are read from the SpUtil preferences
 * into fields, where null means no device, and setAddress redraws all three rows from those
 * fields. Adding opens DeviceListActivity for the matching service and saves the chosen device's
 * address when that screen returns. Removing clears the stored address and disconnects that device
 * through the controller.
 */
package com.raltalin.cadence.module;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalin.cadence.ble.BleService;
import com.raltalin.module.R;

public class DeviceActivity extends Activity implements View.OnClickListener {
	private ImageView bu_back;
	private TextView tv_csc;
	private TextView tv_hrm;
	private TextView tv_watch;
	private Button bu_csc;
	private Button bu_hrm;
	private Button bu_watch;
	private String csc;
	private String hrm;
	private String watch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);
		init();
	}
	private void init(){
		tv_csc=(TextView)findViewById(R.id.device_csc_address);
		tv_hrm=(TextView)findViewById(R.id.device_hrm_address);
		tv_watch=(TextView)findViewById(R.id.device_watch_address);
		bu_csc=(Button)findViewById(R.id.device_csc_remove);
		bu_hrm=(Button)findViewById(R.id.device_hrm_remove);
		bu_watch=(Button)findViewById(R.id.device_watch_remove);
		bu_csc.setOnClickListener(this);
		bu_hrm.setOnClickListener(this);
		bu_watch.setOnClickListener(this);
		//设置mac地址
		csc=MyApplication.getInstance().getSpUtil().getBondedDevice_csc();
		hrm=MyApplication.getInstance().getSpUtil().getBondedDevice_hrp();
		watch=MyApplication.getInstance().getSpUtil().getBondedDevice_watch();
		setAddress();
		//返回键
		bu_back=(ImageView)findViewById(R.id.device_back);
		bu_back.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			Bundle bundle=data.getExtras();
			BluetoothDevice device=bundle.getParcelable(BluetoothDevice.EXTRA_DEVICE);
			if(device!=null){
				switch (requestCode) {
				case 0:
					csc=device.getAddress();
					MyApplication.getInstance().getSpUtil().setBondedDevice_csc(device.getAddress());
					break;
				case 1:
					hrm=device.getAddress();
					MyApplication.getInstance().getSpUtil().setBondedDevice_hrp(device.getAddress());
					break;
				case 2:
					watch=device.getAddress();
					MyApplication.getInstance().getSpUtil().setBondedDevice_watch(device.getAddress());
					break;
				}
				setAddress();
			}
		}
	}
	/**
	 * A null address shows "N/A" with an "Add" label; any other value shows the address with
	 * "Remove". This matches the branch onClick takes for that row.
	 */
	private void setAddress(){
		if(csc!=null){
			tv_csc.setText(csc);
			bu_csc.setText("Remove");
		}else{
			tv_csc.setText("N/A");
			bu_csc.setText("Add");
		}
		if(hrm!=null){
			tv_hrm.setText(hrm);
			bu_hrm.setText("Remove");
		}else{
			tv_hrm.setText("N/A");
			bu_hrm.setText("Add");
		}
		if(watch!=null){
			tv_watch.setText(watch);
			bu_watch.setText("Remove");
		}
		else{
			tv_watch.setText("N/A");
			bu_watch.setText("Add");
		}
	}
	/**
	 * The device index doubles as the request code, which onActivityResult uses to know which slot
	 * to fill; the matching service UUID string is passed as the "uid" extra.
	 */
	private void addDevice(int device){
		Intent intent=new Intent(this, DeviceListActivity.class);
		Bundle dataBundle=new Bundle();
		switch (device) {
		case 0://单车设备
			dataBundle.putString("uid", BleService.CSC_SERVICE.toString());
			break;
		case 1://hrm
			dataBundle.putString("uid", BleService.HRP_SERVICE.toString());
			break;
		case 2://watch
			dataBundle.putString("uid", BleService.WATCH_SERVICE.toString());
			break;
		}
		intent.putExtras(dataBundle);
		startActivityForResult(intent, device, dataBundle);
	}
	@Override
	public void onClick(View v) {
		// Each row's button adds when its field is null and otherwise removes. setAddress runs
		// after either path, so a removal shows at once, while an added device appears only when
		// onActivityResult redraws.
		switch (v.getId()) {
		case R.id.device_back:
			finish();
			break;
		case R.id.device_hrm_remove:
			if(hrm==null){
				addDevice(1);
			}
			else{
				MyApplication.getInstance().getSpUtil().setBondedDevice_hrp(null);
				hrm=null;
				MyApplication.getInstance().mService.mBleController.disconnect(1);
			}
			break;
		case R.id.device_csc_remove:
			if(csc==null){
				addDevice(0);
			}
			else{
				MyApplication.getInstance().getSpUtil().setBondedDevice_csc(null);
				csc=null;
				MyApplication.getInstance().mService.mBleController.disconnect(0);
			}
			break;
		case R.id.device_watch_remove:
			if(watch==null){
				addDevice(2);
			}
			else{
				MyApplication.getInstance().getSpUtil().setBondedDevice_watch(null);
				watch=null;
				MyApplication.getInstance().mService.mBleController.disconnect(2);
			}
			break;
		}
		setAddress();
	}
}
