package com.raltalin.cadence.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltalin.cadence.utils.DataUtil;
import com.raltalin.module.R;

/**
 * The launcher: opens every screen and shows the last connecting or tire result.
 */
public class MainActivity extends Activity {
	private static final int REQUEST_TIRE=4;
	private TextView tv_result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tv_result=(TextView)findViewById(R.id.main_result);
		// BLE scans find nothing without the location permission.
		if(Build.VERSION.SDK_INT>=23){
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
		}
	}
	/** Set on every button by android:onClick in activity_main. */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bike:
			connect(0);
			break;
		case R.id.main_hrm:
			connect(1);
			break;
		case R.id.main_watch:
			connect(2);
			break;
		case R.id.main_bike_hrm:
			connect(3);
			break;
		case R.id.main_device:
			startActivity(new Intent(this, DeviceActivity.class));
			break;
		case R.id.main_history:
			startActivity(new Intent(this, HistoryListActivity.class));
			break;
		case R.id.main_tire:
			startActivityForResult(new Intent(this, ChooseTireActivity.class), REQUEST_TIRE);
			break;
		}
	}
	private void connect(int device){
		Intent intent=new Intent(this, ConnectActivity.class);
		intent.putExtra("device", device);
		startActivityForResult(intent, device);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode!=REQUEST_TIRE){
			tv_result.setText(resultCode==1?"Connected":"Not connected");
		}else if(data!=null){
			// "id" is a preset's index, or the custom size in mm (300..5000).
			int id=data.getIntExtra("id", 0);
			tv_result.setText(id<DataUtil.bikeTireSize.length-1?"Tire: "+DataUtil.bikeTireSize[id]:"Tire: "+id+" mm");
		}
	}
}
