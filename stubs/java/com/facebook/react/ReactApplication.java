package com.facebook.react;

/**
 * Stand-in for React Native's application interface (RN can't run here): the app's Application
 * gives the host its packages through it.
 */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
