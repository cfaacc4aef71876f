/*
 * Runs a live camera scan of an identity card and returns the recognized fields to the caller as
 * an activity result. Camera frames arrive through onFrame, which passes one frame at a time to a
 * single-thread worker running processFrame and drops frames while that one is busy. processFrame
 * checks brightness, finds the card corners through SIDCardAPI, judges the position with
 * CardDetector, plays tip sounds and switches the guide views on the UI thread. When the position
 * passes, the frame and a copy of its corners go to a second single-thread worker, where
 * finishWithResult builds the result intent and finishes. The kernel is set up in onStart and
 * released in finish, and frames only start to flow once onPreviewSize has set the image size.
 */
package com.minovel.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.minovel.SIDCard.SIDCardAPI;

import ocr.sdk.camera.CameraPreview;
import ocr.sdk.card.R;
import ocr.sdk.card.util.CardDetector;
import lib.idscan.core.util.FileNameUtil;
import lib.idscan.core.util.StoragePaths;
import lib.idscan.core.util.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IdcardScanActivity extends Activity implements CameraPreview.FrameCallback, View.OnClickListener {
    private ImageButton backButton;
    private TextView headTextView;
    private FrameLayout frameLayout;
    private CameraPreview cameraView;
    private CardDetector cardDetector;
    private SIDCardAPI cardApi;
    /**
     * Counts frames whose position passed but whose corner detect result was 0; it is reset when a
     * recognition is launched and triggers autofocus on every 20th count.
     */
    private int frameCounter;
    private boolean flashOn;
    private ImageButton flashButton;
    private Button photoButton;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    /**
     * Page type sent to SIDCardSetRecogType: 1 for the portrait-page radio and 2 for the other
     * page; updateGuideViews shows the portrait image for 1 and the emblem image for any other
     * value.
     */
    private int recogType;
    private RadioButton headPageRadio;
    public RelativeLayout guideLayout;
    private RadioButton nePageRadio;
    private int displayWidth;
    private int displayHeight;
    /**
     * Preview frame size from onPreviewSize, passed to every SIDCardAPI and CardDetector call on
     * the NV21 frames.
     */
    public int imageHeight;
    public int imageWidth;
    private CameraRectView rectView;
    private TextView tipView;
    private ImageView emblemView;
    private ImageView portraitView;
    private IdcardDetectView detectView;
    private RadioGroup pageRadioGroup;
    /**
     * Four corner coordinates, overwritten on each processed frame by SIDCardDetectNV21Corner and
     * read by the position check, the detect view and the card-found test.
     */
    private int[] cornerX;
    private int[] cornerY;
    /**
     * Cleared by onFrame when it queues a frame and set again by the worker when processFrame
     * returns, so frameExecutor never holds more than one frame task.
     */
    private boolean frameReady;
    /**
     * One worker thread with an unbounded queue; the frameReady flag is what keeps the queue
     * short.
     */
    private ThreadPoolExecutor frameExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    private RelativeLayout rootLayout;
    private static final int REQUEST_BITMAP_RECOG = 0x65;
    /**
     * Time of the last tip shown; onPreviewSize first sets it, so no tip can appear in the first 3
     * seconds of preview.
     */
    private long lastMessageTime;
    /**
     * Runs recognitions one at a time, gated by recogReady in the same way frameExecutor is gated
     * by frameReady.
     */
    private ThreadPoolExecutor recognizeExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    /**
     * Allows one tip: set once 3 seconds have passed since lastMessageTime and cleared by
     * whichever tip fires first.
     */
    private boolean tipPending = false;
    /**
     * Counts consecutive frames without a card; it is reset to 0 whenever a card is found.
     */
    private int stableFrameCount = 0;
    /**
     * True while the rectangle guide and the page image are on screen; it is set back to true on
     * the UI thread when the guide reappears.
     */
    private boolean cornerGuideNeeded = true;
    /**
     * True when no recognition is in flight; processFrame clears it before queuing one.
     */
    private boolean recogReady;

    public IdcardScanActivity() {
        this.soundIds = new HashMap<>();
        this.flashOn = false;
        this.frameReady = true;
        // All-zero corners make both comparisons in the card-found test false, so the scan starts
        // in the no-card state.
        this.cornerX = new int[]{0, 0, 0, 0};
        this.cornerY = new int[]{0, 0, 0, 0};
        this.frameCounter = 0;
        this.recogReady = true;
    }

    /**
     * Runs on the frameExecutor thread, so every view change goes through runOnUiThread. It does
     * nothing until onStart has set cardApi.
     */
    private void processFrame(final byte[] frame) {
        if (this.cardApi == null) return;
        // Tip timing, for example a tip shown at t=0: a frame at t=900 ms hides it, and a frame
        // after t=3000 ms makes the next tip possible.
        if (System.currentTimeMillis() - this.lastMessageTime > 3000L) this.tipPending = true;
        else if (this.tipView.getVisibility() == View.VISIBLE &&
                System.currentTimeMillis() - this.lastMessageTime > 800L) runOnUiThread(new Runnable() {
            public void run() {
                IdcardScanActivity.this.tipView.setVisibility(View.GONE);
            }
        });

        // The dark tip is checked first, so when it fires it uses up tipPending and no position
        // tip can show for the same frame.
        boolean tooDark = this.cardDetector.isTooDark(frame, this.imageWidth, this.imageHeight);
        if ((this.tipPending) && tooDark) {
            this.tipPending = false;
            this.lastMessageTime = System.currentTimeMillis();
            Log.e("detectLines", "太暗");
            this.soundPool.play(this.soundIds.get(4), 1.0F, 1.0F, 1, 0, 1.0F);
            runOnUiThread(new Runnable() {
                public void run() {
                    IdcardScanActivity.this.tipView.setText("光线太暗");
                    IdcardScanActivity.this.tipView.setVisibility(View.VISIBLE);
                }
            });
        }

        // The return value decides the recognition branch below, and the corner arrays it fills
        // feed checkPosition and the detect view.
        int cornerDetect = this.cardApi.SIDCardDetectNV21Corner(frame, this.imageWidth, this.imageHeight, this.cornerX, this.cornerY);
        int detectLines = this.cardDetector.checkPosition(this.imageWidth, this.imageHeight, this.cornerX, this.cornerY);
        this.detectView.setDetectResult(this.cornerX, this.cornerY, this.imageWidth, this.imageHeight);
        // The card counts as found only when corner 0 and corner 3 differ in x and corner 2 and
        // corner 0 differ in y.
        boolean cardFound = this.cornerX[0] != this.cornerX[3] && this.cornerY[2] != this.cornerY[0];
        if (cardFound) this.stableFrameCount = 0;
        else this.stableFrameCount++;
        // The guide is hidden as soon as a card is found. It comes back only after exactly 5
        // card-less frames in a row, and only if it is hidden at that moment.
        if (cardFound) {
            if (this.cornerGuideNeeded) {
                this.cornerGuideNeeded = false;
                runOnUiThread(new Runnable() {
                    public void run() {
                        IdcardScanActivity.this.rectView.setVisibility(View.GONE);
                        IdcardScanActivity.this.updateGuideViews(false);
                    }
                });
            }
        } else if ((this.stableFrameCount == 5) && (!this.cornerGuideNeeded)) {
            this.stableFrameCount = 0;
            runOnUiThread(new Runnable() {
                public void run() {
                    IdcardScanActivity.this.rectView.setVisibility(View.VISIBLE);
                    IdcardScanActivity.this.updateGuideViews(true);
                    IdcardScanActivity.this.cornerGuideNeeded = true;
                }
            });
        }

        Log.e("detecCardState", cornerDetect + "");
        // checkPosition result 0 means the position passed. Results 1, 2 and 3 each map below to
        // their own tip text and sound id, and any other value gives no tip.
        if (detectLines == 0) {
            // Recognition starts only when corner 2's x is at least the y of corners 2 and 3, and no
            // earlier recognition is still running.
            if ((this.cornerX[2] < this.cornerY[2]) || (this.cornerX[2] < this.cornerY[3]) || !recogReady) return;
            // A nonzero corner result starts a recognition. A zero result only counts frames, and
            // autofocus runs at counts 20, 40 and so on.
            if (cornerDetect != 0) {
                recogReady = false;
                this.frameCounter = 0;
                // The next frame overwrites the point arrays, so the recognition gets this frame's copy.
                final int[] frameCornerX = this.cornerX.clone();
                final int[] frameCornerY = this.cornerY.clone();
                // Mode -1 makes finishWithResult append its third, fallback status label.
                this.recognizeExecutor.execute(new Runnable() {
                    public void run() {
                        synchronized (this) {
                            IdcardScanActivity.this.finishWithResult(frame, frameCornerX, frameCornerY, -1);
                            // Runs after finishWithResult returns, including on success after its
                            // one-second sleep, so the next recognition can be queued.
                            recogReady = true;
                        }
                    }
                });
            } else {
                this.frameCounter++;
                if (this.frameCounter % 20 == 0) cameraView.autoFocus();
            }
        } else if ((this.tipPending) && detectLines == 1) {
            // Each position tip resets the 3-second window, plays the sound that onCreate loaded
            // under the same key, and shows the text until the 800 ms hide rule clears it.
            this.tipPending = false;
            this.lastMessageTime = System.currentTimeMillis();
            Log.e("detectLines", "请将证件放近点");
            this.soundPool.play(this.soundIds.get(1), 1.0F, 1.0F, 1, 0, 1.0F);
            runOnUiThread(new Runnable() {
                public void run() {
                    IdcardScanActivity.this.tipView.setText("请将证件放近点");
                    IdcardScanActivity.this.tipView.setVisibility(View.VISIBLE);
                }
            });
        } else if ((this.tipPending) && detectLines == 2) {
            this.tipPending = false;
            this.lastMessageTime = System.currentTimeMillis();
            Log.e("detectLines", "倾斜角度过大");
            this.soundPool.play(this.soundIds.get(2), 1.0F, 1.0F, 1, 0, 1.0F);
            runOnUiThread(new Runnable() {
                public void run() {
                    IdcardScanActivity.this.tipView.setText("倾斜角度过大");
                    IdcardScanActivity.this.tipView.setVisibility(View.VISIBLE);
                }
            });
        } else if ((this.tipPending) && detectLines == 3) {
            this.tipPending = false;
            this.lastMessageTime = System.currentTimeMillis();
            Log.e("detectLines", "旋转角度过大");
            this.soundPool.play(this.soundIds.get(3), 1.0F, 1.0F, 1, 0, 1.0F);
            runOnUiThread(new Runnable() {
                public void run() {
                    IdcardScanActivity.this.tipView.setText("旋转角度过大");
                    IdcardScanActivity.this.tipView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Places the guide images from the display size, using a card box 0.8 of the width wide. For a
     * 1080x1920 display: shiftY=230, ratioY=1309, emblem 241x259 at top 316 and right 211,
     * portrait 449x475 at top 963 and left 356, guide layout at top 1539.
     */
    private void adjustLayout() {
        int shiftY = (int) (this.displayHeight * 0.12d);
        // 0.8 of the width divided by 0.66; this sets the portrait offset and the guide layout's
        // top margin below shiftY.
        int ratioY = (int) (this.displayWidth * 0.8D / 0.66D);

        RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) this.emblemView.getLayoutParams();
        logoLayoutParams.height = (int) (0.3D * (this.displayWidth * 0.8D));
        logoLayoutParams.width = (int) (0.28D * (this.displayWidth * 0.8D));
        logoLayoutParams.topMargin = (shiftY + (int) (0.1D * (this.displayWidth * 0.8D)));
        logoLayoutParams.rightMargin = (int) (this.displayWidth * 0.1D) + (int) (0.12D * (this.displayWidth * 0.8D));
        this.emblemView.setLayoutParams(logoLayoutParams);
        // Both images are rotated 90 degrees, the same as the emblem here.
        this.emblemView.setRotation(90.0F);

        int ratioX = (int) (this.displayWidth * 0.33D);
        RelativeLayout.LayoutParams portraitParams = (RelativeLayout.LayoutParams) this.portraitView.getLayoutParams();
        portraitParams.topMargin = (shiftY + (int) (0.56D * ratioY));
        portraitParams.leftMargin = ratioX;
        portraitParams.height = (int) (0.55D * (this.displayWidth * 0.8D));
        portraitParams.width = (int) (0.52D * (this.displayWidth * 0.8D));
        this.portraitView.setLayoutParams(portraitParams);
        this.portraitView.setRotation(90.0F);

        RelativeLayout.LayoutParams guideLayoutParams = (RelativeLayout.LayoutParams) this.guideLayout.getLayoutParams();
        guideLayoutParams.topMargin = (shiftY + ratioY);
        this.guideLayout.setLayoutParams(guideLayoutParams);
    }

    /**
     * Recognizes the given frame at its copied corners. On success it collects the fields into the
     * result intent and finishes. On failure it only sets recogReady back to true so a later frame
     * can try again.
     */
    private void finishWithResult(byte[] frame, int[] cornerX, int[] cornerY, int mode) {
        int result = this.cardApi.SIDCardRecognizeNV21Corner(frame, this.imageWidth, this.imageHeight,
                cornerX, cornerY);
        if (result == 0) {
            this.recogReady = false;
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50L);
            ArrayList resultList = new ArrayList();
            // The field indexes depend on the type the SDK reports: type 1 gives results 0 through
            // 5, and any other type gives results 6 and 7.
            if (this.cardApi.SIDCardGetRecogType() == 1) for (int fieldIndex = 0; fieldIndex < 6; ++fieldIndex) {
                resultList.add(this.cardApi.SIDCardGetResult(fieldIndex));
            }
            else {
                resultList.add(this.cardApi.SIDCardGetResult(6));
                resultList.add(this.cardApi.SIDCardGetResult(7));
            }
            // The last list entry is a status label chosen by mode: 0, 1 or any other value.
            if (mode == 0) resultList.add("不反光");
            else if (mode == 1) resultList.add("反光");
            else resultList.add("未检测反光");
            // The copy check result is only logged and is not put into the intent.
            int copyResult = this.cardApi.SIDCardCheckIsCopy();
            Log.e("iscopy", String.valueOf(copyResult));
            File cropDir = new File(StoragePaths.rootDir);
            String cropImagePath = "";
            String headImagePath = "";
            // Images are saved only if the root directory exists as a directory; otherwise both
            // paths go out as empty strings.
            if ((cropDir.exists()) && (cropDir.isDirectory())) {
                cropImagePath = StoragePaths.rootDir + FileNameUtil.createFileName("Idcard");
                this.cardApi.SIDCardSaveCardImage(cropImagePath);
                headImagePath = StoragePaths.rootDir + FileNameUtil.createFileName("Head");
                this.cardApi.SIDCardSaveHeadImage(headImagePath);
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("listResult", resultList);
            intent.putExtra("recogCode", 0);
            intent.putExtra("cropImagePath", cropImagePath);
            intent.putExtra("headImagePath", headImagePath);
            setResult(RESULT_OK, intent);
            finish();
            // This blocks the recognition thread for one second before the caller's runnable sets
            // recogReady back to true.
            SystemClock.sleep(1000L);
        } else this.recogReady = true;
    }

    /**
     * Called from processFrame's UI runnables: true shows the image for the current page, and
     * false hides both images.
     */
    private void updateGuideViews(boolean show) {
        if (show) if (this.recogType == 1) {
            this.portraitView.setVisibility(View.VISIBLE);
            this.emblemView.setVisibility(View.INVISIBLE);
        } else {
            this.emblemView.setVisibility(View.VISIBLE);
            this.portraitView.setVisibility(View.INVISIBLE);
        }
        else {
            this.portraitView.setVisibility(View.INVISIBLE);
            this.emblemView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Camera frame callback, registered only in onPreviewSize. A frame that arrives while
     * frameReady is false is dropped, not queued.
     */
    @Override
    public void onFrame(final byte[] frame) {
        if (this.frameReady) {
            this.frameReady = false;
            this.frameExecutor.execute(new Runnable() {
                public void run() {
                    synchronized (this) {
                        processFrame(frame);
                        frameReady = true;
                    }
                }
            });
        }
    }

    /**
     * Every exit path comes through here, including the back button and both success paths, so the
     * kernel is released before the activity ends.
     */
    @Override
    public void finish() {
        this.cardApi.releaseKernel();
        super.finish();
    }

    /**
     * Forwards a successful result from BitmapRecogActivity with the same extras this activity
     * produces. A missing recogCode reads as -1 and shows the error toast, and null data is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) if (requestCode == REQUEST_BITMAP_RECOG) {
            int recogCode = data.getIntExtra("recogCode", -1);
            if (recogCode == 0) {
                ArrayList listResult = data.getStringArrayListExtra("listResult");
                String cropImagePath = data.getStringExtra("cropImagePath");
                String headImagePath = data.getStringExtra("headImagePath");
                Intent intent = new Intent();
                intent.putStringArrayListExtra("listResult", listResult);
                intent.putExtra("recogCode", 0);
                intent.putExtra("cropImagePath", cropImagePath);
                intent.putExtra("headImagePath", headImagePath);
                setResult(RESULT_OK, intent);
                finish();
                SystemClock.sleep(1000L);
            } else Toast.makeText(getApplicationContext(), "识别失败，ErrorCode：" + recogCode, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ais_ib_back) finish();
        else if (id == R.id.ais_ib_flashlight) {
            // The flag is flipped before the call, and the icon changes only when setFlashMode
            // returns true; otherwise a toast is shown.
            flashOn =! flashOn;
            if (cameraView.setFlashMode(flashOn ? 3 : 2)) this.flashButton.setImageResource(this.flashOn ? R.drawable.flash_light_on : R.drawable.flash_light);
            else Toast.makeText(this, "当前设备不支持闪光灯", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        setContentView(R.layout.activity_idcard_scan);
        this.backButton = findViewById(R.id.ais_ib_back);
        this.headTextView = findViewById(R.id.ais_tv_head);
        this.flashButton = findViewById(R.id.ais_ib_flashlight);
        this.photoButton = findViewById(R.id.ais_ib_photo);
        this.frameLayout = findViewById(R.id.ais_frame_layout);
        this.detectView = findViewById(R.id.ais_srv_view);
        this.tipView = findViewById(R.id.aeis_tv_tishi);
        this.headPageRadio = findViewById(R.id.ais_rb_headpage);
        this.nePageRadio = findViewById(R.id.ais_rb_nepage);
        this.pageRadioGroup = findViewById(R.id.ais_radiogroup);
        this.rootLayout = findViewById(R.id.aeis_root_layout);
        this.emblemView = findViewById(R.id.aeis_iv_guohui);
        this.portraitView = findViewById(R.id.aeis_iv_renxiang);
        this.rectView = findViewById(R.id.aeis_rect_view);
        this.guideLayout = findViewById(R.id.ais_relative);
        // These dimensions drive adjustLayout and the aspect-ratio check; onPreviewSize may later
        // lower displayHeight.
        this.displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        this.displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Defaults to 1 when the caller passes no recogType.
        this.recogType = getIntent().getIntExtra("recogType", 1);
        StoragePaths.init(this);
        File picDir = new File(StoragePaths.rootDir);
        // Creates the image directory that finishWithResult later checks before saving images.
        if (!picDir.exists() || !picDir.isDirectory()) picDir.mkdirs();
        this.cameraView = new CameraPreview(this, this.displayWidth, this.displayHeight, 111);
        this.frameLayout.addView(this.cameraView);
        // adjustLayout runs once here with the full display height, before any change that
        // onPreviewSize may make.
        adjustLayout();
        this.cardDetector = new CardDetector();
        this.backButton.setOnClickListener(this);
        this.flashButton.setOnClickListener(this);
        // Only values 1 and 2 pre-check a radio button. This happens before the listener below is
        // attached, so the SDK type is set in onStart and not here.
        if (this.recogType == 1) {
            Toast.makeText(this, "请对准身份证人像面", Toast.LENGTH_LONG).show();
            this.pageRadioGroup.check(R.id.ais_rb_headpage);
        } else if (this.recogType == 2) {
            Toast.makeText(this, "请对准身份证国徽面", Toast.LENGTH_LONG).show();
            this.pageRadioGroup.check(R.id.ais_rb_nepage);
        }
        // Updates the field and the SDK type on every switch, but swaps the guide images only
        // while the guide is visible.
        this.pageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ais_rb_headpage) {
                    IdcardScanActivity.this.recogType = 1;
                    IdcardScanActivity.this.cardApi.SIDCardSetRecogType(IdcardScanActivity.this.recogType);
                    if (IdcardScanActivity.this.cornerGuideNeeded) {
                        IdcardScanActivity.this.emblemView.setVisibility(View.INVISIBLE);
                        IdcardScanActivity.this.portraitView.setVisibility(View.VISIBLE);
                    }
                } else if (checkedId == R.id.ais_rb_nepage) {
                    IdcardScanActivity.this.recogType = 2;
                    IdcardScanActivity.this.cardApi.SIDCardSetRecogType(IdcardScanActivity.this.recogType);
                    if (IdcardScanActivity.this.cornerGuideNeeded) {
                        IdcardScanActivity.this.emblemView.setVisibility(View.VISIBLE);
                        IdcardScanActivity.this.portraitView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Always asks BitmapRecogActivity for page type 1, whatever page is selected here;
        // onActivityResult handles its answer.
        this.photoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(IdcardScanActivity.this.getApplicationContext(), BitmapRecogActivity.class);
                intent.putExtra("recogType", 1);
                IdcardScanActivity.this.startActivityForResult(intent, REQUEST_BITMAP_RECOG);
            }
        });
        // A null size leads to the camera-permission toast and no frame callback, so processFrame
        // never runs without an image size.
        this.cameraView.setPreviewSizeCallback(new CameraPreview.PreviewSizeCallback() {
            @Override
            public void onPreviewSize(int[] ratio) {
                if (ratio != null) {
                    IdcardScanActivity.this.imageWidth = ratio[0];
                    IdcardScanActivity.this.imageHeight = ratio[1];
                    IdcardScanActivity.this.cameraView.setFrameCallback(IdcardScanActivity.this);
                    double photoRatio = (double) IdcardScanActivity.this.imageHeight / (double) IdcardScanActivity.this.imageWidth;
                    double screenRatio = (double) IdcardScanActivity.this.displayWidth / (double) IdcardScanActivity.this.displayHeight;
                    // Shrinks the root layout only when the preview is relatively wider than the
                    // screen. For example, a 1920x1080 preview gives 0.5625, a 1080x2340 screen
                    // gives 0.4615, and the root height becomes 1080/0.5625=1920, which also
                    // becomes displayHeight.
                    if (Math.abs(photoRatio - screenRatio) > 0.0D) if (photoRatio > screenRatio) {
                        ViewGroup.LayoutParams rootLayoutParams = IdcardScanActivity.this.rootLayout.getLayoutParams();
                        rootLayoutParams.height = ((int) ((double) IdcardScanActivity.this.displayWidth / photoRatio));
                        IdcardScanActivity.this.rootLayout.setLayoutParams(rootLayoutParams);
                        IdcardScanActivity.this.displayHeight = rootLayoutParams.height;
                    }
                    IdcardScanActivity.this.lastMessageTime = System.currentTimeMillis();
                } else Toast.makeText(IdcardScanActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
            }
        });
        // Keys 1 to 4 are the sound ids that processFrame plays for its three position tips and
        // for the dark tip.
        this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        this.soundIds.put(1, this.soundPool.load(this, R.raw.too_far, 1));
        this.soundIds.put(2, this.soundPool.load(this, R.raw.tilt_angle, 1));
        this.soundIds.put(3, this.soundPool.load(this, R.raw.rotate_angle, 1));
        this.soundIds.put(4, this.soundPool.load(this, R.raw.scene_dark, 1));
    }

    /**
     * shutdown lets a task already queued run to the end but accepts no new ones.
     */
    @Override
    public void onDestroy() {
        if ((this.frameExecutor != null) && (!this.frameExecutor.isShutdown()))
            this.frameExecutor.shutdown();
        if ((this.recognizeExecutor != null) && (!this.recognizeExecutor.isShutdown()))
            this.recognizeExecutor.shutdown();
        this.soundPool.release();
        super.onDestroy();
    }

    /**
     * Runs on every start, including the return from BitmapRecogActivity, and sets cardApi, which
     * processFrame waits for.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.cardApi = SIDCardAPI.getInstance();
        int code = this.cardApi.initKernel(this);
        // The page type and parameter are applied only when the kernel starts with code 0.
        // Otherwise the code and its message are shown in the tip view.
        if (code == 0) {
            this.cardApi.SIDCardGetEndTime();
            this.cardApi.SIDCardSetRecogType(this.recogType);
            this.cardApi.SIDCardSetRecogParam(0);
        } else {
            this.tipView.setText("OCR激活失败，ErrorCode:" + code + "\r\n错误信息：" + StoragePaths.getErrorMessage(code));
            this.tipView.setVisibility(View.VISIBLE);
        }
    }
}
