/*
 * Plays songs from a static playlist with one MediaPlayer that loads each source asynchronously,
 * and shows the state in a custom notification. It runs as a work service whose hooks report the
 * static stopped flag and disposable. Songs arrive through addSong or setPlaylist. The
 * notification is built only when a caller passes its content PendingIntent to
 * showPlayControlNotification. The notification event channel is observed only after
 * bindNotificationObserver is given an owner. Loss of audio focus pauses playback. When a default
 * network becomes available, a playing song is reloaded on the main thread. Control actions from
 * broadcasts and LiveDataBus all go through handleAction, and state changes are posted to the
 * sticky activity channel.
 */
package com.bravinex.phone.audioplay.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.bravinex.phone.base.utils.LiveDataBus;
import com.xdandroid.hellodaemon.AbsWorkService;

import shared.player.modules.audio.R;
import app.model.SongInfo;
import app.util2.AudioFocusHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.Disposable;

/**
 * The completion callback advances to the next song; the audio focus callback is registered with
 * AudioFocusHelper in onCreate.
 */
public class MusicService2 extends AbsWorkService implements MediaPlayer.OnCompletionListener, AudioFocusHelper.AudioFocusCallback {

    // 是否 任务完成, 不再需要服务运行?
    public static boolean stopped = false;
    // 是否 正在运行?
    public static Disposable disposable = null;
    private static final String TAG = "MusicService";
    //存储当前播放歌曲的下标
    public int currentIndex = 0;
    /**
     * Created lazily by playIndex and set to null after a failed load; pause, playOrPause and
     * updateNotification use it without a null check.
     */
    public MediaPlayer mediaPlayer;
    public static final String ACTIVITY_EVENT_KEY = "service_music_activity";
    public static final String NOTIFICATION_EVENT_KEY = "service_music_notification";
    //系统的通知显示管理器
    private static NotificationManager notificationManager;
    private static final int NOTIFICATION_CODE = 1000;

    public class MusicBinder extends Binder {
        public MusicService2 getService() {
            return MusicService2.this;
        }
    }

    public class MusicReceiver extends BroadcastReceiver {

