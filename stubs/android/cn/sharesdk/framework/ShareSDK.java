// Stand-in for ShareSDK (not served here): the platforms by name (one instance each) and their developer
// settings.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, HashMap<String, Object>> devInfo = new HashMap<>();

    static {
        platforms.put(Wechat.NAME, new Wechat());
        platforms.put(WechatMoments.NAME, new WechatMoments());
        platforms.put(QQ.NAME, new QQ());
    }

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfo.put(platform, info);
    }

    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }
}
