package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for React Native's native map (RN can't run here): a plain map of strings.
 */
public class WritableNativeMap implements WritableMap {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
