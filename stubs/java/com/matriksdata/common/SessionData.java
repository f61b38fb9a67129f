package com.matriksdata.common;

import org.json.JSONArray;

/**
 * Stand-in for the maker's com.matriksdata library (not served): data kept for the running
 * session.
 */
public class SessionData {

    private static SessionData instance;

    /** The customer's accounts, [{text, account_id}]. */
    public JSONArray accountOptions;

    public static synchronized SessionData getInstance() {
        if (instance == null) {
            instance = new SessionData();
        }
        return instance;
    }
}
