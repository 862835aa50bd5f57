package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform (Mob's share service, which can't be had here): only its
 * name, by which a share is aimed at the platform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
