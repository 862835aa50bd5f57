package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WechatMoments platform (Mob's share service, which can't be had here): only its
 * name, by which a share is aimed at the platform.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
