/*
 * Plays songs from a static playlist with one MediaPlayer and shows the current song and play
 * state in an ongoing custom notification. Control actions ("play", "prev", "next", "close")
 * arrive as broadcasts from the notification's buttons, caught by the inner receiver, and as
 * values on a sticky LiveDataBus channel. Both paths meet in dispatchAction and handleAction. Each
 * change in playback is posted as a string on a second sticky channel for the screen. The playlist
 * and currentIndex are shared by every navigation method, and updateNotification reads the
 * playlist entry at the index it is given.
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
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;

import com.bravinex.phone.base.utils.LiveDataBus;

import shared.player.modules.audio.R;
import app.manager.PlayerManager;
import app.model.SongInfo;
import app.receiver.NotificationClickReceiver2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnCompletionListener so the end of a song calls next(), which makes the playlist
 * loop.
 */
public class MusicService extends LifecycleService implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "MusicService";
    //存储当前播放歌曲的下标
    public int currentIndex = 0;
    /**
     * Created lazily by playIndex and set to null after a failed load; playOrPause and
     * updateNotification use it without a null check, so they need a song to have been played
     * first.
     */
    public MediaPlayer mediaPlayer;
    public static final String ACTIVITY_EVENT_KEY = "service_music_activity";
    public static final String NOTIFICATION_EVENT_KEY = "service_music_notification";
    //系统的通知显示管理器
    private static NotificationManager notificationManager;
    private static final int NOTIFICATION_CODE = 1000;
    /**
     * onBind returns this so bound clients can call the service's public methods directly.
     */
    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * An inner class so it can reach the running service; it forwards the broadcast action
     * unchanged, and handleAction ignores actions it has no case for.
     */
    public class MusicReceiver extends BroadcastReceiver {

        public static final String RECEIVER_TAG = "MusicReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MusicService.dispatchAction(MusicService.this, action, RECEIVER_TAG);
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
    /**
     * The same id is used by notify and cancel, so updates replace the one notification and close
     * removes it.
     */
    private int notificationId = 1;
    //接收来自通知的广播
    //定义广播接收动作来实现不同的操作
    private void registerActionReceiver() {
        receiver = new MusicReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        // These strings match the actions of the Intents built in initRemoteViews.
        intentFilter.addAction("play");
        intentFilter.addAction("prev");
        intentFilter.addAction("next");
        intentFilter.addAction("close");
        // From API 33 an export flag must be given; a non-exported receiver still gets the
        // notification's PendingIntent broadcasts, because they are sent with this app's identity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 播放某一首歌曲
     */
    public void playIndex(int index) {
        // The completion listener is attached only once, when the player is created.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }
        try {
            // reset returns the player to idle, so setDataSource is legal whether the player was
            // playing, paused or finished.
            mediaPlayer.reset();
            currentIndex = index;
            // The album field is used as the data source; an index outside the list throws
            // IndexOutOfBoundsException, which this catch does not handle.
            mediaPlayer.setDataSource(playlist.get(index).album);
            // prepare is synchronous and blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // 在播放文件之后进行 notification 的更新
            updateNotification(index);
            activityEvents.postStickyValue("play");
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
     * Returns the live static list, not a copy.
     */
    public static List<SongInfo> getPlaylist() {
        return playlist;
    }

    public static void setPlaylist(List<SongInfo> playlist) {
        MusicService.playlist = playlist;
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
        // "prev" is posted before playIndex posts "play", so observers see both values in that
        // order.
        activityEvents.postStickyValue("prev");
        playIndex(currentIndex);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The super call lets LifecycleService dispatch its lifecycle events before the binder is
        // returned.
        super.onBind(intent);
        return new MusicBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        //拿到要播放的歌曲信息
        SongInfo songInfo = PlayerManager.getInstance().getSongInfo();
        if (songInfo == null) {
            stopSelf();
            // START_NOT_STICKY: the system does not recreate the service after killing it.
            return START_NOT_STICKY;
        }
        // Each start appends to the static playlist and then plays the song just added.
        playlist.add(songInfo);
        playIndex(playlist.size() - 1);
        return START_NOT_STICKY;
    }


    /**
     * 播放或暂停
     */
    public void playOrPause() {
        // Toggles on the player's current state; playIndex must have created a player before this
        // runs.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            activityEvents.postStickyValue("pause");
        } else {
            mediaPlayer.start();
            activityEvents.postStickyValue("play");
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
     * 关闭
     */
    public void close() {
        // Only pauses, so the loaded song stays; a later "play" resumes it and posts the
        // notification again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        notificationManager.cancel(notificationId);
        activityEvents.postStickyValue("close");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        next();
    }


    public void updateNotification(int index) {
        // Call this after start or pause, so the button icon shows the new state.
        if (mediaPlayer.isPlaying()) {
            remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.pause_black);
        } else {
            remoteViews.setImageViewResource(R.id.btn_notification_play, R.drawable.play_black);
        }
        remoteViews.setImageViewBitmap(R.id.iv_album_cover, playlist.get(index).getAlbumArt());
        remoteViews.setTextViewText(R.id.tv_notification_song_name, playlist.get(index).getTitle());
        remoteViews.setTextViewText(R.id.tv_notification_singer, playlist.get(index).getArtist());
        // Posting again with the same id replaces the shown notification, and setOnlyAlertOnce
        // keeps it from alerting again.
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //处理通知
        initRemoteViews();
        showPlayControlNotification();
        observeNotificationEvents();
        registerActionReceiver();
        activityEvents = LiveDataBus.getInstance().getStickyLiveData(ACTIVITY_EVENT_KEY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        releasePlayer();
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // reset comes before release; the field still holds the released player afterwards.
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }
    /**
     * LiveDataBus observe notification
     */
    private void observeNotificationEvents() {
        notificationEvents = LiveDataBus.getInstance().getStickyLiveData(NOTIFICATION_EVENT_KEY);
        // The observer is tied to this service's lifecycle, so it is removed when the service is
        // destroyed.
        notificationEvents.observe(this, action -> dispatchAction(this, action,
                "MusicService"));
    }

    /**
     * Global Action Dispatcher
     *
     * @param musicService MusicService
     * @param action  Action
     * @param tag     TAG
     */

    public static void dispatchAction(MusicService musicService, String action, String tag) {
        // The shared entry point for the receiver and the LiveDataBus observer.
        musicService.handleAction(action, tag);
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

    /**
     * 创建通知渠道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(false);
        channel.enableVibration(false);
        // Vibration and sound are off, so a high-importance channel still shows changes silently.
        channel.setVibrationPattern(new long[]{0});
        channel.setSound(null, null);
        // On API 26 and above, notificationManager is assigned here, and close and
        // updateNotification depend on it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private static final String CHANNEL_ID = "play_control";//通道id
    /**
     * The channel name users see in the system notification settings.
     */
    private static final String CHANNEL_NAME = "播放控制";

    @SuppressLint("NotificationTrampoline")
    private void showPlayControlNotification() {

        // Notification channels exist from API 26 (O); below it the notification needs none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        } else {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        // Tapping the body of the notification broadcasts to NotificationClickReceiver2.
        Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver2.class);
        // FLAG_IMMUTABLE is required for PendingIntents from API 31; FLAG_UPDATE_CURRENT updates
        // the extras of a matching existing PendingIntent.
        @SuppressLint("UnspecifiedImmutableFlag") PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing and not auto-cancelled, so the user cannot swipe the notification away and only
        // close removes it.
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.icon_big_logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_big_logo))
                .setCustomContentView(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build();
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

}
