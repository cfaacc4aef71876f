/*
 * Runs the level-3 real-name verification screen. Tapping the L3 card does one of three things: it
 * reports that the level is already reached, it resumes a pending server check, or it starts a
 * capture sequence of ID front scan, ID back scan and liveness check. Capture results arrive in
 * onActivityResult, keyed by the three request codes, and build up one ValidationBean that
 * submitMaterial posts as JSON; the returned request id is saved locally and on the server. Later
 * taps use that request id to fetch an authorizer token and verify it, and saveIdentity then
 * stores level 3 with the tokens. Clicks, the permission-checked scan launch and start all run
 * through aspect objects, built from static join points that the class initializer sets up once.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.aop.LogAspect;
import com.bravinex.phone.elronor.aop.PermissionsAspect;
import com.bravinex.phone.elronor.aop.SingleClickAspect;
import com.bravinex.phone.elronor.http.api.IdentityAuthorizerTokenApi;
import com.bravinex.phone.elronor.http.api.IdentityVerifyMaterialApi;
import com.bravinex.phone.elronor.http.api.IdentityVerifyTokenApi;
import com.bravinex.phone.elronor.http.api.SaveUserApi;
import com.bravinex.phone.elronor.http.model.HttpData;
import com.bravinex.phone.elronor.http.model.HttpVerifyMaterial;
import com.bravinex.phone.elronor.http.model.HttpVerifyMaterialAuthorizer;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.bravinex.phone.elronor.http.model.ValidationBean;
import com.hjq.gson.factory.GsonFactory;
import com.minovel.idcard.IdcardScanActivity;
import com.megvii.livenesslib.LivenessActivity;

import app.util2.AppUtils;
import app.aop.LogTrace;
import app.annotation.PermissionCheck;
import app.aop.SingleClick;
import app.ui.base.BaseActivity;
import app.manager.UserManager;
import app.elronor.action.CertificationDetailsAction;
import app.elronor.action.CertificationOpenAction;
import app.ui.dialog.ConfirmDialog;
import lib.idscan.core.util.FileNameUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;


import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * desc   : 认证设置界面
 */
public class CertificationActivity extends BaseActivity {

    /**
     * nextView hides itself and tipView and reveals levelView; lv3View starts or resumes the
     * level-3 flow in handleClick.
     */
    private View tipView, levelView, nextView, lv3View;

    // 活体检测请求
    private static final int REQUEST_LIVENESS = 100;
    // 拍摄身份证人像页
    private static final int REQUEST_ID_FRONT = 101;
    // 拍摄身份证国徽页
    private static final int REQUEST_ID_BACK = 102;
    /**
     * Collects identity material across the three captures; it stays null until a front scan
     * succeeds, which is why the back-scan branch checks it before filling in issuing authority,
     * validity date and back image.
     */
    private ValidationBean validationBean;

    @Override
    public int getLayoutId() {
        return R.layout.certification_activity;
    }

    /**
     * 验证token
     *
     * @param accessToken
     * @param refreshToken
     * @param requestId
     */
    private void verifyToken(final String accessToken, final String refreshToken, final String requestId) {

        // Only the access token is sent; refreshToken and requestId are carried along so the
        // success branch and the retry branch can pass them on.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("access_token", accessToken);

        EasyHttp.post(this)
                .api(new IdentityVerifyTokenApi())
                .json(objectMap)
                .request(new OnHttpListener<HttpVerifyMaterialAuthorizer>() {

                    @Override
                    public void onFail(Exception e) {
                        // Concatenating an empty string turns a null exception message into the
                        // text null instead of handing null to toast.
                        toast(e.getMessage() + "");
                    }

                    @Override
                    public void onSucceed(HttpVerifyMaterialAuthorizer result) {
                        if (result == null) {
                            toast("");
                        } else if ("".equals(result.getMessage())) {
                            // On the matching message the token pair is accepted and saveIdentity
                            // records level 3 with these tokens and the request id.
                            callSaveIdentity(CertificationActivity.this, accessToken, refreshToken, requestId);
                        } else {
                            toast("");
                            // Otherwise the stored refresh token goes to the authorizer-token
                            // endpoint, whose success path calls back into verifyToken with the
                            // new token pair.
                            Map<String, Object> map = new HashMap<>();
                            map.put("refresh_token", refreshToken);
                            callFetchAuthorizerToken(CertificationActivity.this, map, requestId);
                        }
                    }
                });
    }

