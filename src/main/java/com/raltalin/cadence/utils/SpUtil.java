package com.raltalin.cadence.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored address of each paired sensor, or null when none is paired.
 */
public class SpUtil {
	private final SharedPreferences sp;
	public SpUtil(Context context) {
		sp=context.getSharedPreferences("bonded_device", Context.MODE_PRIVATE);
	}
	public String getBondedDevice_csc(){
		return sp.getString("csc", null);
	}
	public String getBondedDevice_hrp(){
		return sp.getString("hrp", null);
	}
	public String getBondedDevice_watch(){
		return sp.getString("watch", null);
	}
	/** A null address removes the stored one. */
	public void setBondedDevice_csc(String address){
		sp.edit().putString("csc", address).apply();
	}
	public void setBondedDevice_hrp(String address){
		sp.edit().putString("hrp", address).apply();
	}
	public void setBondedDevice_watch(String address){
		sp.edit().putString("watch", address).apply();
	}
}
