/*
 * Small replacement for the SuperToolTips library's ToolTip: the text and colour of one hint.
 */
package com.haarman.supertooltips;

public class ToolTip {

	String text;
	int color;

	public ToolTip withText(String text) {
		this.text = text;
		return this;
	}

	public ToolTip withColor(int color) {
		this.color = color;
		return this;
	}
}
