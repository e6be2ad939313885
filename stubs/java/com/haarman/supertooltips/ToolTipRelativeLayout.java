/*
 * Small replacement for the SuperToolTips library's ToolTipRelativeLayout: shows a hint just
 * above the view it points at.
 */
package com.haarman.supertooltips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ToolTipRelativeLayout extends RelativeLayout {

	public ToolTipRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolTipView showToolTipForView(ToolTip toolTip, View view) {
		ToolTipView toolTipView = new ToolTipView(getContext(), toolTip);
		int[] layoutPosition = new int[2];
		int[] viewPosition = new int[2];
		getLocationInWindow(layoutPosition);
		view.getLocationInWindow(viewPosition);
		toolTipView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = Math.max(0, viewPosition[0] - layoutPosition[0]);
		params.topMargin = Math.max(0, viewPosition[1] - layoutPosition[1]
				- toolTipView.getMeasuredHeight());
		addView(toolTipView, params);
		return toolTipView;
	}
}
