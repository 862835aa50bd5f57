package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform (Mob's share service, which can't be had here): only its
 * name, by which a share is aimed at the platform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
