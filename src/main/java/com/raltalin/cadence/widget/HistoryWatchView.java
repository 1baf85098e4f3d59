package com.raltalin.cadence.widget;

import android.content.Context;

import com.raltalin.cadence.entity.HistoryClass;

/** The watch records speed, cadence and heart rate. */
public class HistoryWatchView extends HistoryBikeHrmView {
	public HistoryWatchView(Context context, HistoryClass history) {
		super(context, history);
	}
}
