/*
 * Runs the launch screen: a first-run consent dialog, the gray-mode check, then a timed sequence
 * of server-supplied ads, and finally a switch to HomeActivity. Consent is stored in shared
 * preferences, and only once it is given (now or on an earlier launch) do loadGrayMode and
 * requestAd run. requestAd builds one CountDownTimer for the whole ad run; its ticks walk mAdIndex
 * through mAdInfoList, and showAd redraws the image, detail link and skip label for each ad. The
 * screen is left through the skip button, the timer's end, an ad request that starts no timer, a
 * click on a linked ad (then onResume) or by declining consent.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.api.AdListApi;
import com.bravinex.phone.elronor.http.api.GrayModeApi;
import com.bravinex.phone.elronor.http.model.HttpAd;
import com.bravinex.phone.elronor.http.model.HttpGrayMode;
import com.bravinex.phone.elronor.manager.DialogManager;
import com.bravinex.phone.widget.view.SlantedTextView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import app.aop.SingleClick;
import app.util.DeviceInfo;
import app.ui.base.BaseActivity;
import app.ui.base.RealApplication;
import app.glide.ImageLoader;
import app.core.mobile.main.manager.GrayModeManager;
import app.ui.dialog.ConfirmDialog;
import app.elronor.core.base.AppDialog;
import app.share.ShareHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 启动页
 */
public final class SplashActivity extends BaseActivity {

    /** 调试标记 */
    private SlantedTextView mDebugView;
    /** 启动图 */
    private ImageView mImageView;
    /** 跳过按钮 */
    private TextView mSkipView;
    /**
     * Shown only for ads whose title is an http link; its bottom margin is recomputed in showAd so
     * it sits above the logo strip.
     */
    private TextView mDetailView;
    /** 图标布局 */
    private LinearLayout mLogoLayout;

    /**
     * Ads from the last successful request; null until requestAd succeeds, and showAd and the
     * timer read it by mAdIndex.
     */
    private List<HttpAd.Info> mAdInfoList;
    /**
     * Index of the ad on screen; onTick advances it and may push it past the list end once the
     * last ad's time runs out.
     */
    private int mAdIndex = 0;
    /**
     * Seconds left for the current ad; showAd resets it from the ad's play time and each tick
     * lowers it by one.
     */
    private long mRemainingTime;

    /**
     * Set when a linked ad is opened, so onFinish does not open Home and onResume does it when the
     * user comes back.
     */
    private boolean mAdClicked = false;

    /** 倒计时对象 */
    private CountDownTimer mCountDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    public void initView() {
        mDebugView = findViewById(R.id.iv_splash_debug);
        mImageView = findViewById(R.id.iv_splash_image);
        mSkipView = findViewById(R.id.tv_splash_skip);
        mDetailView = findViewById(R.id.tv_splash_detail);
        mLogoLayout = findViewById(R.id.iv_splash_logo);
        mSkipView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // 显示调试版本
        mDebugView.setText(DeviceInfo.getBuildType().toUpperCase());
        // INVISIBLE keeps the badge's layout space, so release and debug builds lay out the screen
        // the same way.
        if (DeviceInfo.isDebug()) {
            mDebugView.setVisibility(View.VISIBLE);
        } else {
            mDebugView.setVisibility(View.INVISIBLE);
        }
        // 检查隐私政策
        checkPrivacyPolicy();
    }

