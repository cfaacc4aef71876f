/*
 * Drives a camera-based ID card scan and returns the recognized fields to the calling activity.
 * onCreate builds the preview, places the overlay views around a scan rectangle computed from the
 * screen size, and sets up the recognition engine using the recogType extra. Frames are delivered
 * only after the preview size is known. Each frame passes a canRecognize gate into a single-thread
 * executor, where recognizeCard runs. A success vibrates, saves the card and head images, puts the
 * results in the activity result and finishes; a failure reopens the gate for the next frame.
 */
package com.minovel.idcard;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovel.SIDCard.SIDCardAPI;

import ocr.sdk.camera.CameraPreview;
import ocr.sdk.idcard.R;
import lib.idscan.core.util.DensityUtil;
import lib.idscan.core.util.FileNameUtil;
import lib.idscan.core.util.StoragePaths;
import lib.idscan.core.util.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IdcardOldScanActivity extends Activity implements CameraPreview.FrameCallback, View.OnClickListener {

    // 布局
    private RelativeLayout rootLayout;
    private CameraRectView cameraRectView;
    private FrameLayout frameLayout;
    private TextView headTextView, tipTextView;
    private ImageButton backButton;
    private LinearLayout flashlightLayout;
    private ImageView flashlightImage, scanLineImage;
    private boolean flashOn = false; // false 为关闭闪光灯  true 为 打开闪光灯
    private RelativeLayout relativeLayout;

    private CameraPreview cameraPreview;
    private RadioGroup radioGroup;
    private RadioButton headPageButton,nePageButton;

    // 变量
    private int screenWidth, screenHeight;
    /**
     * Stay zero until onPreviewSize fills them, and recognizeCard passes them as the frame
     * dimensions.
     */
    private int previewWidth, previewHeight;
    /**
     * Read in onFrame and written from the worker thread in recognizeCard, so the flag is
     * volatile; false means a frame is in flight or a card was already recognized.
     */
    private volatile boolean canRecognize = true;
    private int recogType; // 识别类型 1：识别有照片面 2：识别国徽面
    /**
     * Reallocated on every attempt with bufferSize chars, which is also passed to the recognizer
     * as the buffer capacity.
     */
    private char[] recogBuffer;
    private int bufferSize = 256; // Buffer Size

    /**
     * Used from the UI thread (type switches in the radio listener) and from the worker thread
     * (recognition).
     */
    private SIDCardAPI sidCardApi;

    // 线程池
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());


    private void startScanLineAnimation(int previewTop, int previewRectHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scanLineImage.getLayoutParams();
        layoutParams.topMargin = previewTop + DensityUtil.dp2px(this, 15.0f);
        layoutParams.height = previewRectHeight - DensityUtil.dp2px(this, 30.0f);
        scanLineImage.setLayoutParams(layoutParams);
        // Moves from +39% to -39% of the screen width, about 421 px either side on a 1080 px wide
        // screen; REVERSE with INFINITE bounces it back and forth, 2000 ms per pass.
        TranslateAnimation animation = new TranslateAnimation((int) (screenWidth * 0.39), -(int) (screenWidth * 0.39), 0, 0);
        animation.setDuration(2000);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        scanLineImage.startAnimation(animation);
        scanLineImage.setVisibility(View.VISIBLE);
    }


    // 识别
    private void recognizeCard(byte[] frame){

        recogBuffer = new char[bufferSize];
        // Only a return of zero is handled as a recognized card; any other code drops this frame.
        int errCode = sidCardApi.SIDCardRecognizeNV21(frame, previewWidth, previewHeight, recogBuffer, bufferSize);

        if (errCode == 0) {
            // Keeps the gate closed so no further frames are submitted while the activity
            // finishes.
            canRecognize = false; // 识别成功，停止继续识别

            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(50);

            ArrayList<String> listResult = new ArrayList<String>();
            // The engine reports the side it recognized: type 1 returns result indices 0 to 5, any
            // other type returns indices 6 and 7.
            if (sidCardApi.SIDCardGetRecogType() == 1) {
                for (int i = 0; i < 6; i++) {
                    listResult.add(sidCardApi.SIDCardGetResult(i));
                }
            } else {
                listResult.add(sidCardApi.SIDCardGetResult(6));
                listResult.add(sidCardApi.SIDCardGetResult(7));
            }

            // Stay empty when the storage root is not a directory, so the caller can receive empty
            // image paths.
            String cardImagePath =  "";
            String headImagePath =  "";
            File file = new File(StoragePaths.rootDir);
            if (file.exists() && file.isDirectory()) {
                cardImagePath = StoragePaths.rootDir + FileNameUtil.createFileName("Idcard");
                sidCardApi.SIDCardSaveCardImage(cardImagePath);
                headImagePath = StoragePaths.rootDir + FileNameUtil.createFileName("Head");
                sidCardApi.SIDCardSaveHeadImage(headImagePath);
            }

            // The caller reads listResult, recogCode (always 0 here), cropImagePath and
            // headImagePath.
            Intent intent = new Intent();
            intent.putStringArrayListExtra("listResult", listResult);
            intent.putExtra("recogCode", 0);
            intent.putExtra("cropImagePath", cardImagePath);
            intent.putExtra("headImagePath", headImagePath);
            setResult(Activity.RESULT_OK, intent);
            finish();

        } else {
            // Reopens the gate that onFrame closed, so the next frame gets a new attempt.
            canRecognize = true;
        }
    }

    // 视频流
    @Override
    public void onFrame(final byte[] frame) {
        if (canRecognize) {
            // Closing the gate before queuing means frames that arrive during recognition are
            // skipped instead of piling up in the executor's unbounded queue.
            canRecognize = false;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        recognizeCard(frame);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aios_ib_back) {
            finish();
        } else if (id == R.id.aios_ll_flashlight) {
            flashOn = !flashOn;
            // flashOn has already been flipped, so 3 is requested when turning the light on and 2
            // when turning it off; the icon changes only if the call reports success.
            boolean result = cameraPreview.setFlashMode(flashOn ? 3 : 2);
            if (result) {
                flashlightImage.setBackgroundResource(flashOn ? R.mipmap.flash_light_on : R.mipmap.flash_light);
            } else {
                Toast.makeText(this, "当前设备不支持闪光灯", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarTransparent(this);
        setContentView(R.layout.activity_idcard_old_scan);

        // 获取布局
        rootLayout = findViewById(R.id.aios_root_layout);
        cameraRectView = findViewById(R.id.aios_srv_view);
        frameLayout = findViewById(R.id.aios_frame_layout);
        backButton = findViewById(R.id.aios_ib_back);
        headTextView = findViewById(R.id.aios_tv_head);
        tipTextView = findViewById(R.id.aios_tv_tishi);
        flashlightLayout = findViewById(R.id.aios_ll_flashlight);
        flashlightImage = findViewById(R.id.aios_iv_flashlight);
        scanLineImage = findViewById(R.id.aios_iv_scanline);
        relativeLayout = findViewById(R.id.aios_relative);
        radioGroup = findViewById(R.id.aios_radiogroup);
        headPageButton = findViewById(R.id.aios_rb_headpage);
        nePageButton = findViewById(R.id.aios_rb_nepage);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        cameraPreview = new CameraPreview(this, screenWidth, screenHeight, 333);
        frameLayout.addView(cameraPreview);
        // Rotated text has its visual extent along its measured width, which the margin math below
        // accounts for.
        tipTextView.setRotation(90.0f);

        int previewTop = (int) (screenHeight * 0.14);
        // For a 1080 px wide screen: 1080 * 0.8 / 0.68 = 1270 px tall; previewTop on a 1920 px
        // tall screen is 268.
        int scanRectHeight = (int) (screenWidth * 0.8 / 0.68);

        //设置闪光灯位置
        RelativeLayout.LayoutParams lightParams = (RelativeLayout.LayoutParams) flashlightLayout.getLayoutParams();
        // Places the flashlight control 50dp above the bottom of the scan rectangle, for example
        // 268 + 1270 - 50dp.
        lightParams.topMargin  = previewTop + scanRectHeight - DensityUtil.dp2px(this, 50.0f);
        flashlightLayout.setLayoutParams(lightParams);

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Anchors the side selector just below the scan rectangle, at 1538 px in the example
        // above.
        relativeParams.topMargin  = previewTop + scanRectHeight;
        relativeLayout.setLayoutParams(relativeParams);

        // 设置 提示位置
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs give the text's natural size before layout has run.
        tipTextView.measure(widthSpec, heightSpec);
        int tipWidth = tipTextView.getMeasuredWidth();
        int tipHeight = tipTextView.getMeasuredHeight();

        //设置当前位置变量
        int marginTop = previewTop + (scanRectHeight - tipWidth) / 2;
        marginTop = marginTop + (tipWidth - tipHeight) / 2  ;
        RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tipTextView.getLayoutParams();
        tipParams.topMargin  = marginTop;
        tipTextView.setLayoutParams(tipParams);


        // 直接识别id卡的某一面
        Intent intent = getIntent();
        // Defaults to 1 when the caller sends no recogType.
        recogType = intent.getIntExtra("recogType", 1);
        File file = new File(StoragePaths.rootDir);
        // Creating the root here lets recognizeCard's directory check pass and image saving run.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        // 初始化识别引擎
        sidCardApi = SIDCardAPI.a();
        int errCode = sidCardApi.b(this);
        // On a non-zero code, recognition type and parameter stay unset and the tip view shows the
        // code with its message; the preview still starts.
        if (errCode == 0) {
            sidCardApi.SIDCardSetRecogType(recogType);
            sidCardApi.SIDCardSetRecogParam(0);
        } else {
            tipTextView.setText("OCR激活失败，ErrorCode:"+errCode+"\r\n错误信息："+StoragePaths.getErrorMessage(errCode));
            tipTextView.setVisibility(View.VISIBLE);
        }

        // 控件监听
        backButton.setOnClickListener(this);
        flashlightLayout.setOnClickListener(this);

        // A recogType other than 1 or 2 leaves neither button checked.
        if (recogType == 1) {
            radioGroup.check(R.id.aios_rb_headpage);
        } else  if(recogType == 2){
            radioGroup.check(R.id.aios_rb_nepage);

        }
        // Registered after the initial check, so that check does not call SIDCardSetRecogType a
        // second time.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.aios_rb_headpage) {
                    sidCardApi.SIDCardSetRecogType(1);
                } else if (checkedId == R.id.aios_rb_nepage) {
                    sidCardApi.SIDCardSetRecogType(2);
                }
            }
        });

        cameraPreview.setPreviewSizeCallback(new CameraPreview.PreviewSizeCallback() {
            @Override
            public void onPreviewSize(int[] size) {
                // A null size is treated as missing camera permission and only raises a toast;
                // frames are never requested.
                if (size != null) {
                    previewWidth = size[0];
                    previewHeight = size[1];
                    //当视频流输入宽高都知道的时候，开启视频流回调
                    cameraPreview.setFrameCallback(IdcardOldScanActivity.this);

                    // 因布局宽度和分辨率的宽高比不一样，重新调整预览窗口大小，以免拉伸导致预览界面比例失调
                    double previewRatio = (double) previewHeight / previewWidth;
                    double screenRatio = (double) screenWidth / screenHeight;
                    // Example: a 1920x1080 preview gives 0.5625 and a 1080x2340 screen gives
                    // 0.4615, so the root height shrinks to 1080 / 0.5625 = 1920. When the preview
                    // ratio is smaller, nothing changes.
                    if (Math.abs(previewRatio - screenRatio) > 0d) {
                        if (previewRatio > screenRatio) {
                            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                            screenHeight = (int) (screenWidth  / previewRatio);
                            params.height = screenHeight;
                            rootLayout.setLayoutParams(params);

                        }
                    }
                } else {
                    Toast.makeText(IdcardOldScanActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Uses the rectangle computed above; a later change to screenHeight in onPreviewSize does
        // not move the scan line.
        startScanLineAnimation(previewTop, scanRectHeight);
    }

    @Override
    public void onDestroy() {
        // A frame still queued is dropped, so nothing calls the kernel after its release.
        executor.shutdownNow();
        sidCardApi.c();
        super.onDestroy();
    }
}
