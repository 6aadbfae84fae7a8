/*
 * A callback with no arguments and no result, run only for its side effects.
 */
package com.symerel.shreddit.v2.ui;

public interface Action {
	
	void run();
}
