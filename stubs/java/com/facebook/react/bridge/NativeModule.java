package com.facebook.react.bridge;

/**
 * Stand-in for React Native's native module (RN can't run here): JavaScript finds a module by
 * its name.
 */
public interface NativeModule {
    String getName();
}
