/*
 * Non-instantiable holder for the authorization callback contract and the user it delivers on
 * success. Implementers supply success and error, while cancel falls back to a default that does
 * nothing.
 */
package app.share;

import java.io.Serializable;

/**
 * 第三方授权登录的回调与授权得到的用户
 */
public final class ShareAuth {

    private ShareAuth() {}

    public interface AuthCallback {

        /** 授权成功 */
        void onAuthSuccess(PlatformType platform, SocialUser user);

        /** 授权出错 */
        void onAuthError(PlatformType platform, Throwable throwable);

        /** 用户取消授权 */
        default void onAuthCancel(PlatformType platform) {
            // Delegates to AuthCallbackDefaults, so implementers need not override cancel.
            AuthCallbackDefaults.onAuthCancel(this, platform);
        }
    }

    /** 第三方平台的用户（跨页面传递，需可序列化） */
    public static final class SocialUser implements Serializable {

        /**
         * All fields are final and set once in the constructor; avatar may be null, as ShareHelper
         * passes null.
         */
        private final String id;
        private final String socialType;
        private final String name;
        private final String avatar;

        public SocialUser(String id, String socialType, String name, String avatar) {
            this.id = id;
            this.socialType = socialType;
            this.name = name;
            this.avatar = avatar;
        }

        /** 平台上的用户标识 */
        public String getId() {
            return id;
        }

        /** 登录类型，与 UserInfo.USER_QQ / USER_WEIXIN 一致 */
        public String getSocialType() {
            return socialType;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
