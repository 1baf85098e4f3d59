/*
 * Shows one record's heart rate as a single TextView, for example "Heart rate: 140 bpm" for 140.
 */
package com.raltalin.cadence.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalin.cadence.entity.HistoryClass;

public class HistoryHrmView extends LinearLayout {
	public HistoryHrmView(Context context, HistoryClass history) {
		super(context);
		TextView tv=new TextView(context);
		tv.setText("Heart rate: "+history.getHeartRate()+" bpm");
		addView(tv);
	}
}
