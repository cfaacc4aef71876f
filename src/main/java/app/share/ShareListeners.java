/*
 * Holder for the share result contract; ShareHelper.shareWeb reports through it only with
 * onComplete or onError.
 */
package app.share;

/**
 * 分享结果的监听
 */
public final class ShareListeners {

    private ShareListeners() {}

    public interface ShareCallback {

        /** 分享成功 */
        void onComplete(PlatformType platform);

        /** 分享出错 */
        void onError(PlatformType platform, Throwable throwable);

        /** 取消分享 */
        void onCancel(PlatformType platform);
    }
}
