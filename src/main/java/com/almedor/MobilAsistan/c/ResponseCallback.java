/*
 * Receives a finished request's OK or FAIL flag together with its response text.
 */
package com.almedor.MobilAsistan.c;

public interface ResponseCallback {
	public void executed(ResultCode result, String response);
}
