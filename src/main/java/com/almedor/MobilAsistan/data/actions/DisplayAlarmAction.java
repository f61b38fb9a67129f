/*
 * Declares an empty class with no fields or behavior.
 */
package com.almedor.MobilAsistan.data.actions;

public class DisplayAlarmAction {
}
