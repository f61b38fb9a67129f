package com.almedor.MobilAsistan.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Walks a key path through a JSON string or object. Every getter gives null (hasJsonElement
 * false) for bad JSON, a missing key or a node of another type, and never throws: callers ask for
 * an object and then for an array where a node may be either.
 */
public class JsonUtils {

	public static JsonElement getJsonElement(String json, String... path) {
		try {
			return walk(JsonParser.parseString(json), path);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static boolean hasJsonElement(String json, String... path) {
		return getJsonElement(json, path) != null;
	}

	public static JsonObject getJsonObject(String json, String... path) {
		return asObject(getJsonElement(json, path));
	}

	public static JsonObject getJsonObject(JsonObject object, String... path) {
		return asObject(walk(object, path));
	}

	public static JsonArray getJsonArray(String json, String... path) {
		return asArray(getJsonElement(json, path));
	}

	public static JsonArray getJsonArray(JsonObject object, String... path) {
		return asArray(walk(object, path));
	}

	public static String getJsonString(String json, String... path) {
		return asString(getJsonElement(json, path));
	}

	public static String getJsonString(JsonObject object, String... path) {
		return asString(walk(object, path));
	}

	public static JsonObject getJsonObjectAt(JsonArray array, int index) {
		if (array == null || index < 0 || index >= array.size()) {
			return null;
		}
		return asObject(array.get(index));
	}

	private static JsonElement walk(JsonElement node, String... path) {
		for (String key : path) {
			if (node == null || !node.isJsonObject()) {
				return null;
			}
			node = node.getAsJsonObject().get(key);
		}
		return node == null || node.isJsonNull() ? null : node;
	}

	private static JsonObject asObject(JsonElement e) {
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	private static JsonArray asArray(JsonElement e) {
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
	}

	private static String asString(JsonElement e) {
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}
}
