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
		// The hint is added as a bare text view with no pointer arrow and no show animation, both
		// of which the SuperToolTips library's tooltip has.
		ToolTipView toolTipView = new ToolTipView(getContext(), toolTip, view);
		addView(toolTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return toolTipView;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int[] layoutPosition = new int[2];
		int[] viewPosition = new int[2];
		getLocationInWindow(layoutPosition);
		for (int i = 0; i < getChildCount(); i++) {
			ToolTipView toolTipView = (ToolTipView) getChildAt(i);
			toolTipView.target.getLocationInWindow(viewPosition);
			toolTipView.setTranslationX(Math.min(viewPosition[0] - layoutPosition[0],
					getWidth() - toolTipView.getWidth()));
			toolTipView.setTranslationY(Math.max(0, viewPosition[1] - layoutPosition[1]
					- toolTipView.getHeight()));
		}
	}
}
