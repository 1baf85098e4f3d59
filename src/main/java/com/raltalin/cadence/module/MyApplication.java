package com.raltalin.cadence.module;

import android.app.Application;
import android.widget.Toast;

import com.raltalin.cadence.ble.BleController;
import com.raltalin.cadence.ble.BleService;
import com.raltalin.cadence.entity.HistoryClass;
import com.raltalin.cadence.utils.DbUtil;
import com.raltalin.cadence.utils.SpUtil;

import java.util.List;

/**
 * Holds what the screens share: preferences, the database, the BLE service and controller, and the
 * history list with the index of the record chosen in it.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private SpUtil spUtil;
	private DbUtil dbUtil;
	private List<HistoryClass> historyList;
	public int curIndex;
	public BleService mService;
	public BleController mBleController;
	@Override
	public void onCreate() {
		super.onCreate();
		instance=this;
		spUtil=new SpUtil(this);
		dbUtil=new DbUtil(this);
		mService=new BleService(this);
		mBleController=mService.mBleController;
	}
	public static MyApplication getInstance(){
		return instance;
	}
	public void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	public SpUtil getSpUtil(){
		return spUtil;
	}
	public DbUtil getDbUtil(){
		return dbUtil;
	}
	/** Reads all records again on every call. */
	public List<HistoryClass> getHistoryList(){
		historyList=dbUtil.getHistoryList();
		return historyList;
	}
	public void releaseHistoryList(){
		historyList=null;
	}
}
