/*
 * Reuses HistoryBikeView's vertical layout and appends a HistoryHrmView, so heart rate appears
 * below speed and cadence.
 */
package com.raltalin.cadence.widget;

import android.content.Context;

import com.raltalin.cadence.entity.HistoryClass;

/** Speed and cadence, then heart rate. */
public class HistoryBikeHrmView extends HistoryBikeView {
	public HistoryBikeHrmView(Context context, HistoryClass history) {
		super(context, history);
		addView(new HistoryHrmView(context, history));
	}
}
