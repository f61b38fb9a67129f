/*
 * Static conversation state shared by ApiRequestTask and ResponseRouter; reset returns it to mode
 * 1 with nothing pending.
 */
package com.galvevan.assistant;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AssistantState {
    /* STATE OF CURRENT CONVERSATION */
    protected static String currentParamName = null;
    protected static String operationMethod = null;
    protected static JSONArray operationInputs = null;
    protected static JSONObject currentParam;
    protected static JSONObject currentNode;
    protected static List<String> suggestions = null;
    protected static String currentText;
    /**
     * Raised by each parameter question; ResponseRouter ends the session when an answer gives no
     * value and this is already 2.
     */
    protected static int retries = 0;
    /**
     * Mode 2 makes the next ApiRequestTask call getDetail; ResponseRouter also sets 3 to 7.
     */
    protected static int mode = 1;

    protected static void reset(){
        mode = 1;
        currentParamName = null;
        currentText = null;
        currentParam = null;
        retries = 0;
        currentNode = null;
        operationMethod = null;
        operationInputs = null;
        suggestions = null;
    }
}
