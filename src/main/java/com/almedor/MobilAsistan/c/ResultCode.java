/*
 * Outcome flag the POST tasks report: FAIL marks an error, a non-200 status or a "null" body.
 */
package com.almedor.MobilAsistan.c;

public enum ResultCode {
	OK, FAIL
}
