/*
 * Receives the "results" object of a movie reply, or null when the request or parsing failed.
 */
package com.galvevan.assistant;

import org.json.JSONObject;

public interface ResponseListener {
	public void respond(JSONObject json);
}
