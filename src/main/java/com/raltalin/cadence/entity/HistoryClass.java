/*
 * Holds one row of the history table, filled once by the constructor and read through getters
 * only; nothing changes a record after it is built.
 */
package com.raltalin.cadence.entity;

/**
 * One ride record. flag: 0 bike, 1 HRM, 2 watch, 3 bike plus HRM; isRead: 0 unread, 1 read.
 */
public class HistoryClass {
	private int _id;
	private int flag;
	private String date;
	private String time;
	private int isRead;
	private float speed;
	private int cadence;
	private int heartRate;
	/**
	 * Arguments follow the table's column order, which is how DbUtil.getHistoryList passes cursor
	 * columns 0 to 7.
	 */
	public HistoryClass(int _id, int flag, String date, String time, int isRead, float speed, int cadence, int heartRate) {
		this._id=_id;
		this.flag=flag;
		this.date=date;
		this.time=time;
		this.isRead=isRead;
		this.speed=speed;
		this.cadence=cadence;
		this.heartRate=heartRate;
	}
	public int get_id() {
		return _id;
	}
	public int getFlag() {
		return flag;
	}
	public String getDate() {
		return date;
	}
	public String getTime() {
		return time;
	}
	public int getIsRead() {
		return isRead;
	}
	public float getSpeed() {
		return speed;
	}
	public int getCadence() {
		return cadence;
	}
	public int getHeartRate() {
		return heartRate;
	}
}
