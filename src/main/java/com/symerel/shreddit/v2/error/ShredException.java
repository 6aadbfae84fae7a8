package com.symerel.shreddit.v2.error;

/**
 * Checked exception; the message is kept in its own private field and given to getMessage.
 */
public class ShredException extends Exception {

	private String message;

	public ShredException(String message) {
		super(message);
		this.message = message;
	}
}
