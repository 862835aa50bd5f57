package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Stand-in for ShareSDK's one-key share (Mob's share service, which can't be had here): it takes
 * the platform and the view to share, and show() only tells that the platform can't be reached.
 */
public class OnekeyShare {

    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setViewToShare(View viewToShare) {
        // Nothing can be sent anywhere, so the view is not captured.
    }

    public void show(Context context) {
        Toast.makeText(context, (platform == null ? "分享" : platform) + "：分享服务不可用",
                Toast.LENGTH_SHORT).show();
    }
}
