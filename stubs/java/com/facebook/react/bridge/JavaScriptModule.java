package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JavaScript module marker (RN can't run here): an interface whose
 * calls go to JavaScript.
 */
public interface JavaScriptModule {
}
