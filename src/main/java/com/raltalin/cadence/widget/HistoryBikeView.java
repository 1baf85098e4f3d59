/*
 * Shows one record's speed and cadence in a single TextView inside a vertical layout that
 * subclasses extend.
 */
package com.raltalin.cadence.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltalin.cadence.entity.HistoryClass;

public class HistoryBikeView extends LinearLayout {
	public HistoryBikeView(Context context, HistoryClass history) {
		super(context);
		setOrientation(VERTICAL);
		TextView tv=new TextView(context);
		// Speed 25.5 with cadence 90 gives two lines.
		tv.setText("Speed: "+history.getSpeed()+" km/h\nCadence: "+history.getCadence()+" rpm");
		addView(tv);
	}
}
