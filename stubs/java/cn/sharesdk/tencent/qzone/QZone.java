package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform (Mob's share service, which can't be had here): only its
 * name, by which a share is aimed at the platform.
 */
public class QZone {
    public static final String NAME = "QZone";
}
