package com.syrorex.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class SwingUtils {

    /**
     * Turns a push payload into a map of each of its keys to its value.
     */
    public static HashMap<String, Object> convertOnsToModel(JSONObject data) throws JSONException {
        HashMap<String, Object> parameters = new HashMap<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            parameters.put(key, data.get(key));
        }
        return parameters;
    }
}
