/*
 * Checked exception type with no fields, message or custom constructor.
 */
package com.almedor.MobilAsistan.data.actions;

public class ActivityNotSetException extends Exception {
}
