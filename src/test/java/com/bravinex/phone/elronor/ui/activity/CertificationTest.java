package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.megvii.livenesslib.LivenessActivity;
import com.minovel.idcard.CardPictures;
import com.minovel.idcard.IdcardScanActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.manager.UserManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Issue 11: the certification screen from the My tab, the L3 check of a stored request, a new L3 verification. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationTest extends AccountTestCase {

    private static final String PHONE = "13500000011";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void putTheCamerasAway() {
        System.clearProperty("device.camera.picture");
        System.clearProperty("device.camera.face");
    }

    /** The certification screen as the My tab opens it, logged in, with the level list shown */
    private CertificationActivity levels() {
        codeLogin(PHONE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyFragmentTest.Host host = open(MyFragmentTest.Host.class, null);
        tap(host, R.id.sb_my_user_certification);
        CertificationActivity cert = follow(host, CertificationActivity.class);
        tap(cert, R.id.iv_certification_next);
        return cert;
    }

    /** The backend's answer to a JSON request, as the app would send it */
    private JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(backend.getBaseUrl() + "identity_verification_system/" + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Material stored on the backend as the app submits it; its request id */
    private String submitted(String idNumber) throws Exception {
        return post("verify_material", "{\"name\":\"张三\",\"idcard_number\":\"" + idNumber + "\","
                + "\"idcard_frontimage\":\"AAAA\",\"idcard_backimage\":\"AAAA\",\"face_photo\":\"AAAA\"}")
                .get("request_id").getAsString();
    }

    private static void storeRequest(String requestId) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        user.setRequestId(requestId);
        UserManager.getInstance().saveUserInfo(user);
    }

    /** The next tap on the same view: past @SingleClick's second */
    private static void later() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** Runs the screen the certification screen started for a result and hands its result back */
    private static void run(Activity caller, Class<? extends Activity> type, File picture) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        System.setProperty(type == LivenessActivity.class ? "device.camera.face" : "device.camera.picture", picture.getPath());
        Activity screen = Media.open(caller, type);
        assertTrue(CardPictures.runUntil(screen::isFinishing, 15000));
        Media.close(caller, screen);
    }

    @Test
    public void theMyTabOpensTheTipThenTheLevels() {
        codeLogin(PHONE);
        MyFragmentTest.Host host = open(MyFragmentTest.Host.class, null);
        tap(host, R.id.sb_my_user_certification);
        CertificationActivity cert = follow(host, CertificationActivity.class);
        assertEquals(View.VISIBLE, cert.findViewById(R.id.cl_certification_tip).getVisibility());
        assertEquals(View.GONE, cert.findViewById(R.id.ll_certification_lv).getVisibility());

        tap(cert, R.id.iv_certification_next);
        assertEquals(View.GONE, cert.findViewById(R.id.cl_certification_tip).getVisibility());
        assertEquals(View.GONE, cert.findViewById(R.id.iv_certification_next).getVisibility());
        assertEquals(View.VISIBLE, cert.findViewById(R.id.ll_certification_lv).getVisibility());
        assertTrue(cert.findViewById(R.id.cv_certification_lv3).isShown());
    }

    @Test
    public void aStoredRequestIsCheckedAndLevelThreeSaved() throws Exception {
        CertificationActivity cert = levels();
        storeRequest(submitted(CardPictures.ID_NUMBER));
        tap(cert, R.id.cv_certification_lv3);
        awaitToast("身份认证成功！");
        UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals("3", user.getLev());
        assertFalse(user.getAccessToken().isEmpty());

        later();
        tap(cert, R.id.cv_certification_lv3);
        awaitToast("已经通过L3验证");
    }

    @Test
    public void aNewVerificationScansBothSidesChecksTheFaceAndSubmits() throws Exception {
        CertificationActivity cert = levels();
        tap(cert, R.id.cv_certification_lv3);
        run(cert, IdcardScanActivity.class, CardPictures.card(dir.getRoot(), "front", CardPictures.FRONT, 1, 1));
        run(cert, IdcardScanActivity.class, CardPictures.card(dir.getRoot(), "back", CardPictures.BACK, 1, 1));
        assertEquals("身份证识别完成，稍后进行人脸识别...", toast());
        run(cert, LivenessActivity.class, CardPictures.card(dir.getRoot(), "face", null, 1, 1));

        awaitDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_confirm_message)).getText().toString().startsWith("资料已提交认证"));
        confirmDialog();
        assertFalse(UserManager.getInstance().getUserInfo().getRequestId().isEmpty());

        // the stored request resumes: the material read from the card passes the review
        later();
        tap(cert, R.id.cv_certification_lv3);
        awaitToast("身份认证成功！");
    }

    @Test
    public void aRefusedRequestIsDroppedSoTheNextTapStartsOver() throws Exception {
        CertificationActivity cert = levels();
        storeRequest(submitted("110101199003071234"));
        tap(cert, R.id.cv_certification_lv3);
        awaitToast("用户提交的信息错误 无法完成实名认证");
        assertEquals("", UserManager.getInstance().getUserInfo().getRequestId());

        later();
        tap(cert, R.id.cv_certification_lv3);
        assertEquals(IdcardScanActivity.class.getName(),
                shadowOf(cert).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
