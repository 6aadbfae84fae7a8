/*
 * A generic callback that supplies a result of type T through getResult and receives failures
 * through onError.
 */
package com.symerel.shreddit.v2.ui;

public interface ResultCallback<T> {

	T getResult();

	void onError(Throwable t);
}