    /**
     * 检查隐私政策
     */
    private void checkPrivacyPolicy() {
        // The IS_AGREE flag in this file survives restarts, so the dialog only appears until the
        // user agrees once.
        SharedPreferences sharedPreferences = getSharedPreferences("PRIVACY_POLICY", MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("IS_AGREE", false)) {
            // 拼接用户协议与隐私协议
            SpannableStringBuilder agreement = new SpannableStringBuilder();
            agreement.append("\n　　感谢您信任并使用“示例通”！我们非常注重您的个人信息和隐私保护，并依据最新法律要求更新了《用户协议》及《隐私政策》，");
            agreement.append("特向您推送本提示。请您仔细阅读并充分理解相关条款，其中的重点条款已为您标注，方便您了解自己的权利。我们将严格按照经您同意的条款使用您的个人信息，以便");
            agreement.append("为您提供更好的服务。\n\n");
            agreement.append("　　如果您同意此政策，请点击“同意”并开始使用我们的产品和服务。我们将尽全力保护您的个人信息及合法权益，再次感谢您的信任!");
            // 设置 Span 点击的监听
            agreement.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    BrowserActivity.start(getActivity(), "https://h5.app.example/page/user_agreement.html", null, null, false);
                }
            }, 47, 53, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Both spans use fixed character ranges (47–53 and 54–60) of the assembled text, so
            // changing any earlier wording shifts which characters link.
            agreement.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                   BrowserActivity.start(getActivity(), "https://h5.app.example/page/privacy_policy.html", null, null, false);
                }
            }, 54, 60, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // Not cancelable, so the dialog can only close through agree or disagree.
            AppDialog dialog = new ConfirmDialog.Builder(getActivity())
                    .setTitle("用户协议与隐私政策")
                    .setMessage(agreement, 3)
                    .setWidth(600)
                    .setConfirm(getString(R.string.common_agree))
                    .setCancel(getString(R.string.common_disagree))
                    .setCancelable(false)
                    .setHeight(850)
                    .setListener(new ConfirmDialog.ConfirmListener() {
                        // Stores consent, then starts the SDKs and network calls that must not run
                        // before consent, in that order.
                        private void onAgree(SharedPreferences sharedPreferences) {
                            sharedPreferences.edit().putBoolean("IS_AGREE", true).apply();
                            ShareHelper.setCollectionAuth(getContext(), true);
                            ((RealApplication) getApplicationContext()).initSdk(getApplication());
                            loadGrayMode();
                            requestAd();
                        }

                        @Override
                        public void onConfirm(AppDialog event) {
                            // Consent work starts one second after the confirm tap rather than at
                            // once.
                            postDelayed(() -> onAgree(sharedPreferences), 1000);
                        }

                        @Override
                        public void onCancel(AppDialog event) {
                            // Declining records a refusal and closes the splash; the flag stays
                            // false, so the dialog shows again on the next launch.
                            ShareHelper.setCollectionAuth(getContext(), false);
                            finish();
                        }
                    })
                    .create();
            // Shown through DialogManager's queue rather than directly, so it waits its turn
            // behind any other queued dialog.
            DialogManager.getInstance(this).enqueue(dialog);
        } else {
            // Consent already stored: skip the dialog and load gray mode and ads at once.
            loadGrayMode();
            requestAd();
        }
    }

    /**
     * Fetches the gray-mode setting, stores it in the GRAY_MODE preferences, and grays this window
     * only when the current time is inside the configured window.
     */
    private void loadGrayMode() {
        EasyHttp.get(this)
                .api(new GrayModeApi())
                .request(new HttpCallback<HttpGrayMode>(this) {

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpGrayMode data) {
                        boolean isGray = data.isGray();
                        String startTime = data.getGrayStartTime();
                        String endTime = data.getGrayEndTime();
                        // The flag and both times are saved before the window check, so the stored
                        // values are kept even when this screen is not grayed.
                        getSharedPreferences("GRAY_MODE", MODE_PRIVATE).edit().putBoolean("IS_GRAY", isGray)
                                .putString("GRAY_START_TIME", startTime)
                                .putString("GRAY_END_TIME", endTime)
                                .apply();

                        if(isGray) {
                            // Parses in the device's default time zone; both bounds are inclusive,
                            // and a time string in another format lands in the ParseException
                            // branch and leaves colors unchanged.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date date = new Date();
                                Date startDate = sdf.parse(startTime);
                                Date endDate = sdf.parse(endTime);
                                // 仅在置灰时段内将界面置灰
                                if(date.getTime() >= startDate.getTime() && date.getTime() <= endDate.getTime()) {
                                    GrayModeManager.getInstance().applyGrayMode(getWindow().getDecorView());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    /**
     * Loads the ad list and, when it is not empty, shows the first ad and starts one timer for the
     * whole run; with no timer, onEnd goes straight to Home.
     */
    private void requestAd() {
        EasyHttp.get(this)
                .api(new AdListApi().setAppType("2"))
                .request(new HttpCallback<HttpAd>(this) {

                    // Reached after the request is handled, whether it succeeded or failed;
                    // isFinishing stops a second Home launch if skip was already pressed.
                    @Override
                    public void onEnd(Call call) {
                        // Without a timer (no ads, or the request failed) Home follows at once,
                        // unless the user has already skipped.
                        if (mCountDownTimer == null && !isFinishing()) {
                            HomeActivity.start(getContext());
                            finish();
                        }
                    }

                    @Override
                    public void onSucceed(HttpAd data) {
                        mAdInfoList = data.getInfoList();
                        if(mAdInfoList != null && mAdInfoList.size() != 0) {
                            showAd();
                            // Total time is in seconds; a non-numeric value throws here, after the
                            // first ad is already shown and before any timer exists.
                            long time = Long.parseLong(data.getTotalTime());
                            mCountDownTimer = new CountDownTimer(time * 1000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Trace with play times 2 and 3: showAd sets 2; ticks show 2,
                                    // then 1; at 0 the index moves to ad 1, showAd sets 3 and the
                                    // same tick lowers it to 2.
                                    if(mRemainingTime > 0 && mAdIndex < mAdInfoList.size()) {
                                        HttpAd.Info info = mAdInfoList.get(mAdIndex);
                                        if("0".equals(info.getSkip())) mSkipView.setText(mRemainingTime + "");
                                    } else {
                                        // Past the last ad nothing more is drawn, and the last ad
                                        // stays until the total time ends.
                                        if(++mAdIndex < mAdInfoList.size()) showAd();
                                    }
                                    mRemainingTime--;
                                }

                                @Override
                                public void onFinish() {
                                    // After a click, onResume handles the move to Home, so only an
                                    // unclicked run ends here.
                                    if(!mAdClicked) {
                                        HomeActivity.start(getContext());
                                        finish();
                                    }
                                }
                            };
                            mCountDownTimer.start();
                        }
                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    /**
     * Shows the ad at mAdIndex and resets its countdown; called for the first ad from requestAd
     * and for later ones from onTick.
     */
    private void showAd() {
        HttpAd.Info info = mAdInfoList.get(mAdIndex);
        mRemainingTime = Long.parseLong(info.getPlayTime()); //重置倒计时以显示不同广告的播放时间

        String url = info.getMediaUrl();
        if (!TextUtils.isEmpty(url)) {
            // Not cached on disk, so each launch downloads the image again.
            ImageLoader.with(this).asBitmap().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(null)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            // Example on a 1080×2400 screen with a 1080×1600 image: finalHeight is
                            // 1600 and diffHeight 800, so the detail margin is 850 and the logo
                            // strip is 800 tall.
                            int origWidth = bitmap.getWidth();
                            int origHeight = bitmap.getHeight();

                            // 获取屏幕真实尺寸
                            WindowManager windowManager = getWindow().getWindowManager();
                            Point point = new Point();
                            windowManager.getDefaultDisplay().getRealSize(point);
                            //1. 获取屏幕高度
                            int viewHeight = point.y;

                            //2. 获取图片最终高度
                            int finalHeight = origHeight * point.x/origWidth;
                            //3. 计算差值
                            int diffHeight = viewHeight - finalHeight;

                            mImageView.setImageBitmap(bitmap);

                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mDetailView.getLayoutParams();
                            // When the image is taller than the screen, diffHeight is negative and
                            // the margin falls back to 50.
                            params.setMargins(0, 0, 0, diffHeight < 0 ? 50 : diffHeight + 50);
                            mDetailView.requestLayout();


                            // Strips under 160 pixels hide the logo rather than squeezing it.
                            if(diffHeight < 160) {
                                mLogoLayout.setVisibility(View.GONE);
                            } else {
                                ViewGroup.LayoutParams logoParams = mLogoLayout.getLayoutParams();
                                logoParams.height = diffHeight;
                                mLogoLayout.setLayoutParams(logoParams);
                                mLogoLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });

            // Only a linked ad keeps a click listener; an earlier ad's link never carries over.
            mImageView.setOnClickListener(null);
            // When the media URL is empty this block is skipped, so the detail view and click
            // listener stay as the previous ad left them.
            if(TextUtils.isEmpty(info.getTitle())) {
                mDetailView.setVisibility(View.GONE);
            } else {
                if(info.getTitle().startsWith("http")){
                    mDetailView.setVisibility(View.VISIBLE);
                    mImageView.setOnClickListener(v -> onAdClick(info, v));
                } else {
                    mDetailView.setVisibility(View.GONE);
                }
            }
        }

        // Skip "0" shows a disabled countdown that onTick keeps updating; "1" shows an enabled
        // skip button; any other value leaves the skip view as it was.
        if("0".equals(info.getSkip())) {
            mSkipView.setText(mRemainingTime + "");
            mSkipView.setEnabled(false);
            mSkipView.setVisibility(View.VISIBLE);
        } else if("1".equals(info.getSkip())) {
            mSkipView.setText(R.string.common_step_skip);
            mSkipView.setEnabled(true);
            mSkipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the ad's title as a page; the splash stays open until onResume sees mAdClicked.
     */
    private void onAdClick(HttpAd.Info adInfo, View v) {
        mAdClicked = true;
        BrowserActivity.start(this, adInfo.getTitle());
    }

    /**
     * Back is ignored. The splash can only be left via skip, the timer, an ad request that starts
     * no timer, an ad click or declining consent.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {

    }

    @Override
    public void initActivity() {
        // 不是任务栈根且由桌面图标启动时直接关闭，避免重复启动
        if (!isTaskRoot()) {
            // A launcher intent reaching a screen that is not the task root means the app is
            // already running, so this copy closes before super.initActivity runs.
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        super.initActivity();
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        // Hides the status and navigation bars so the ad can use the full screen height measured
        // in showAd.
        return super.createStatusBarConfig()
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when the user comes back from an opened ad, and also on any later resume once a
        // click has been recorded.
        if(mAdClicked) {
            HomeActivity.start(getContext());
            finish();
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Only the skip view gets this listener; it is clickable only when the ad's skip value is
        // "1".
        if (v.getId() == R.id.tv_splash_skip) {
            HomeActivity.start(getContext());
            finish();
        }
    }

    @Deprecated
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks and onFinish from running on a destroyed screen and opening Home
        // again.
        if(mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
