// Stand-in for ShareSDK (not served here): a share / sign-in platform (WeChat, Moments, QQ). There is no
// platform app or server: the account the platform authorizes comes from the setting
// -Dstub.<name>.user=unionid,openid,nickname,iconUrl (name in lower case, e.g. stub.wechat.user).
// authorize()/showUser() fill the db and answer onComplete with unionid/openid/nickname/headimgurl, or
// onError when the setting is absent. The authorization lasts until removeAccount or the process ends.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authValid;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.values.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    /**
     * The account argument is ignored in this stub, so the user always comes from the stub
     * setting; ShareSDK's showUser fetches the named account's data, or signs in and fetches the
     * user's own data for null.
     */
    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    private void signIn(int action) {
        String user = System.getProperty("stub." + getName().toLowerCase() + ".user");
        if (user == null) {
            if (listener != null) {
                listener.onError(this, action, new IllegalStateException(
                        "no " + getName() + " account (stub." + getName().toLowerCase() + ".user not set)"));
            }
            return;
        }
        String[] f = user.split(",", -1);
        String unionid = f[0];
        String openid = f.length > 1 ? f[1] : "";
        String nickname = f.length > 2 ? f[2] : "";
        String icon = f.length > 3 ? f[3] : "";
        db.values.clear();
        db.values.put("unionid", unionid);
        db.values.put("openid", openid);
        db.values.put("userID", openid);
        db.values.put("nickname", nickname);
        db.values.put("icon", icon);
        authValid = true;
        HashMap<String, Object> res = new HashMap<>();
        res.put("unionid", unionid);
        res.put("openid", openid);
        res.put("nickname", nickname);
        res.put("headimgurl", icon);
        if (listener != null) listener.onComplete(this, action, res);
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String titleUrl;
        private String url;
        private android.graphics.Bitmap imageData;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public android.graphics.Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(android.graphics.Bitmap imageData) {
            this.imageData = imageData;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
