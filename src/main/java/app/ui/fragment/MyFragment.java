package app.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.SingleClickAspect;
import com.bravinex.phone.elronor.http.api.CheckVersionNewApi;
import com.bravinex.phone.elronor.http.api.LoginOldApi;
import com.bravinex.phone.elronor.http.model.HttpClientVersionNew;
import com.bravinex.phone.elronor.http.model.HttpHomeModule;
import com.bravinex.phone.elronor.http.model.HttpLogin;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.bravinex.phone.elronor.ui.activity.BindPhoneActivity;
import com.bravinex.phone.elronor.ui.activity.BrowserActivity;
import com.bravinex.phone.elronor.ui.activity.CertificationActivity;
import com.bravinex.phone.elronor.ui.activity.HomeActivity;
import com.bravinex.phone.elronor.ui.activity.SettingOldActivity;
import com.bravinex.phone.widget.layout.SettingBar;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.sdk.CookieManager;

import app.aop.SingleClick;
import app.elronor.core.base.CacheClearEvent;
import app.glide.ImageLoader;
import app.util2.AppUtils;
import app.manager.ThreadPool;
import app.manager.UserEvents;
import app.manager.UserManager;
import app.share.AuthCallbackDefaults;
import app.share.PlatformType;
import app.share.ShareAuth;
import app.share.ShareHelper;
import app.ui.base.BaseTitleBarFragment;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.UpdateDialog;
import app.util.DeviceInfo;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.Call;
import timber.log.Timber;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

