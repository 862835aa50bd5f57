package com.mob.tools.utils;

/**
 * Stand-in for Mob's SharePrefrenceHelper (Mob's own repository, not on Maven Central): the app
 * uses only the class itself, as a lock.
 */
public class SharePrefrenceHelper {
}
