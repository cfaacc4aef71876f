/*
 * Runs a camera or gallery image through the ID-card recognition API and returns the results to
 * the caller. onCreate builds the preview and places the overlay views. onStart obtains and
 * activates the shared API instance and applies the current recogType. Whether the image is a
 * captured frame saved by pictureCallback or a file picked in the album, it reaches doRecognize on
 * a worker thread. doRecognize fills resultList, saves the cropped and head images, then finishes
 * the activity with a result intent on the UI thread. progressDialog, resultList and sidCardApi
 * are shared between the UI thread and those worker threads.
 */
package com.minovel.idcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import lib.idscan.core.R;
import lib.idscan.core.util.DensityUtil;
import lib.idscan.core.util.FileNameUtil;
import lib.idscan.core.util.FilePathUtil;
import lib.idscan.core.util.StatusBarUtil;
import lib.idscan.core.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class IdcardCameraActivity extends Activity implements View.OnClickListener {

    private FrameLayout previewFrame;
    private CameraPreview cameraView;
    private CameraRectView rectView;

    private ImageButton backButton;
    private TextView headTitleView;
    private TextView tipTextView;

    private ImageButton photographButton;
    private LinearLayout albumLayout;
    private LinearLayout bottomLayout;
    private LinearLayout flashlightLayout;
    private RadioButton headPageRadio;
    private RadioButton backPageRadio;
    private RadioGroup recogTypeGroup;
    private ImageView flashlightIcon;

    private RelativeLayout rootLayout;

    private ProgressDialog progressDialog;

    private int screenWidth;
    private int screenHeight;
    private boolean flashOn = false;

    private SIDCardAPI sidCardApi;
    // 授权状态码
    private int activateResult;

    /**
     * Either 1 or 2. It is read from the launching intent (default 1) and changed by the radio
     * buttons. It is pushed to the API in onStart and again on each radio click.
     */
    private int recogType;
    /**
     * Filled on a worker thread by doRecognize and read on the UI thread when the result intent is
     * built. It is cleared at the start of every recognition, so each result carries only that
     * run's strings.
     */
    private ArrayList<String> resultList = new ArrayList<>();
    private static final int REQUEST_PICK_IMAGE = 105;

    /**
     * The picker starts only if some activity resolves the intent; otherwise the click does
     * nothing.
     */
    private void pickImageFromAlbum() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        if (pickIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
        }
    }

    /**
     * Blocks in the API calls, so it must run off the UI thread. A return of 0 from the file
     * recognition counts as success. The activity finishes with RESULT_OK even on failure, so the
     * caller has to read recogCode to tell the two apart.
     */
    private void doRecognize(String path) {

        String cropImagePath = "", headImagePath;
        int result = sidCardApi.SIDCardRecogImgaeFile(path);

        if (resultList != null) {
            resultList.clear();
        }

        if (result == 0) {

            // Images are saved only if the storage root already exists as a directory. Otherwise
            // both paths stay empty, but the text results are still collected.
            File directory = new File(StoragePaths.rootDir);
            if (directory.exists()) {
                if (directory.isDirectory()) {
                    cropImagePath = StoragePaths.rootDir + FileNameUtil.createFileName("IdCard_");
                    sidCardApi.SIDCardSaveCardImage(cropImagePath);
                    // Only type 1 also saves a head image; any other type returns an empty head
                    // path.
                    if (sidCardApi.SIDCardGetRecogType() == 1) {
                        headImagePath = StoragePaths.rootDir + FileNameUtil.createFileName("IdCard_Head_");
                        sidCardApi.SIDCardSaveHeadImage(headImagePath);
                    } else {
                        headImagePath = "";
                    }
                } else {
                    cropImagePath = "";
                    headImagePath = "";
                    Log.e("EtopIdcardScanActivity", "图像保存失败，目录不存在");
                }
            } else {
                cropImagePath = "";
                headImagePath = "";
                Log.e("EtopIdcardScanActivity", "图像保存失败，目录不存在");
            }

            // Type 1 yields six strings (result indices 0 to 5); any other type yields two
            // (indices 6 and 7). resultList therefore holds 6, 2, or, on failure, 1 entry.
            if (sidCardApi.SIDCardGetRecogType() == 1) {
                for (int i = 0; i < 6; i++) {
                    resultList.add(sidCardApi.SIDCardGetResult(i));
                }
            } else {
                resultList.add(sidCardApi.SIDCardGetResult(6));
                resultList.add(sidCardApi.SIDCardGetResult(7));
            }
        } else {
            // On failure the single entry is this message, both paths are empty, and the nonzero
            // code goes out as recogCode.
            resultList.add("识别失败，图像不清晰或不完整，或者不是身份证");
            cropImagePath = "";
            headImagePath = "";
        }

        // Copied into finals so the runnable below can capture them.
        final String finalCropImagePath = cropImagePath;
        final String finalHeadImagePath = headImagePath;
        // Dismissing the dialog, setting the result and finishing must happen on the UI thread.
        // The dialog was shown by whichever path started this worker.
        IdcardCameraActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                Intent resultIntent = new Intent();
                resultIntent.putStringArrayListExtra("listResult", resultList);
                resultIntent.putExtra("recogType", sidCardApi.SIDCardGetRecogType());
                resultIntent.putExtra("recogCode", result);
                resultIntent.putExtra("cropImagePath", finalCropImagePath);
                resultIntent.putExtra("headImagePath", finalHeadImagePath);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    /**
     * Stops the preview before showing the dialog. The picture bytes are written to a temporary
     * file under the storage root, because doRecognize reads its input by path. The file is
     * deleted only after doRecognize returns.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            camera.stopPreview();
            progressDialog = ProgressDialog.show(IdcardCameraActivity.this, "", "正在识别...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String imagePath = new FileNameUtil().saveImage(data, StoragePaths.rootDir, "Idcard");
                    doRecognize(imagePath);
                    new File(imagePath).delete();
                }
            }).start();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                Uri uri = data.getData();
                final String path = FilePathUtil.getPath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    progressDialog = ProgressDialog.show(this, "", "正在识别...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            doRecognize(path);
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aic_ib_back) {
            finish();
        } else if (id == R.id.aic_ll_flashlight) {
            // flashOn flips before the call. The icon follows it only when turnFlash reports
            // success; otherwise a toast is shown.
            flashOn = !flashOn;
            if (cameraView.turnFlash(flashOn ? 3 : 2)) {
                flashlightIcon.setBackgroundResource(flashOn ? R.mipmap.flash_light_on : R.mipmap.flash_light);
            } else {
                Toast.makeText(IdcardCameraActivity.this, "当前设备不支持闪光灯", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.aic_rb_headpage) {
            // Each radio click stores the type and sets it on the API at once, so the next
            // recognition uses it.
            if (sidCardApi != null) {
                recogType = 1;
            }
            sidCardApi.SIDCardSetRecogType(1);
        } else if (id == R.id.aic_rb_nepage) {
            if (sidCardApi != null) {
                recogType = 2;
            }
            sidCardApi.SIDCardSetRecogType(2);
        } else if (id == R.id.aic_ll_album) {
            pickImageFromAlbum();
        } else if (id == R.id.aic_ib_photograph) {
            // Recognition continues in pictureCallback once the camera delivers the picture.
            cameraView.takePicture(pictureCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarTransparent(this);

        setContentView(R.layout.activity_idcard_camera);

        previewFrame = findViewById(R.id.aic_frame_layout);
        backButton = findViewById(R.id.aic_ib_back);

        headTitleView = findViewById(R.id.aic_tv_head);
        tipTextView = findViewById(R.id.aic_tv_tishi);
        photographButton = findViewById(R.id.aic_ib_photograph);
        albumLayout = findViewById(R.id.aic_ll_album);
        bottomLayout = findViewById(R.id.rl_bottom);
        flashlightLayout = findViewById(R.id.aic_ll_flashlight);
        headPageRadio = findViewById(R.id.aic_rb_headpage);
        backPageRadio = findViewById(R.id.aic_rb_nepage);
        rectView = findViewById(R.id.aic_srv_view);
        recogTypeGroup = findViewById(R.id.aic_radiogroup);
        flashlightIcon = findViewById(R.id.aic_iv_flashlight);
        rootLayout = findViewById(R.id.aic_root_layout);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // The preview is sized from the full display metrics and placed inside the preview frame.
        cameraView = new CameraPreview(this, screenWidth, screenHeight, 333);
        previewFrame.addView(cameraView);

        recogType = getIntent().getIntExtra("recogType", 1);

        // The tip text is rotated a quarter turn, so its on-screen height equals its measured
        // width; the topMargin calculation below depends on this.
        tipTextView.setRotation(90);
        // Only types 1 and 2 check a radio button; any other value leaves both unchecked.
        if (recogType == 1) {
            recogTypeGroup.check(R.id.aic_rb_headpage);
        } else if (recogType == 2) {
            recogTypeGroup.check(R.id.aic_rb_nepage);
        }
        // For a 1080x1920 screen the offset is 230 and the preview height is 1080*0.8/0.68, which
        // truncates to 1270. The flash layout then sits 50dp above 1500, and the bottom bar starts
        // at 1500.
        int cameraOffsetTopMargin = (int) (screenHeight * 0.12);
        int cameraPreviewHeight = (int) (screenWidth * 0.8 / 0.68);

        RelativeLayout.LayoutParams flashLightLayoutParams = (RelativeLayout.LayoutParams) flashlightLayout.getLayoutParams();
        flashLightLayoutParams.topMargin = cameraOffsetTopMargin + cameraPreviewHeight - DensityUtil.dp2px(this, 50);
        flashlightLayout.setLayoutParams(flashLightLayoutParams);

        RelativeLayout.LayoutParams bottomLayoutLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutLayoutParams.topMargin = cameraOffsetTopMargin + cameraPreviewHeight;
        bottomLayout.setLayoutParams(bottomLayoutLayoutParams);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measured without constraints to get the unrotated size before layout. Rotation pivots on
        // the view's centre, so (w - h)/2 moves the unrotated box to where the rotated one
        // appears. With w=400 and h=60: 230 + (1270-400)/2 + (400-60)/2 = 230 + 435 + 170 = 835.
        tipTextView.measure(widthSpec, heightSpec);
        int measuredWidth = tipTextView.getMeasuredWidth();
        int measuredHeight = tipTextView.getMeasuredHeight();
        int topValue = cameraOffsetTopMargin + (cameraPreviewHeight - measuredWidth) / 2 + (measuredWidth - measuredHeight) / 2;

        RelativeLayout.LayoutParams tipViewLayoutParams = (RelativeLayout.LayoutParams) tipTextView.getLayoutParams();
        tipViewLayoutParams.topMargin = topValue;
        tipTextView.setLayoutParams(tipViewLayoutParams);

        // 创建图片保存目录
        File directory = new File(StoragePaths.rootDir);
        // Creation is attempted when the path is missing or is not a directory. doRecognize checks
        // the directory again before saving images.
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                directory.mkdirs();
            }
        } else {
            directory.mkdirs();
        }

        cameraView.setPreviewSizeCallback(new CameraPreview.PreviewSizeCallback() {
            @Override
            public void onPreviewSize(int[] previewSize) {
                // A null size is reported as a missing camera permission.
                if (previewSize == null) {
                    Toast.makeText(IdcardCameraActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                } else {
                    int previewWidth, previewHeight;
                    previewWidth = previewSize[0];
                    previewHeight = previewSize[1];
                    // Compares the preview's height/width ratio with the screen's width/height
                    // ratio. For a 1920x1080 preview (0.5625) on a 1080x2340 screen (0.4615), the
                    // root height becomes 1080/0.5625 = 1920, and screenHeight is updated to
                    // match. A smaller or equal preview ratio leaves the layout unchanged.
                    double previewAspectRatio = (double) previewHeight / (double) previewWidth;
                    double screenAspectRatio = (double) screenWidth / (double) screenHeight;
                    double deltaValue = Math.abs(previewAspectRatio - screenAspectRatio);
                    if (deltaValue > 0) {
                        if (previewAspectRatio > screenAspectRatio) {
                            int realHeight = (int) (screenWidth / previewAspectRatio);
                            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                            params.height = realHeight;
                            rootLayout.setLayoutParams(params);
                            screenHeight = realHeight;
                        }
                    }
                }
            }
        });

        // Listeners are registered last, once every view they touch is set up.
        backButton.setOnClickListener(this);
        flashlightLayout.setOnClickListener(this);
        headPageRadio.setOnClickListener(this);
        backPageRadio.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        photographButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        sidCardApi.release();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        headTitleView.setText("请拍摄身份证");
        tipTextView.setText("请将身份证放入框内");

        sidCardApi = SIDCardAPI.getInstance();
        activateResult = sidCardApi.activate(this);
        if (activateResult != 0) {
            tipTextView.setText("授权激活失败，ErrorCode：" + activateResult + "\r\n错误信息：" + StoragePaths.getErrorMessage(activateResult));
        } else {
            sidCardApi.SIDCardSetRecogParam(0);
            sidCardApi.SIDCardSetRecogType(recogType);
        }
    }
}
