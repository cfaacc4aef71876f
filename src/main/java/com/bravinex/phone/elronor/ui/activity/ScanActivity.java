/*
 * Runs a camera QR scanner screen that hands its result back through a shared sticky LiveData
 * entry instead of an activity result. A caller launches the screen and gets that entry from
 * startScanActivity. The ZXingView reports decodes to onScanQRCodeSuccess, whether they come from
 * the camera or from a gallery image chosen with the title bar's right button. A non-null result
 * is posted and the screen closes. The camera runs only between onStart and onStop, and the
 * flashlight toggle keeps flashlightOn, the icon and the label in step.
 */
package com.bravinex.phone.elronor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.elronor.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import app.project.mobile.base.action.TitleBarAction;
import app.ui.base.BaseActivity;
import app.common.lib.main.other.GlideEngine;
import app.common.lib.main.other.GalleryStyle;

import java.util.ArrayList;

/**
 * desc   : 扫描入口
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, TitleBarAction{
	private static final String TAG = ScanActivity.class.getSimpleName();
	private ZXingView zxingView;
	private LinearLayout flashlightLayout;
	private ImageView flashlightIcon;
	/**
	 * Mirrors whether the torch is on, and onClick flips it on each tap, so it must change only
	 * together with openFlashlight or closeFlashlight or the button will show the wrong state.
	 */
	public boolean flashlightOn = false;
	private TextView flashlightTitle;
	private static final String QR_CODE_KEY = "qrcode";

	@Override
	public int getLayoutId() {
		return R.layout.scan_activity;
	}

	/**
	 * Lets the anonymous gallery callback reach the scanner view of this activity.
	 */
	public static ZXingView getZxingView(ScanActivity activity) {
		return activity.zxingView;
	}

	@Override
	public void initView() {
		zxingView = findViewById(R.id.zxingview);
		flashlightLayout = findViewById(R.id.flashlight);
		flashlightIcon = findViewById(R.id.flashlight_icon);
		flashlightTitle = findViewById(R.id.flashlight_title);
		// Registers this activity for scan results, camera-open errors and brightness changes, so
		// without it neither onScanQRCodeSuccess nor the brightness hint runs.
		zxingView.setDelegate(this);
		setOnClickListener(flashlightLayout);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// The camera starts here and stops in onStop, so it is released whenever the screen is
		// hidden; startSpotAndShowRect begins recognition with the scan frame drawn.
		zxingView.startCamera();
		zxingView.startSpotAndShowRect();
	}

	@Override
	public void onStop() {
		zxingView.stopCamera();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The scanner view is torn down before the activity's own destruction.
		zxingView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Starts the scanner and returns the bus entry under QR_CODE_KEY, where onScanQRCodeSuccess
	 * posts a non-null result before the screen closes.
	 */
	public static LiveData startScanActivity(Context context){
		context.startActivity(new Intent(context,ScanActivity.class));
		return LiveDataBus.getInstance().getStickyLiveData(QR_CODE_KEY);
	}

	@Override
	public void onRightClick(View view) {
		PictureSelector.create(this)
				.openGallery(SelectMimeType.ofImage())
				.setImageEngine(GlideEngine.getInstance())
				.setSelectorUIStyle(new GalleryStyle(this, false))
				.setSelectionMode(SelectModeConfig.SINGLE)
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(ArrayList<LocalMedia> data) {
						// Only the first picked image is decoded and an empty selection does
						// nothing; the decode result arrives through onScanQRCodeSuccess just like
						// a camera scan.
						if (data.size() > 0) {
							getZxingView(ScanActivity.this).decodeQRCode(data.get(0).getRealPath());
						}
					}
					@Override
					public void onCancel() {
					}
				});
	}

	@Override
	public void onScanQRCodeSuccess(String result) {
		Log.i(TAG, "scan qrcode result:" + result);
		// A null result means nothing was recognized, so a toast is shown and spotting is
		// restarted so that the camera keeps scanning.
		if(result!=null){
			// The result is posted before finish() so that the caller's observer still receives
			// the text after this screen is gone.
			LiveDataBus.getInstance().getStickyLiveData(QR_CODE_KEY).setValue(result);
			this.finish();
		}else{
			toast("无法识别");
			zxingView.startSpot();
		}

	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		Log.e(TAG, "打开相机出错");
	}

	@Override
	public void onCameraAmbientBrightnessChanged(boolean isDark) {
		// The low-light hint is kept as a suffix of the scan box's tip text, so it can be added or
		// removed without losing the base tip.
		String tip = zxingView.getScanBoxView().getTipText();
		if (isDark) {
			// This check stops repeated dark callbacks from appending the hint more than once.
			if (!tip.contains("\n环境过暗，请打开闪光灯")) {
				zxingView.getScanBoxView().setTipText(tip + "\n环境过暗，请打开闪光灯");
			}
		} else {
			if (tip.contains("\n环境过暗，请打开闪光灯")) {
				// Cutting at the hint's index drops the hint and anything after it, so a tip of
				// "Scan code" followed by the hint goes back to "Scan code".
				int index = tip.indexOf("\n环境过暗，请打开闪光灯");
				tip = tip.substring(0, index);
				zxingView.getScanBoxView().setTipText(tip);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == flashlightLayout) {
			if (flashlightOn) {
				flashlightOn = false;
				zxingView.closeFlashlight();
				flashlightIcon.setBackgroundResource(R.drawable.flashlight_close);
				flashlightTitle.setText(R.string.scan_flashlight_open);
			} else {
				flashlightOn = true;
				zxingView.openFlashlight();
				flashlightIcon.setBackgroundResource(R.drawable.flashlight_open);
				flashlightTitle.setText(R.string.scan_flashlight_close);
			}

		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
