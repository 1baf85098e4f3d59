/*
 * A ListView that adds no behaviour; its two-argument constructor is the one layout inflation
 * calls.
 */
package com.raltalin.cadence.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CornerListView extends ListView {
	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
