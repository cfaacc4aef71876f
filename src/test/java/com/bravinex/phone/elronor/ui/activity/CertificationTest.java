/*
 * Exercises the certification screen against the test backend. levels() logs in by code, grants
 * camera and storage permissions, opens the My tab host and taps through to the level list. The
 * stored-request tests first post material straight to the backend's identity_verification_system
 * endpoint to get a request id. They write that id into the saved user so the L3 tap checks it
 * instead of starting a scan, then wait for the toast that reports the outcome. later() spaces out
 * repeated taps on the same view.
 */
package com.bravinex.phone.elronor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.model.UserInfo;
import com.minovel.idcard.IdcardScanActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.manager.UserManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The certification screen from the My tab, the L3 check of a stored request; a new L3 verification ends at the ID-card scan's activation error. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationTest extends AccountTestCase {

    private static final String PHONE = "13500000011";

    /** The certification screen as the My tab opens it, logged in, with the level list shown */
    private CertificationActivity levels() {
        codeLogin(PHONE);
        // Permissions are granted before the screen opens; the test that taps L3 without a stored
        // request expects the scan screen to start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyFragmentTest.Host host = open(MyFragmentTest.Host.class, null);
        tap(host, R.id.sb_my_user_certification);
        CertificationActivity cert = follow(host, CertificationActivity.class);
        // The screen first shows the tip; this tap hides it and shows the level list, as the first
        // test checks.
        tap(cert, R.id.iv_certification_next);
        return cert;
    }

    /** The backend's answer to a JSON request, as the app would send it */
    private JsonObject post(String path, String json) throws Exception {
        // Built on the backend's base URL, so the material lands on the same server the screen
        // under test queries.
        Request request = new Request.Builder().url(backend.getBaseUrl() + "identity_verification_system/" + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The whole body is parsed as one JSON object; a reply that is not an object throws
            // here and fails the test.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Material stored on the backend as the app submits it; its request id */
    private String submitted(String idNumber) throws Exception {
        // Only the id number varies between calls, and the backend's verdict on the stored request
        // follows from it: one test's number leads to success, the other's to refusal.
        return post("verify_material", "{\"name\":\"张三\",\"idcard_number\":\"" + idNumber + "\","
                + "\"idcard_frontimage\":\"AAAA\",\"idcard_backimage\":\"AAAA\",\"face_photo\":\"AAAA\"}")
                .get("request_id").getAsString();
    }

    /**
     * Saving after setting makes this id the one the L3 tap reads back through UserManager.
     */
    private static void storeRequest(String requestId) {
        UserInfo user = UserManager.getInstance().getUserInfo();
        user.setRequestId(requestId);
        UserManager.getInstance().saveUserInfo(user);
    }

    /** The next tap on the same view: past @SingleClick's second */
    private static void later() throws InterruptedException {
        Thread.sleep(1100);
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
        // The L3 card must actually be on screen, not merely present in the layout.
        assertTrue(cert.findViewById(R.id.cv_certification_lv3).isShown());
    }

    @Test
    public void aStoredRequestIsCheckedAndLevelThreeSaved() throws Exception {
        CertificationActivity cert = levels();
        storeRequest(submitted("110101199003071233"));
        tap(cert, R.id.cv_certification_lv3);
        awaitToast("身份认证成功！");
        // Success stores level "3" and a non-empty access token in the saved user.
        UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals("3", user.getLev());
        assertFalse(user.getAccessToken().isEmpty());

        // The second tap now meets a user already at level 3 and reports that without checking the
        // request again.
        later();
        tap(cert, R.id.cv_certification_lv3);
        awaitToast("已经通过L3验证");
    }

    @Test
    public void aNewVerificationEndsAtTheScanWithItsActivationError() {
        CertificationActivity cert = levels();
        tap(cert, R.id.cv_certification_lv3);
        // Media.open yields the scan screen the tap started; its tip must match exactly, CR LF
        // included.
        IdcardScanActivity scan = Media.open(cert, IdcardScanActivity.class);
        TextView tip = scan.findViewById(ocr.sdk.card.R.id.aeis_tv_tishi);
        assertEquals("OCR激活失败，ErrorCode:-1\r\n错误信息：识别核心未授权", tip.getText().toString());
        assertTrue(tip.isShown());
    }

    @Test
    public void aRefusedRequestIsDroppedSoTheNextTapStartsOver() throws Exception {
        CertificationActivity cert = levels();
        storeRequest(submitted("110101199003071234"));
        tap(cert, R.id.cv_certification_lv3);
        awaitToast("用户提交的信息错误 无法完成实名认证");
        // A refusal clears the stored id to an empty string, so the next L3 tap has nothing to
        // check.
        assertEquals("", UserManager.getInstance().getUserInfo().getRequestId());

        later();
        tap(cert, R.id.cv_certification_lv3);
        // The new verification is seen from the started intent alone; the scan screen is not
        // opened here.
        assertEquals(IdcardScanActivity.class.getName(),
                shadowOf(cert).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