    /**
     * 获取认证token
     *
     * @param data
     */
    private void fetchAuthorizerToken(Map<String, Object> data, String requestId) {

        // data holds either request_id (from handleClick) or refresh_token (from verifyToken), and
        // both shapes are sent to the same IdentityAuthorizerTokenApi.
        EasyHttp.post(this)
                .api(new IdentityAuthorizerTokenApi())
                .json(data)
                .request(new OnHttpListener<HttpVerifyMaterialAuthorizer>() {

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpVerifyMaterialAuthorizer result) {
                        if (result == null) {
                            toast("");
                        } else if ("".equals(result.getMessage())) {
                            // The returned detail supplies a fresh access and refresh token, which
                            // verifyToken checks at once, together with the original requestId.
                            callVerifyToken(CertificationActivity.this, result.getDetail().getAccessToken(), result.getDetail().getRefreshToken(), requestId);
                        } else if ("用户提交的信息错误 无法完成实名认证".equals(result.getMessage())) {
                            toast(result.getMessage());
                            // When the server rejects the submitted identity data, the request id
                            // is cleared both locally and on the server, so a later L3 tap with no
                            // stored access token falls to the final branch in handleClick and
                            // starts a new scan.
                            UserInfo user = UserManager.getInstance().getUserInfo();
                            user.setRequestId("");
                            UserManager.getInstance().saveUserInfo(user);
                            // The server update is sent without a listener, so its outcome is not
                            // reported.
                            EasyHttp.post(CertificationActivity.this)
                                    .api(new SaveUserApi()
                                            .setUserId(user.getUserId())
                                            .setRequestId("")).request(null);
                        } else {
                            toast(result.getMessage());
                        }
                    }
                });
    }

    @Override
    public void initData() {
        // Hands FileNameUtil one directory and three file names, in this order, using this
        // activity as the context.
        FileNameUtil.loadDirectory(this, "");
        FileNameUtil.loadFile(this, "nc.bin");
        FileNameUtil.loadFile(this, "");
        FileNameUtil.loadFile(this, "nc.param");
    }

    @Override
    public void initView() {
        tipView = findViewById(R.id.cl_certification_tip);
        levelView = findViewById(R.id.ll_certification_lv);
        nextView = findViewById(R.id.iv_certification_next);
        lv3View = findViewById(R.id.cv_certification_lv3);
        // Both clickable views report to this activity's onClick, and handleClick tells them apart
        // by id.
        nextView.setOnClickListener(this);
        lv3View.setOnClickListener(this);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Wraps this click in a join point and passes it, with the SingleClickAspect singleton, to
        // aroundOnClick; the SingleClick annotation is read by reflection on the first click only
        // and then cached in ON_CLICK_ANNOTATION.
        try {
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, view);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = ON_CLICK_ANNOTATION;
            if (annotation == null) {
                annotation = CertificationActivity.class.getDeclaredMethod("onClick", View.class)
                        .getAnnotation(SingleClick.class);
                ON_CLICK_ANNOTATION = annotation;
            }
            aroundOnClick(this, view, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves onClick unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 防止快速重复点击：同一方法和参数在间隔时间内只执行一次
     */
    private static final void aroundOnClick(CertificationActivity activity, View view, JoinPoint joinPoint,
                                            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint,
                                            SingleClick singleClick) {
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        String className = signature.getDeclaringType().getName();
        String methodName = signature.getName();
        // Builds a tag from declaring class, method name and argument values; a tap on a view
        // gives something like the class name plus .onClick( followed by the view's toString and a
        // closing parenthesis.
        StringBuilder builder = new StringBuilder(className + "." + methodName);
        builder.append("(");
        Object[] parameterValues = proceedingJoinPoint.getArgs();
        for (int i = 0; i < parameterValues.length; i++) {
            Object arg = parameterValues[i];
            if (i == 0) {
                builder.append(arg);
            } else {
                builder.append(", ");
                builder.append(arg);
            }
        }
        String tag = builder.append(")").toString();
        long currentTimeMillis = System.currentTimeMillis();
        // A click is dropped only when it falls within singleClick.value() milliseconds of the
        // last recorded click and carries the same tag. With a value of 500, a second tap on the
        // same view 300 ms later returns here, while taps on views A, B, A in quick succession all
        // pass, because each tag differs from the one before it.
        if (currentTimeMillis
                - SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(aspect)
                < singleClick.value()
                && tag.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(aspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        // Time and tag are stored in the shared aspect before handleClick runs, so the next repeat
        // is measured from this accepted click.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTime(aspect,
                currentTimeMillis);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_bravinex_phone_elronor_aop_SingleClickAspect$com_bravinex_phone_elronor_aop_SingleClickAspect$mLastTag(aspect,
                tag);
        handleClick(activity, view, proceedingJoinPoint);
    }

    private static final void handleClick(CertificationActivity activity, View view, JoinPoint joinPoint) {
        // The next arrow only switches panels: it hides the tip and itself and shows the level
        // list.
        if (view.getId() == R.id.iv_certification_next) {
            activity.nextView.setVisibility(View.GONE);
            activity.tipView.setVisibility(View.GONE);
            activity.levelView.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.cv_certification_lv3) {
            UserInfo user = UserManager.getInstance().getUserInfo();
            // A stored level of "3" ends the flow with a message and makes no network call.
            if ("3".equals(user.getLev())) {
                activity.toast("已经通过L3验证");
            } else {
                // A request id with no access token means material was submitted but never
                // authorized, so the authorizer token is fetched; a stored access token is
                // verified directly; with neither, capture starts from the ID front side.
                if (!user.getRequestId().isEmpty() && user.getAccessToken().isEmpty()) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("request_id", user.getRequestId());
                    activity.fetchAuthorizerToken(data, user.getRequestId());
                } else if (!user.getAccessToken().isEmpty()) {
                    activity.verifyToken(user.getAccessToken(), user.getRefreshToken(), user.getRequestId());
                } else {
                    // recogType 1 selects the front side, and the result returns under
                    // REQUEST_ID_FRONT.
                    activity.openCertificationView(1, REQUEST_ID_FRONT);
                }
            }
        }
    }

    /**
     * 拍摄国徽页
     */
    private void openBackScan() {
        // recogType 2 selects the emblem side, and the result returns under REQUEST_ID_BACK.
        openCertificationView(2, REQUEST_ID_BACK);
    }

    /**
     * 活体检测
     */
    private void startLivenessCheck() {
        // The outcome returns under REQUEST_LIVENESS and is parsed in the last branch of
        // onActivityResult.
        Intent livenessIntent = new Intent(getApplicationContext(), LivenessActivity.class);
        startActivityForResult(livenessIntent, REQUEST_LIVENESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs a non-null data Intent, so a capture that returns no data does
        // nothing.
        if ((data != null) && (requestCode == REQUEST_ID_FRONT)) {

            // -1 is the fallback when the extra is missing, so only an explicit 0 counts as a
            // successful recognition.
            int recogCode = data.getIntExtra("recogCode", -1);
            if (recogCode == 0) {
                ArrayList<String> listResult = data.getStringArrayListExtra("listResult");
                String cropImagePath = data.getStringExtra("cropImagePath");
                String headImagePath = data.getStringExtra("headImagePath");

                Timber.d(listResult.toString());
                //身份证识别信息：
                //0  姓名   1 性别   2 民族  3 出生  4 住址 5  身份证号码
                if (listResult.isEmpty()) {
                    toast("");
                    return;
                }

                //保存数据
                validationBean = new ValidationBean();
                // A fresh bean replaces any earlier one, so repeating the front scan discards
                // back-side and face data from a previous attempt.
                validationBean.setName(listResult.get(0));
                // The sex code defaults to 2 and becomes 1 only when the recognized gender field
                // differs from the literal it is compared with.
                byte sex = 2;
                if (!listResult.get(1).equals("")) {
                    sex = 1;
                }
                validationBean.setSex(sex);
                validationBean.setNation(listResult.get(2));
                validationBean.setAddress(listResult.get(4));
                validationBean.setIdcardNumber(listResult.get(5));
                // Birthday is cut from the ID number at characters 6–10, 10–12 and 12–14; a number
                // whose characters at those positions read 19900115 gives 1990-01-15. Numbers of
                // 16 characters or fewer leave the birthday unset.
                if (listResult.get(5).length() > 16) {
                    validationBean.setBirthday(listResult.get(5).substring(6, 10) + "-" + listResult.get(5).substring(10, 12) + "-" + listResult.get(5).substring(12, 14));
                }
                // The phone comes from the stored user, not from the scan.
                validationBean.setPhone(UserManager.getInstance().getUserInfo().getPhone());
                if (!TextUtils.isEmpty(cropImagePath)) {
                    // Each image path is converted by AppUtils.encodeFile and stored only when the
                    // scanner supplied a non-empty path.
                    validationBean.setIdcardFrontimage(AppUtils.encodeFile(cropImagePath));
                }
                if (!TextUtils.isEmpty(headImagePath)) {
                    validationBean.setIdcardFace(AppUtils.encodeFile(headImagePath));
                }

                toast("");
                // 跳转识别国徽页
                postDelayed(() -> openBackScan(), 1000);
            } else {
                Timber.e("" + recogCode);
                toast("");
            }
        } else if ((data != null) && (requestCode == REQUEST_ID_BACK)) {
            int recogCode = data.getIntExtra("recogCode", -1);
            if (recogCode == 0) {
                ArrayList<String> listResult = data.getStringArrayListExtra("listResult");
                String cropImagePath = data.getStringExtra("cropImagePath");

                Timber.d(listResult.toString());
                //身份证识别信息：
                //0  签发机关   1 有效期至
                if (listResult.isEmpty()) {
                    toast("");
                    return;
                }

                // Reaching this step without a prior successful front scan leaves validationBean
                // null, so the back-side data is not stored.
                if (validationBean != null) {
                    validationBean.setOrganization(listResult.get(0));
                    validationBean.setPeriodDate(listResult.get(1));
                    if (!TextUtils.isEmpty(cropImagePath)) {
                        validationBean.setIdcardBackimage(AppUtils.encodeFile(cropImagePath));
                    }
                    toast("身份证识别完成，稍后进行人脸识别...");
                    // 跳转活体检测
                    postDelayed(() -> startLivenessCheck(), 1000);
                } else {
                    toast("");
                }
            }

        } else if ((data != null) && (requestCode == REQUEST_LIVENESS)) {
            try {
                Bundle bundle = data.getExtras();
                // The liveness result arrives as a JSON string under the extra key result, and its
                // own result field decides success.
                String result = bundle.getString("result");

                boolean livenessSuccess = false;
                JSONObject resultJson = new JSONObject(result);
                String livenessResult = resultJson.getString("result");
                if ("".equals(livenessResult)) {
                    livenessSuccess = true;
                }

                if (livenessSuccess) {
                    // On success, the bytes stored under image_best become the face photo;
                    // Base64.DEFAULT output includes line breaks for long input.
                    Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");

                    String faceImage = Base64.encodeToString(images.get("image_best"), Base64.DEFAULT);
                    validationBean.setFacePhoto(faceImage);
                    postDelayed(() -> logValidationBean(), 0);
                    // 提交资料
                    submitMaterial(validationBean);
                } else {
                    toast("");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void logValidationBean() {
        Timber.e("validationBean=" + validationBean.toString());
    }

    /**
     * 提交实名认证资料
     *
     * @param validationBean
     */
    private void submitMaterial(ValidationBean validationBean) {
        // The bean is serialized by the shared Gson instance and sent as the request body.
        EasyHttp.post(this)
                .api(new IdentityVerifyMaterialApi())
                .json(GsonFactory.getSingletonGson().toJson(validationBean))
                .request(new OnHttpListener<HttpVerifyMaterial>() {

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpVerifyMaterial result) {
                        if (result == null) {
                            toast("");
                        } else if ("".equals(result.getMessage())) {
                            // The request id returned for this submission is saved locally first
                            // and then pushed to the server without a listener; a later L3 tap
                            // uses it to fetch the authorizer token.
                            UserInfo user = UserManager.getInstance().getUserInfo();
                            user.setRequestId(result.getRequestId());
                            UserManager.getInstance().saveUserInfo(user);

                            Map<String, Object> map = new HashMap<>();
                            map.put("requestId", result.getRequestId());
                            EasyHttp.post(CertificationActivity.this)
                                    .api(new SaveUserApi()
                                            .setUserId(user.getUserId())
                                            .setRequestId(result.getRequestId())).request(null);

                            // The dialog tells the user that the result is checked by tapping the
                            // L3 card again, which is the resume path in handleClick.
                            new ConfirmDialog.Builder(getActivity())
                                    .setMessage("资料已提交认证！请耐心等待。您可以稍后在此页面重新点击认证来查询认证结果..")
                                    .setConfirm(getString(R.string.common_confirm))
                                    .show();
                        } else {
                            toast("" + result.getMessage());
                        }
                    }
                });
    }

    /**
     * 申请存储和相机权限后打开身份证扫描
     */
    @PermissionCheck({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA})
    private void openCertificationView(int recogType, int requestCode) {
        // The scan launch runs only through PermissionsAspect. The arguments are boxed into a join
        // point and wrapped in a CertificationDetailsAction closure, which is passed on with the
        // cached PermissionCheck annotation listing storage and camera permissions.
        try {
            JoinPoint joinPoint = Factory.makeJP(OPEN_VIEW_JOIN_POINT, this, this,
                    Conversions.intObject(recogType), Conversions.intObject(requestCode));
            ProceedingJoinPoint closureJoinPoint = new CertificationDetailsAction(new Object[]{this,
                    Conversions.intObject(recogType), Conversions.intObject(requestCode), joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = OPEN_VIEW_ANNOTATION;
            if (annotation == null) {
                // The method is looked up by the name held in OPEN_VIEW_JOIN_POINT and two int
                // parameters, so renaming the method or changing its parameters requires updating
                // the signature in initJoinPoints.
                annotation = CertificationActivity.class.getDeclaredMethod(OPEN_VIEW_JOIN_POINT.getSignature().getName(), int.class, int.class).getAnnotation(PermissionCheck.class);
                OPEN_VIEW_ANNOTATION = annotation;
            }
            PermissionsAspect.aspectOf().aroundJoinPoint(closureJoinPoint, (PermissionCheck) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void openIdCardScan(CertificationActivity activity,
                                            int recogType, int requestCode,
                                            JoinPoint joinPoint) {

        // requestCode decides which onActivityResult branch receives the scan result; joinPoint is
        // not read here.
        Intent intent = new Intent(activity.getApplicationContext(), IdcardScanActivity.class);
        //recogType=2是背面，recogType==1是正面
        intent.putExtra("recogType", recogType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 保存L3身份认证信息
     *
     * @param accessToken
     * @param refreshToken
     * @param requestId
     */
    private void saveIdentity(String accessToken, String refreshToken, String requestId) {
        // The user object is captured once, so the success callback updates and saves that same
        // instance.
        final UserInfo user = UserManager.getInstance().getUserInfo();

        EasyHttp.post(this)
                .api(new SaveUserApi()
                        .setUserId(user.getUserId())
                        .setLev("3")
                        .setRequestId(requestId)
                        .setAccessToken(accessToken)
                        .setRefreshToken(refreshToken))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onFail(Exception e) {
                        toast("" + e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData result) {

                        // Local level and tokens change only after the server returns code 0, so a
                        // failed save leaves the next tap on the same resume path.
                        if ("0".equals(result.getCode())) {
                            user.setLev("3");
                            user.setRequestId(requestId);
                            user.setAccessToken(accessToken);
                            user.setRefreshToken(refreshToken);
                            UserManager.getInstance().saveUserInfo(user);
                            toast("身份认证成功！");
                        } else {
                            toast(result.getMessage());
                        }
                    }
                });
    }

    @LogTrace
    public static void start(Context context) {
        // The intent is built inside a CertificationOpenAction closure and run by LogAspect with
        // the LogTrace annotation, which is read by reflection once and cached in
        // START_ANNOTATION.
        try {
            JoinPoint joinPoint = Factory.makeJP(START_JOIN_POINT, null, null, context);
            ProceedingJoinPoint closureJoinPoint = new CertificationOpenAction(new Object[]{context, joinPoint}).linkClosureAndJoinPoint(65536);
            Annotation annotation = START_ANNOTATION;
            if (annotation == null) {
                annotation = CertificationActivity.class.getDeclaredMethod("start",
                        Context.class).getAnnotation(LogTrace.class);
                START_ANNOTATION = annotation;
            }
            LogAspect.aspectOf().aroundJoinPoint(closureJoinPoint, (LogTrace) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static final void launch(Context context, JoinPoint joinPoint) {
        Intent intent = new Intent(context, CertificationActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Static bridges let the anonymous HTTP listeners reach private instance methods through an
     * explicit activity argument.
     */
    public static void callVerifyToken(CertificationActivity activity, String accessToken, String refreshToken, String requestId) {
        activity.verifyToken(accessToken, refreshToken, requestId);
    }

    /**
     * Bridge used by verifyToken's success branch to reach saveIdentity.
     */
    public static void callSaveIdentity(CertificationActivity activity, String accessToken, String refreshToken, String requestId) {
        activity.saveIdentity(accessToken, refreshToken, requestId);
    }

    /**
     * Bridge used by verifyToken's retry branch to reach fetchAuthorizerToken.
     */
    public static void callFetchAuthorizerToken(CertificationActivity activity, Map<String, Object> data, String requestId) {
        activity.fetchAuthorizerToken(data, requestId);
    }

    /**
     * Join-point static parts and annotation caches shared by all instances; the static parts are
     * set once by initJoinPoints and the annotations on first use. These fields have no
     * initializers and are declared before the static block, so the values it assigns remain.
     */
    private static JoinPoint.StaticPart START_JOIN_POINT;
    private static Annotation START_ANNOTATION;
    private static Annotation ON_CLICK_ANNOTATION;
    private static JoinPoint.StaticPart ON_CLICK_JOIN_POINT;
    private static JoinPoint.StaticPart OPEN_VIEW_JOIN_POINT;
    private static Annotation OPEN_VIEW_ANNOTATION;

    static {
        // Must run at class initialization so that start, onClick and openCertificationView find
        // non-null static parts.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The Factory is keyed by source file name and class, and every static part below is made
        // from it.
        Factory factory = new Factory("CertificationActivity.java", CertificationActivity.class);
        START_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.bravinex.phone.elronor.ui.activity.CertificationActivity", "android.content.Context", "context", "", "void"), 69);
        ON_CLICK_JOIN_POINT = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("1", "onClick", "com.bravinex.phone.elronor.ui.activity.CertificationActivity", "android.view.View", "view", "", "void"), 106);
        // Parameter types and names are joined by colons for the two int parameters, and the name
        // given here is what openCertificationView passes to getDeclaredMethod.
        OPEN_VIEW_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("2", "openCertificationView", "com.bravinex.phone.elronor.ui.activity.CertificationActivity", "int:int", "recogType:requestCode", "", "void"), 132);
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast checks nothing and the original Throwable is thrown
        // unchanged; the RuntimeException return type exists only so callers can write throw
        // sneakyThrow(...) and close their catch block.
        throw (T) thrown;
    }

}
