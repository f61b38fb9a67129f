/*
 * Checks JsonUtils path lookups on SOAP-shaped JSON, where a node with one child arrives as an
 * object and a node with several arrives as an array. Each getter walks the given keys from a
 * String or a JsonObject and gives null rather than throwing for a missing key, unparsable text,
 * null input or a value of the wrong kind. String reads are checked on both text and numeric
 * values.
 */
package com.almedor.MobilAsistan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class JsonUtilsTest {

    /**
     * Here Customer and Account are single objects, and Id is the string "7".
     */
    private static final String ONE = "{\"soap:Envelope\":{\"soap:Body\":{\"R\":{\"Customer\":{\"Id\":\"7\",\"Accounts\":{\"Account\":{\"AccountId\":3}}}}}}}";
    /**
     * Here Customer is a one-element array, Id is the number 7 and Account is an array of two.
     */
    private static final String MANY = "{\"soap:Envelope\":{\"soap:Body\":{\"R\":{\"Customer\":[{\"Id\":7,\"Accounts\":{\"Account\":[{\"AccountId\":3},{\"AccountId\":4}]}}]}}}}";

    @Test
    public void oneOrManyNodeIsAnObjectOrAnArrayButNeverBoth() {
        JsonObject customer = JsonUtils.getJsonObject(ONE, "soap:Envelope", "soap:Body", "R", "Customer");
        assertNotNull(customer);
        assertNull(JsonUtils.getJsonArray(ONE, "soap:Envelope", "soap:Body", "R", "Customer"));
        assertNotNull(JsonUtils.getJsonObject(customer, "Accounts", "Account"));
        // The object getter and the array getter each answer only for their own kind, so a caller
        // tries both to cover the one-or-many shape.
        assertNull(JsonUtils.getJsonArray(customer, "Accounts", "Account"));

        assertNull(JsonUtils.getJsonObject(MANY, "soap:Envelope", "soap:Body", "R", "Customer"));
        JsonArray customers = JsonUtils.getJsonArray(MANY, "soap:Envelope", "soap:Body", "R", "Customer");
        assertEquals(1, customers.size());
        JsonObject first = JsonUtils.getJsonObjectAt(customers, 0);
        assertNull(JsonUtils.getJsonObject(first, "Accounts", "Account"));
        assertEquals(2, JsonUtils.getJsonArray(first, "Accounts", "Account").size());
        // Index 1 is past the single element, and the result is null, not an exception.
        assertNull(JsonUtils.getJsonObjectAt(customers, 1));
    }

    @Test
    public void missingKeysBadJsonAndWrongTypesGiveNullWithoutThrowing() {
        assertNull(JsonUtils.getJsonObject(ONE, "soap:Envelope", "nope", "R"));
        // Asking for a key below a primitive such as Id gives null.
        assertNull(JsonUtils.getJsonElement(ONE, "soap:Envelope", "soap:Body", "R", "Customer", "Id", "deeper"));
        assertNull(JsonUtils.getJsonObject("{not json", "a"));
        assertNull(JsonUtils.getJsonArray((String) null, "a"));
        assertNull(JsonUtils.getJsonObject((JsonObject) null, "a"));
        // A JSON null counts as absent, both for getJsonString and for hasJsonElement below.
        assertNull(JsonUtils.getJsonString("{\"a\":null}", "a"));
        // An object value is not turned into a string; the result is null.
        assertNull(JsonUtils.getJsonString("{\"a\":{\"b\":1}}", "a"));
        assertFalse(JsonUtils.hasJsonElement("{\"a\":null}", "a"));
        assertFalse(JsonUtils.hasJsonElement("", "a"));
        // An empty object still counts as present.
        assertTrue(JsonUtils.hasJsonElement("{\"soap:Fault\":{}}", "soap:Fault"));
    }

    @Test
    public void stringsAndNumbersReadTheWayTheCallersUseThem() {
        JsonObject customer = JsonUtils.getJsonObject(ONE, "soap:Envelope", "soap:Body", "R", "Customer");
        assertEquals("7", JsonUtils.getJsonString(customer, "Id"));
        // The number 3 is read back as the string "3".
        assertEquals("3", JsonUtils.getJsonString(customer, "Accounts", "Account", "AccountId"));
        // The value is the string "1.5", and Gson's getAsDouble parses it to 1.5.
        assertEquals(1.5, JsonUtils.getJsonElement("{\"yuzde\":\"1.5\"}", "yuzde").getAsDouble(), 0);
        assertEquals("ok", JsonUtils.getJsonString("{\"result\":\"ok\"}", "result"));
    }
}