public final class MyFragment extends BaseTitleBarFragment<HomeActivity>
implements ShareAuth.AuthCallback {
   // Static part of the onClick join point used by the @SingleClick aspect
   private static JoinPoint.StaticPart joinPoint;
   private ImageView avatarView;
   private SettingBar certificationBar;
   private SettingBar accountSecurityBar;
   private TextView nameView;
   private TextView remarkView;
   private final int clickTriggerCount = 5;
   private final int clickWindowMillis = 2000;
   private LinearLayout modulesContainer;
   private SettingBar cacheBar;
   private SettingBar appInfoBar;
   private SettingBar updateBar;
   private TextView updateTipView;
   private TextView exitView;
   private static long lastClickTime = 0L;
   private static int clickCount = 0;
   private static final String MODULE_KEY = "module";
   private static Annotation onClickAnnotation;
   public LiveData<UserInfo> userInfoLiveData;
   private LinearLayout loginLayout;
   private ImageView phoneLoginView;
   private ImageView wechatLoginView;
   private ImageView qqLoginView;
   private TextView commonLoginView;
   private LinearLayout userLayout;

   static {
      initJoinPoints();
   }

   public static TextView getUpdateTipView(MyFragment fragment) {
      return fragment.updateTipView;
   }

   public static void fetchUserInfo(MyFragment fragment, String userId) {
      fragment.requestUserInfo(userId);
   }

   private static void initJoinPoints() {
      Factory eventFactory = new Factory("MyFragment.java", MyFragment.class);
      joinPoint = eventFactory.makeSJP("method-execution",
            eventFactory.makeMethodSig("1", "onClick", "app.ui.fragment.MyFragment", "android.view.View", "view", "", "void"), 169);
   }

   private void requestUserInfo(String userId) {
      UserManager.getInstance().requestUserInfo(this, userId, new OnHttpListener() {

         @Override
         public void onSucceed(Object result) {
            // Only a successful load raises the login-succeeded event. A failure shows a toast and
            // leaves the login state as it is.
            UserEvents.postLoginEvent(MyFragment.this.getAttachActivity());
         }

         @Override
         public void onFail(Exception e) {
            MyFragment.this.toast("获取用户信息失败，请稍后再试...");
         }

         @Override
         public void onSucceed(Object result, boolean cache) {
            OnHttpListener.super.onSucceed(result, cache);
         }

         @Override
         public void onStart(Call call) {
            OnHttpListener.super.onStart(call);
         }

         @Override
         public void onEnd(Call call) {
            OnHttpListener.super.onEnd(call);
         }
      });
   }

   private void onModuleClick(HttpHomeModule.HomeModule.HomeChildModule homeChildModule, View view) {
      BrowserActivity.start(getAttachActivity(), homeChildModule.getLinkUrl(), homeChildModule.getModuleName(), null);
   }

   private void onUserInfoChanged(UserInfo userInfo) {
      refreshUserView();
   }

   private void refreshCacheSize() {
      cacheBar.setRightText(AppUtils.getTotalCacheSize(requireContext()));
   }

   private void clearCache() {
      AppUtils.clearAllCache(getAttachActivity());
      EasyConfig.getInstance().getHandler().clearCache();
      ImageLoader.get(requireContext()).clearDiskCache();
      // clearCache runs on a pool thread, so the size label is updated through post.
      post(() -> refreshCacheSize());
   }

   /**
    * Only the clearCache call is sent to the pool. The work before it stays on the caller's
    * thread.
    */
   private void clearCacheInBackground(CacheClearEvent clearEvent) {
      ImageLoader.get(requireContext()).clearMemory();
      ThreadPool.getInstance().execute(() -> clearCache());
   }

   public static void logout(CacheClearEvent clearEvent) {
      UserManager.getInstance().logout();
      // All web cookies are removed and flushed, along with the user session.
      CookieManager.getInstance().removeAllCookies(null);
      CookieManager.getInstance().flush();
   }

   public static MyFragment newInstance(List<HttpHomeModule.HomeModule.HomeChildModule> pres) {
      MyFragment fragment = new MyFragment();
      Bundle bundle = new Bundle();
      // The cast needs a Serializable list implementation, such as ArrayList. Any other list fails
      // here with ClassCastException.
      bundle.putSerializable(MODULE_KEY, (Serializable) pres);
      fragment.setArguments(bundle);
      return fragment;
   }

   private static final void handleClick(MyFragment fragment, View view, JoinPoint point) {
      // The phone icon and the common login text both start the same login flow.
      if (view == fragment.phoneLoginView) {
         UserManager.getInstance().login(fragment.getAttachActivity());
      } else if (view == fragment.wechatLoginView) {
         ShareHelper.authorize(fragment.getAttachActivity(), PlatformType.WECHAT, fragment);
      } else if (view == fragment.qqLoginView) {
         ShareHelper.authorize(fragment.getAttachActivity(), PlatformType.QQ, fragment);
      } else if (view == fragment.commonLoginView) {
         UserManager.getInstance().login(fragment.getAttachActivity());
      } else if (view == fragment.certificationBar) {
         CertificationActivity.start(fragment.getAttachActivity());
      } else if (view == fragment.accountSecurityBar) {
         fragment.startActivity(SettingOldActivity.class);
      } else if (view == fragment.cacheBar) {
         new ConfirmDialog.Builder(fragment.requireContext()).setMessage("是否清除缓存")
               .setConfirm(fragment.getString(R.string.common_confirm))
               .setCancel(fragment.getString(R.string.common_cancel))
               .setListener(fragment::onCacheClearEvent).show();
      } else if (view == fragment.appInfoBar) {
         XXPermissions.startPermissionActivity(fragment);
      } else if (view == fragment.updateBar) {
         // Quick successive taps are counted; the first checks for updates, the fifth opens the debug page
         long uptimeMillis = SystemClock.uptimeMillis();
         if (uptimeMillis - lastClickTime <= fragment.clickWindowMillis) {
            clickCount++;
         } else {
            clickCount = 1;
         }
         lastClickTime = uptimeMillis;
         int count = clickCount;
         // Counts 2 to 4 do nothing. Only the first tap of a run checks for an update.
         if (count == 1) {
            EasyHttp.get(fragment).api(new CheckVersionNewApi()).request(new HttpCallback<HttpClientVersionNew>(fragment) {

               @Override
               public void onSucceed(HttpClientVersionNew versionInfo) {
                  // Any code other than "0" ends silently, with no toast. The update tip and
                  // dialog appear only when the server's version code is higher than the installed
                  // one.
                  if ("0".equals(versionInfo.getCode())) {
                     if (versionInfo.getVersionCode() > DeviceInfo.getVersionCode()) {
                        getUpdateTipView(fragment).setVisibility(0);
                        new UpdateDialog.Builder(fragment.getAttachActivity())
                              .setVersionName(versionInfo.getVersionName())
                              .setUpdateLog(versionInfo.getUpdateLog())
                              .setDownloadUrl(versionInfo.getDownloadUrl())
                              .setFileMd5(versionInfo.getFileMd5()).show();
                     } else {
                        fragment.toast(R.string.update_no_update);
                     }
                  }
               }
            });
         } else if (count == fragment.clickTriggerCount) {
            // Resetting here means the count never goes past 5, and the next tap starts a new run.
            clickCount = 0;
            lastClickTime = 0L;
            BrowserActivity.start(fragment.getAttachActivity(), "https://debugtbs.qq.com/");
         }
      } else if (view == fragment.exitView) {
         new ConfirmDialog.Builder(fragment.requireContext()).setMessage("是否退出登录")
               .setConfirm(fragment.getString(R.string.common_confirm))
               .setCancel(fragment.getString(R.string.common_cancel))
               .setListener(MyFragment::logout).show();
      }
   }

   // Drops a click when the same call was made within the interval given by @SingleClick
   private static final void handleSingleClickAspect(MyFragment fragment, View view, JoinPoint point,
         SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
      Signature signature = proceedingJoinPoint.getSignature();
      String className = signature.getDeclaringType().getName();
      String methodName = signature.getName();
      // The tag has the form "Class.method(arg1, arg2)". Because the clicked view is an argument,
      // taps on different views never block each other.
      StringBuilder builder = new StringBuilder(className + "." + methodName);
      builder.append("(");
      Object[] parameterValues = proceedingJoinPoint.getArgs();
      for (int index = 0; index < parameterValues.length; index++) {
         Object value = parameterValues[index];
         if (index == 0) {
            builder.append(value);
         } else {
            builder.append(", ");
            builder.append(value);
         }
      }
      String tag = builder.append(")").toString();
      // This uses wall-clock time, while the update-tap counter uses uptime.
      long currentTimeMillis = System.currentTimeMillis();
      // A click is dropped only when it repeats the last accepted tag within singleClick.value()
      // milliseconds. Dropped clicks do not update the stored time, so the interval is measured
      // from the last accepted click.
      if (currentTimeMillis
            - SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(aspect)
            < singleClick.value()
            && tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(aspect))) {
         Timber.tag("SingleClick");
         Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
         return;
      }
      SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(aspect,
            currentTimeMillis);
      SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(aspect,
            tag);
      // This runs only after the time and tag are stored, so a click handler that throws still
      // counts for throttling.
      handleClick(fragment, view, proceedingJoinPoint);
   }

   private void refreshUserView() {
      // The logged-in branch expects getUserInfo to be non-null whenever isLogin is true.
      if (UserManager.getInstance().isLogin()) {
         // 8 is View.GONE and 0 is View.VISIBLE. The login row and the user rows are always shown
         // in opposite states.
         loginLayout.setVisibility(8);
         userLayout.setVisibility(0);
         UserInfo userInfo = UserManager.getInstance().getUserInfo();
         nameView.setText(userInfo.getAlias());
         remarkView.setText("手机号码: " + userInfo.getPhone());
         String photo = userInfo.getPhoto();
         // A null or empty photo shows the default avatar. Otherwise the photo is loaded with
         // corners rounded to dp_10.
         if (!TextUtils.isEmpty(photo)) {
            ImageLoader.with(this).load(photo)
                  .transform(new MultiTransformation<>(new CenterCrop(),
                  new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10)))).into(avatarView);
         } else {
            ImageLoader.with(this).load(R.drawable.me_defult_avatar).into(avatarView);
         }
         certificationBar.setVisibility(0);
         accountSecurityBar.setVisibility(0);
         exitView.setVisibility(0);
      } else {
         loginLayout.setVisibility(0);
         userLayout.setVisibility(8);
         certificationBar.setVisibility(8);
         accountSecurityBar.setVisibility(8);
         exitView.setVisibility(8);
      }
   }

   private void loginWithThirdParty(ShareAuth.SocialUser socialUser) {
      EasyHttp.post(this).api(new LoginOldApi().setLoginName(socialUser.getId()).setLoginType(socialUser.getSocialType()))
            .request(new HttpCallback<HttpLogin>(this) {

         @Override
         public void onSucceed(HttpLogin login) {
            // "0" means logged in, and the user's info is fetched next. "1" means the social
            // account has no phone yet, so the bind screen opens with the social user. Anything
            // else shows the server message.
            switch (login.getCode()) {
               case "0":
                  MyFragment.this.toast("登录成功");
                  fetchUserInfo(MyFragment.this, login.getUserId());
                  break;
               case "1":
                  BindPhoneActivity.start(MyFragment.this.requireContext(), true, true, socialUser);
                  break;
               default:
                  MyFragment.this.toast("登录失败: " + login.getMessage());
                  break;
            }
         }

         @Override
         public void onFail(Exception e) {
            super.onFail(e);
         }
      });
   }

   @Override
   public void onAuthSuccess(PlatformType platformType, ShareAuth.SocialUser socialUser) {
      toast("用户授权成功...");
      // Only QQ and WeChat go on to the server login. Any other platform gets just the success
      // toast.
      switch (platformType) {
         case QQ:
         case WECHAT:
            loginWithThirdParty(socialUser);
            break;
         default:
            break;
      }
   }

   @Override
   public void onAuthError(PlatformType platformType, Throwable throwable) {
      toast("第三方登录出错：" + throwable.getMessage());
   }

   @Override
   public void initData() {
      // This expects the argument set by newInstance. If the bundle has no module list, the loop
      // throws.
      for (HttpHomeModule.HomeModule.HomeChildModule module : (List<HttpHomeModule.HomeModule.HomeChildModule>) getSerializable(MODULE_KEY)) {
         // Only modules of type "3" become rows. Each row opens that module's link with its name
         // as the title.
         if ("3".equals(module.getModuleType())) {
            SettingBar settingBar = new SettingBar(getAttachActivity());
            // The row fills the container width and wraps its own height.
            settingBar.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            settingBar.setLeftText(module.getModuleName());
            settingBar.setRightDrawable(R.drawable.arrows_right_ic);
            settingBar.setOnClickListener(view -> onModuleClick(module, view));
            modulesContainer.addView(settingBar);
         }
      }
      cacheBar.setRightText(AppUtils.getTotalCacheSize(getAttachActivity()));
      updateBar.setRightText(DeviceInfo.getVersionName());
      refreshUserView();
      // The activity is the lifecycle owner, so this observer follows the activity's lifecycle,
      // not the fragment view's.
      UserManager.getInstance().getUserInfoData().observe(getAttachActivity(), info -> onUserInfoChanged(info));
   }

   @Override
   public void initView() {
      loginLayout = (LinearLayout) findViewById(R.id.ll_my_login);
      phoneLoginView = (ImageView) findViewById(R.id.iv_my_login_phone);
      wechatLoginView = (ImageView) findViewById(R.id.iv_my_login_wx);
      qqLoginView = (ImageView) findViewById(R.id.iv_my_login_qq);
      commonLoginView = (TextView) findViewById(R.id.tv_my_login_common);
      userLayout = (LinearLayout) findViewById(R.id.ll_my_user);
      certificationBar = (SettingBar) findViewById(R.id.sb_my_user_certification);
      accountSecurityBar = (SettingBar) findViewById(R.id.sb_my_account_security);
      avatarView = (ImageView) findViewById(R.id.iv_my_user_avatar);
      nameView = (TextView) findViewById(R.id.tv_my_user_name);
      remarkView = (TextView) findViewById(R.id.tv_my_user_remark);
      modulesContainer = (LinearLayout) findViewById(R.id.ll_my_pre);
      cacheBar = (SettingBar) findViewById(R.id.sb_my_cache);
      appInfoBar = (SettingBar) findViewById(R.id.sb_my_app_info);
      updateBar = (SettingBar) findViewById(R.id.sb_my_update);
      updateTipView = (TextView) findViewById(R.id.tv_my_update_tip);
      exitView = (TextView) findViewById(R.id.tv_my_exit);
      setOnClickListener(phoneLoginView, qqLoginView, wechatLoginView, commonLoginView, certificationBar,
            accountSecurityBar, cacheBar, appInfoBar, updateBar, exitView);
   }

   public void onCacheClearEvent(CacheClearEvent clearEvent) {
      clearCacheInBackground(clearEvent);
   }

   @Override
   @SingleClick
   public void onClick(View view) {
      try {
         JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
         SingleClickAspect aspect = SingleClickAspect.aspectOf();
         ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) clickJoinPoint;
         // The @SingleClick annotation is looked up by reflection once and then cached in a static
         // field for later clicks.
         Annotation annotation = onClickAnnotation;
         if (annotation == null) {
            annotation = MyFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(SingleClick.class);
            onClickAnnotation = annotation;
         }
         handleSingleClickAspect(this, view, clickJoinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
      } catch (Throwable throwable) {
         // Checked exceptions are passed on unwrapped, because onClick cannot declare them.
         throw rethrow(throwable);
      }
   }

   @Override
   public void onAuthCancel(PlatformType platformType) {
      AuthCallbackDefaults.onAuthCancel(this, platformType);
   }

   @Override
   public int getLayoutId() {
      return R.layout.my_fragment;
   }

   // Rethrows any throwable unchanged without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
