package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's SinaWeibo platform (Mob's share service, which can't be had here): only its
 * name, by which a share is aimed at the platform.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
