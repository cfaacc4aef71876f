package com.bravinex.phone.elronor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.elronor.R;

import e.b.b.a.g_2;

import app.project.mobile.base.action.TitleBarAction;
import app.ui.base.BaseActivity;
import app.common.lib.main.other.MainScheduler;
import app.common.lib.main.other.GalleryFilter;
import f.l.a.a.j.q;
import f.l.a.a.k.j_2;
import f.l.a.a.q.c0;

import java.util.ArrayList;

/**
 * desc   : 扫描入口
 */
public class ScanActivity extends BaseActivity implements g_2.f_2, TitleBarAction{
	private static final String TAG = ScanActivity.class.getSimpleName();
	private ZXingView zxingView;
	private LinearLayout flashlightLayout;
	private ImageView flashlightIcon;
	public boolean flashlightOn = false;
	private TextView flashlightTitle;
	private static final String QR_CODE_KEY = "qrcode";

	@Override
	public int getLayoutId() {
		return R.layout.scan_activity;
	}

	public static ZXingView getZxingView(ScanActivity activity) {
		return activity.zxingView;
	}

	@Override
	public void initView() {
		zxingView = findViewById(R.id.zxingview);
		flashlightLayout = findViewById(R.id.flashlight);
		flashlightIcon = findViewById(R.id.flashlight_icon);
		flashlightTitle = findViewById(R.id.flashlight_title);
		zxingView.y(this);
		setOnClickListener(flashlightLayout);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onStart() {
		super.onStart();
		zxingView.D();
		zxingView.H();
	}

	@Override
	public void onStop() {
		zxingView.I();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		zxingView.r();
		super.onDestroy();
	}

	/**
	 * Starts the scanner and returns the bus entry under QR_CODE_KEY, where Q posts a non-null
	 * result before the screen closes.
	 */
	public static LiveData startScanActivity(Context context){
		context.startActivity(new Intent(context,ScanActivity.class));
		return LiveDataBus.getInstance().getStickyLiveData(QR_CODE_KEY);
	}

	@Override
	public void onRightClick(View view) {
		q.b(this)
				.j(j_2.c())
				.j0(MainScheduler.getInstance())
				.Y0(new GalleryFilter(this, false))
				.X0(1)
				.e(new c0<f.l.a.a.o.a_2>() {
					@Override
					public void a(ArrayList<f.l.a.a.o.a_2> data) {
						// An empty pick does nothing. Only the first picked item is passed on.
						if (data.size() > 0) {
							getZxingView(ScanActivity.this).g(data.get(0).R());
						}
					}
					@Override
					public void onCancel() {
					}
				});
	}

	@Override
	public void Q(String result) {
		Log.i(TAG, "scan qrcode result:" + result);
		// Only a non-null result is posted and closes the screen. Null shows a toast and keeps
		// scanning.
		if(result!=null){
			LiveDataBus.getInstance().getStickyLiveData(QR_CODE_KEY).setValue(result);
			this.finish();
		}else{
			toast("无法识别");
			zxingView.G();
		}

	}

	@Override
	public void C() {
		Log.e(TAG, "打开相机出错");
	}

	@Override
	public void S(boolean isDark) {
		String tip = zxingView.k().D();
		if (isDark) {
			// The contains check appends the hint once, so repeated dark callbacks don't stack
			// copies of it.
			if (!tip.contains("\n环境过暗，请打开闪光灯")) {
				zxingView.k().B0(tip + "\n环境过暗，请打开闪光灯");
			}
		} else {
			if (tip.contains("\n环境过暗，请打开闪光灯")) {
				// Cuts the tip at the hint, which drops the hint and anything after it.
				int index = tip.indexOf("\n环境过暗，请打开闪光灯");
				tip = tip.substring(0, index);
				zxingView.k().B0(tip);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == flashlightLayout) {
			// flashlightOn is the only record of the light state. The title shows the opposite
			// action, so it names what the next tap does.
			if (flashlightOn) {
				flashlightOn = false;
				zxingView.e();
				flashlightIcon.setBackgroundResource(R.drawable.flashlight_close);
				flashlightTitle.setText(R.string.scan_flashlight_open);
			} else {
				flashlightOn = true;
				zxingView.v();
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
