/*
 * Passes HttpLoader's messages to an HttpCallback on this Handler's thread, turning the json text
 * back into a JSONObject.
 */
package com.zentero.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Handler for getting the result sent from HttpLoader object
 * 
 */
final class ResponseHandler extends Handler {

    /**
     * Weak reference to the factory; losing it is only logged and does not stop delivery.
     */
    WeakReference owner;
    HttpCallback callback;

    ResponseHandler(HttpCallback callback, HttpTaskFactory factory) {
        owner = new WeakReference(factory);
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner.get() == null) {
            Logger.debug();
        }
        Bundle b = msg.getData();

        int state = b.getInt("state");
        String json = b.getString("json");

        if (json == null) {
            callback.callback(state, null);
        } else {
            JSONObject jsonObject = null;
            try {
                // Text that is not a JSON object is logged and delivered as null with the original
                // state. A null object can mean either no body or an unparsable one.
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                Logger.error();
            }
            callback.callback(state, jsonObject);
        }
    }

}
