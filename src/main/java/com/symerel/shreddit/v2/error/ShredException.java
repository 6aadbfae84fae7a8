package com.symerel.shreddit.v2.error;

/**
 * Checked exception; the message is kept in its own private field.
 */
public class ShredException extends Exception {

	private String message;

	public ShredException(String message) {
		this.message = message;
	}
}
