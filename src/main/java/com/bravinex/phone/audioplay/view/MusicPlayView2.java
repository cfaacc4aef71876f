package com.bravinex.phone.audioplay.view;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bravinex.phone.audioplay.R;
import com.bravinex.phone.audioplay.service.MusicService3;
import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.common.widget.BaseLayout;

import com.xdandroid.hellodaemon.DaemonEnv;

public class MusicPlayView2 extends BaseLayout implements LifecycleEventObserver, View.OnClickListener {

    /**
     * The tag matches MusicPlayView, so both views log under one tag.
     */
    private static final String TAG = "MusicPlayView";
    private final ImageView playButton;
    private LiveDataBus.StickyLiveData notificationData;

    private MusicService3.MusicBinder binder;
    private MusicService3 service;
    private Context context;
    private int mode = 0;

    public MusicPlayView2(Context context) {
        this(context, null);
    }

    public MusicPlayView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayView2(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The context must be a LifecycleOwner. It is cast here and again when the service connects,
     * and any other context throws ClassCastException.
     */
    public MusicPlayView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.music_player_view, this, true);

        playButton = findViewById(R.id.iv_music_play);
        playButton.setOnClickListener(this);

        Intent intent = new Intent(context, MusicService3.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        //双向同步
        observeActivityState((LifecycleOwner) context);//第一步给
        notificationData = LiveDataBus.getInstance().getStickyLiveData(MusicService3.NOTIFICATION_EVENT_KEY);//第二步要
    }

    // 连接Service
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Service与Activity已连接");
            binder = (MusicService3.MusicBinder) service;
            MusicPlayView2.this.service = binder.getService();
            // getPendingIntent returns null here, so the service gets null unless a subclass
            // overrides it.
            MusicPlayView2.this.service.setPendingIntent(getPendingIntent());
            // syncPlayIcon follows because observeActivityState registers non-sticky and never
            // receives states posted before it. The icon is read from the player once connected
            // instead.
            MusicPlayView2.this.service.bindLifecycle((LifecycleOwner) MusicPlayView2.this.context);
            //连接成功同步数据来更新ui
            syncPlayIcon();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "Service与Activity断开连接");
            // Only binder is cleared, and service keeps its last reference.
            binder = null;
        }
    };

    public void registerLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }


    /**
     * 状态同步activity
     */
    private void observeActivityState(LifecycleOwner lifecycleOwner) {
        LiveDataBus.getInstance().getStickyLiveData(MusicService3.ACTIVITY_EVENT_KEY).observe(lifecycleOwner, state ->
                updatePlayIcon((String) state));
    }

    /**
     * 状态同步service
     */
    private void syncPlayIcon() {
        // The pause icon shows only when connected, a player exists and service.player.isPlaying() is
        // true. A null service or player falls through to the play icon.
        if (service != null && service.player != null &&
                service.player.isPlaying()) {
            // 如果播放正在进行
            playButton.setImageResource(R.drawable.pause_radio); // 切换为暂停图标
            return;
        }

        // 默认设置为停止状态
        playButton.setImageResource(R.drawable.play_radio); // 切换为播放图标
    }

    /**
     * 根据状态更新播放图标
     *
     * @param state 播放状态
     */
    private void updatePlayIcon(String state) {
        // A null state throws NullPointerException, and unknown states leave the icon unchanged.
        switch (state) {
            case "play":
                playButton.setImageResource(R.drawable.pause_radio); // 切换为暂停图标
                break;
            case "pause":
            case "close":
                playButton.setImageResource(R.drawable.play_radio); // 切换为播放图标
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playButton && service != null) {
            // With no player yet, this calls playIndex with mode (always 0 here), then resets the
            // static MusicService3.shouldStop, which every user of the class shares. It then calls
            // DaemonEnv.startServiceMayBind with the service class. Once a player exists, clicks only post "play". A tap
            // before the service is bound does nothing.
            if (service.player == null) {
                service.playIndex(mode);
                MusicService3.shouldStop = false;
                DaemonEnv.startServiceMayBind(MusicService3.class);
            } else {
                //给状态数据源更新播放状态
                notificationData.setValue("play");
            }
        }
    }

    public PendingIntent getPendingIntent() {
        return null;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ON_CREATE passes the application context rather than the view's own context, and
        // ON_DESTROY unbinds the service.
        switch (event) {
            case ON_CREATE:
                DaemonEnv.initialize(getContext().getApplicationContext(), MusicService3.class, 360000);
                break;
            case ON_DESTROY:
                context.unbindService(connection);
                break;
        }

    }
}