        public static final String RECEIVER_TAG = "MusicReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MusicService2.dispatchAction(MusicService2.this, action, RECEIVER_TAG);
        }
    }

    /**
     * Outgoing state channel; it is assigned at the end of onCreate, and every method that posts
     * to it needs onCreate to have finished.
     */
    private LiveDataBus.StickyLiveData<String> activityEvents;
    private LiveDataBus.StickyLiveData<String> notificationEvents;
    //存储歌曲的list
    private static List<SongInfo> playlist = new ArrayList<>();
    private MusicReceiver receiver;
    /**
     * The notification wraps these views, so updateNotification changes them and then posts the
     * same Notification object again.
     */
    private static RemoteViews remoteViews;
    private static Notification notification;
    private int notificationId = 1;
    /**
     * Set only when a ConnectivityManager exists and the API is 24 or above; onDestroy unregisters
     * it only when it is set.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Runs network reactions on the main thread; onDestroy clears pending posts so no reload runs
     * after destruction.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    //接收来自通知的广播
    //定义广播接收动作来实现不同的操作
    private void registerActionReceiver() {
        receiver = new MusicReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("play");
        intentFilter.addAction("prev");
        intentFilter.addAction("next");
        intentFilter.addAction("close");
        // From API 33 an export flag must be given; the notification's PendingIntent broadcasts
        // still arrive, because they are sent with this app's identity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

    }

    private void initRemoteViews() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification);

        //创建上一首按钮的响应的Intent和PendingIntent
        Intent previousIntent = new Intent("prev");
        // All four PendingIntents use request code 0 but have different actions, so the system
        // keeps them apart.
        PendingIntent previousPendingIntent = PendingIntent.getBroadcast(this, 0, previousIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_previous, previousPendingIntent);

        //创建播放和暂停按钮的响应的Intent和PendingIntent
        Intent playOrPauseIntent = new Intent("play");
        PendingIntent playOrPausePendingIntent = PendingIntent.getBroadcast(this, 0, playOrPauseIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_play, playOrPausePendingIntent);

        //创建播放下一首的响应的Intent和PendingIntent
        Intent nextIntent = new Intent("next");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_next, nextPendingIntent);

        //创建关闭的响应的Intent和PendingIntent
        Intent closeIntent = new Intent("close");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_close, closePendingIntent);
    }

    /**
     * 准备完成后开始播放
     */
    private void startPlayback(int index,MediaPlayer mp) {
        // Runs from the prepared listener once prepareAsync finishes, so the start, the
        // notification update and the "play" event all wait for the source to load.
        Log.e("wy", "onPrepared: ");
        mp.start();
        // 在播放文件之后进行 notification 的更新
        updateNotification(index);
        activityEvents.postStickyValue("play");
        AudioFocusHelper.resumeFocus();
    }

    /**
     * 播放某一首歌曲
     */
    public void playIndex(int index) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }
        try {
            // reset also drops any preparation still running from an earlier call, so a quick next
            // or prev does not start the older song.
            mediaPlayer.reset();
            currentIndex = index;
            mediaPlayer.setDataSource(playlist.get(index).album);
            // prepareAsync returns at once; the lambda captures this call's index, and each call
            // replaces the listener, so only the latest request starts playback.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                startPlayback(index, mp);
            });
        } catch (IOException e) {
            e.printStackTrace();
            // The player is dropped, so the next play loads the song again instead of starting a
            // player without a source, and the screen and notification show playback closed.
            mediaPlayer.release();
            mediaPlayer = null;
            close();
        }

    }

    /**
     * Appends without playing; nothing else in this class adds songs.
     */
    public static void addSong(SongInfo songInfo) {
        playlist.add(songInfo);
    }

    public static void setPlaylist(List<SongInfo> playlist) {
        MusicService2.playlist = playlist;
    }

    /**
     * 播放上一首
     */
    public void prev() {
        // Wraps backwards; with 3 songs, index 0 becomes 2. An empty list gives -1, which the get
        // in playIndex rejects with an exception.
        if (currentIndex <= 0) {
            //第一首的prev播放最后一首
            currentIndex = playlist.size() - 1;
        } else {
            currentIndex -= 1;
        }
        activityEvents.postStickyValue("prev");
        playIndex(currentIndex);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        return new MusicBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A start command while a song plays reloads it from the beginning; when paused or with no
        // player, it does nothing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playIndex(currentIndex);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onFocusLoss() {
        // Losing audio focus pauses playback, if a song was ever loaded.
        if (mediaPlayer != null) {
            pause();
        }
    }

    @Override
    public void onFocusGain() {
    }

    /**
     * 暂停
     */
    public void pause() {
        // Unlike playOrPause, this never starts playback, but it still refreshes the notification.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            activityEvents.postStickyValue("pause");
        }
        // 一次有关通知响应的消息处理，需要更新通知栏显示内容
        updateNotification(currentIndex);
    }

    /**
     * 播放或暂停
     */
    public void playOrPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            activityEvents.postStickyValue("pause");
        } else {
            // Starting again also calls AudioFocusHelper.resumeFocus, as startPlayback does.
            mediaPlayer.start();
            activityEvents.postStickyValue("play");
            AudioFocusHelper.resumeFocus();
        }
        // 一次有关通知响应的消息处理，需要更新通知栏显示内容
        updateNotification(currentIndex);
    }

    /**
     * 播放下一首
     */
    public void next() {
        // Wraps forwards; with 3 songs, index 2 becomes 0.
        if (currentIndex >= playlist.size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex += 1;
        }
        activityEvents.postStickyValue("next");
        playIndex(currentIndex);
    }

    /**
     * 关闭当前播放
     */
    public void close() {
        // Only pauses, so the loaded song stays and a later "play" resumes it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Needs notificationManager, which only showPlayControlNotification assigns.
        notificationManager.cancel(notificationId);
        activityEvents.postStickyValue("close");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
    }


    public void updateNotification(int index) {
        // Needs notificationManager and notification, which only showPlayControlNotification
        // assigns, so a caller must call it before any action or focus loss reaches this.
        if (mediaPlayer.isPlaying()) {
            remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.pause_black);
        } else {
            remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.play_black);
        }
        remoteViews.setImageViewBitmap(R.id.iv_album_cover, playlist.get(index).getAlbumArt());
        remoteViews.setTextViewText(R.id.tv_notification_song_name, playlist.get(index).getTitle());
        remoteViews.setTextViewText(R.id.tv_notification_singer, playlist.get(index).getArtist());
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //处理通知
        initRemoteViews();
        // The notification is not built here; callers supply its content intent later through
        // showPlayControlNotification.
        registerActionReceiver();
        registerNetworkCallback();
        // Focus is requested when the service is created, before any song plays, and the callback
        // is registered right after.
        AudioFocusHelper.requestFocus(this);
        AudioFocusHelper.setCallback(this);
        activityEvents = LiveDataBus.getInstance().getStickyLiveData(ACTIVITY_EVENT_KEY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (networkCallback != null) {
            ContextCompat.getSystemService(getApplicationContext(), ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        }
        // A null token removes every pending post, including reloads queued by the network
        // callback.
        mainHandler.removeCallbacksAndMessages(null);
        // Clears the helper's reference, so focus changes no longer reach a destroyed service.
        AudioFocusHelper.setCallback(null);
        releasePlayer();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    /**
     * LiveDataBus observe notification
     */
    public void bindNotificationObserver(LifecycleOwner owner) {
        // The observer's lifetime follows the given owner, not the service; each call adds another
        // observer, so calling twice handles each action twice.
        LiveDataBus.getInstance().getStickyLiveData(NOTIFICATION_EVENT_KEY).observe(owner, action -> handleNotificationAction((String) action));
    }

    /**
     * Global Action Dispatcher
     *
     * @param musicService MusicService
     * @param action       Action
     * @param tag          TAG
     */

    public static void dispatchAction(MusicService2 musicService, String action, String tag) {
        // The shared entry point for the receiver and the LiveDataBus observer.
        musicService.handleAction(action, tag);
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {

    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return stopped;
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        // Both onBind overloads hand out a new MusicBinder.
        return new MusicBinder();
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        // Only prints a message; no state is saved here.
        System.out.println("保存数据到磁盘。");
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        return disposable != null && !disposable.isDisposed();
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        // Delegates to the static shutdown, so stopping one instance sets the shared stopped flag.
        shutdown();
    }

    /**
     * This is static, so it sets stopped for every instance and disposes the shared disposable
     * before calling cancelJobAlarmSub.
     */
    public static void shutdown() {
        stopped = true;
        if (disposable != null) disposable.dispose();
        cancelJobAlarmSub();
    }

    private void handleAction(String action, String tag) {
        switch (action) {
            case "close":
                close();
                Log.d(tag, "close");
                break;

            case "prev":
                prev();
                Log.d(tag, "prev");
                break;

            case "play":
                playOrPause();
                Log.d(tag, "play or pause");
                break;

            case "next":
                next();
                Log.d(tag, "next");
                break;

            default:
                break;
        }
    }

    private static final String CHANNEL_ID = "play_control";//通道id
    private static final String CHANNEL_NAME = "播放控制";

    /**
     * 创建通知渠道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    @SuppressLint("NotificationTrampoline")
    public void showPlayControlNotification(PendingIntent pendingIntent) {
        // Notification channels exist from API 26 (O); below it the notification needs none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        } else {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.icon_big_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_big_logo))
                .setCustomContentView(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build();
    }

    // 网络恢复时，若正在播放则重新加载当前歌曲
    public void registerNetworkCallback() {
        final ConnectivityManager connectivityManager = ContextCompat.getSystemService(getApplicationContext(), ConnectivityManager.class);
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    // Reloads only when a song is playing, and restarts it from its beginning.
                    // This callback runs on a ConnectivityManager thread, so the player is used
                    // on the main thread, as everywhere else.
                    mainHandler.post(() -> {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            playIndex(currentIndex);
                        }
                    });
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                }
            };
            // The default network callback also fires for the current network at registration;
            // nothing is playing during onCreate, so that first call does nothing.
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }
    }
    /**
     * Adapts a LiveDataBus value to handleAction with a fixed log tag.
     */
    private void handleNotificationAction(String action) {
        handleAction(action, "MusicService");
    }
}
