package com.facebook.react.bridge;

/**
 * Stand-in for React Native's writable map (RN can't run here): values handed to JavaScript.
 */
public interface WritableMap {
    void putString(String key, String value);
}
