/*
 * Receives a loader's result: a state code and the parsed JSON body, or null.
 */
package com.zentero.http;

import org.json.JSONObject;

public interface HttpCallback {
    public abstract void callback(int state, JSONObject json);
}
