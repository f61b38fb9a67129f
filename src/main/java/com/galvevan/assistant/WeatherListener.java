/*
 * Receives the weather icon code from WeatherTask, with "02d" on failure.
 */
package com.galvevan.assistant;

public interface WeatherListener {
	public void onIconReady(String iconCode);
}
