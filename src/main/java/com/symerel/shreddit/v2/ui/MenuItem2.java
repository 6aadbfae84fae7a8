/*
 * Pairs a menu title with the click listener to call for it. Both are set once in the constructor
 * and read through the getters.
 */
package com.symerel.shreddit.v2.ui;

import android.view.View;

public class MenuItem2 {
	
	String title;
	View.OnClickListener clickListener;
	
	public MenuItem2(String title, View.OnClickListener clickListener) {
		this.title = title;
		this.clickListener = clickListener;
	}

	public String getTitle() {
		return title;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
