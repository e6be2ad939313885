/*
 * Small replacement for the SuperToolTips library's ToolTipView: one hint's text in its colour,
 * shown above its target view, removed on request, reporting taps to its listener.
 */
package com.haarman.supertooltips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToolTipView extends TextView {

	public interface OnToolTipViewClickedListener {
		void onToolTipViewClicked(ToolTipView toolTipView);
	}

	final View target;

	ToolTipView(Context context, ToolTip toolTip, View target) {
		super(context);
		this.target = target;
		setText(toolTip.text);
		setBackgroundColor(toolTip.color);
		setTextColor(0xFFFFFFFF);
		setPadding(12, 8, 12, 8);
	}

	public void setOnToolTipViewClickedListener(final OnToolTipViewClickedListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onToolTipViewClicked(ToolTipView.this);
			}
		});
	}

	public void remove() {
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}
}
