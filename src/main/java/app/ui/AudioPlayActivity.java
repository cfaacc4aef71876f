/*
 * Screen that finds the play controls inside play_control_layout, binds to MusicService while
 * building its views, and unbinds when destroyed. The ServiceConnection stores the binder and the
 * service it returns. Binding completes asynchronously after bindService, so musicService stays
 * null until onServiceConnected runs. The click and data hooks are empty.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import app.R;
import app.elronor.core.base.ActivityHost;

import com.bravinex.phone.audioplay.service.MusicService;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public class AudioPlayActivity extends ActivityHost {
	private static final String TAG = "AudioPlayActivity";
	private View controlLayout;
	private ShapeableImageView logoView;
	private MaterialTextView nameView;
	private MaterialButton playButton;
	private MusicService musicService;
	private MusicService.MusicBinder binder;
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (MusicService.MusicBinder) service;
			musicService = binder.getService();
			Log.d(TAG,"Service与Activity已连接");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			binder = null;
		}
	};


	@Override
	public void onClick(View v) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void initView() {
		controlLayout = findViewById(R.id.play_control_layout);
		// These lookups search inside controlLayout, so the ids resolve only within that
		// sub-layout. A missing play_control_layout would throw here.
		logoView = controlLayout.findViewById(R.id.iv_logo);
		nameView = controlLayout.findViewById(R.id.tv_default_name);
		playButton = controlLayout.findViewById(R.id.btn_play);
		setOnClickListener(playButton);
		Intent intent = new Intent(getContext(), MusicService.class);
		// BIND_AUTO_CREATE creates the service if it is not running, so this binding alone keeps
		// the service alive until it is unbound in onDestroy.
		bindService(intent, connection, BIND_AUTO_CREATE);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onDestroy() {
		// Unbinding when the screen closes lets the service stop and the screen be collected.
		unbindService(connection);
		super.onDestroy();
	}
}
