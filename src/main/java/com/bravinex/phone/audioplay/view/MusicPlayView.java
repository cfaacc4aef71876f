/*
 * A player-control view that binds to MusicService as soon as it is built, shows a play or pause
 * icon from state strings sent on the LiveDataBus activity channel, and on a tap either starts the
 * first track through the bound service or posts "play" to the notification channel. The service
 * reference arrives asynchronously through the ServiceConnection, so clicks before the connection
 * are ignored. updatePlaylist forwards to MusicService's static setter and works whether or not
 * the service is bound.
 */
package com.bravinex.phone.audioplay.view;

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
import app.model.SongInfo;
import com.bravinex.phone.audioplay.service.MusicService;
import com.bravinex.phone.base.utils.LiveDataBus;
import com.bravinex.phone.common.widget.BaseLayout;

import java.util.List;

public class MusicPlayView extends BaseLayout implements LifecycleEventObserver, View.OnClickListener {

    private static final String TAG = "MusicPlayView";
    /**
     * Assigned only after the layout is inflated, since findViewById needs the inflated children.
     */
    private final ImageView playButton;
    /**
     * A raw StickyLiveData, so setValue accepts the String without generic type checks.
     */
    private LiveDataBus.StickyLiveData notificationData;

    /**
     * Both stay null until onServiceConnected runs.
     */
    private MusicService.MusicBinder binder;
    private MusicService service;
    private int mode = 0;

    public MusicPlayView(Context context) {
        this(context, null);
    }

    public MusicPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The context must be a LifecycleOwner, otherwise the cast in this constructor throws
     * ClassCastException.
     */
    public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // attachToRoot is true, so the layout's views become children of this view and
        // findViewById can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.music_player_view, this, true);

        playButton = findViewById(R.id.iv_music_play);
        playButton.setOnClickListener(this);

        Intent intent = new Intent(context, MusicService.class);
        // Instance field initializers run right after super returns, so connection is already set
        // here; BIND_AUTO_CREATE creates the service if it is not running.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        //双向同步
        observeActivityState((LifecycleOwner) context);//第一步给
        // Returns the same channel instance the bus holds under this key, or creates it if none is
        // stored.
        notificationData = LiveDataBus.getInstance().getStickyLiveData(MusicService.NOTIFICATION_EVENT_KEY);//第二步要
    }

    // 连接Service
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder comes from the service's own onBind, so the cast to MusicBinder holds for
            // this local binding.
            binder = (MusicService.MusicBinder) service;
            MusicPlayView.this.service = binder.getService();
            Log.d(TAG, "Service与Activity已连接");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    /**
     * Without this call onStateChanged never runs and the service stays bound.
     */
    public void registerLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }


    /**
     * 状态同步activity
     */
    private void observeActivityState(LifecycleOwner lifecycleOwner) {
        // The observer is tied to lifecycleOwner, so deliveries stop once that owner is destroyed;
        // each value is cast to String.
        LiveDataBus.getInstance().getStickyLiveData(MusicService.ACTIVITY_EVENT_KEY).observe(lifecycleOwner, state ->
                updatePlayIcon((String) state));
    }

    /**
     * 播发状态图标
     */
    private void updatePlayIcon(String state) {
        // Any other string leaves the icon unchanged, and a null state makes the String switch
        // throw NullPointerException.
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
            // With no player yet, start the track at index mode, which is always 0 in this class.
            // Once a player exists, clicks only post "play" to the notification channel. A tap
            // before the service is bound does nothing.
            if (service.mediaPlayer == null){
               service.playIndex(mode);
            }else {
                //给状态数据源更新播放状态
                notificationData.setValue("play");
            }


        }
    }

    /**
     * 动态修改播放列表
     *
     * @param list 新的播放列表
     */
    public void updatePlaylist(List<SongInfo> list) {
        // The playlist lives in a static on MusicService, so this call changes it for every user
        // of that class.
        MusicService.setPlaylist(list);
    }

    /**
     * Once registerLifecycle has added this view, the owner's ON_DESTROY unbinds the service.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            getContext().unbindService(connection);
        }
    }
}
