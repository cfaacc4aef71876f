/*
 * Keeps a static playlist of songs whose album field is a stream address, and plays them with one
 * MediaPlayer inside a keep-alive work service. play() can queue songs from anywhere, even before
 * the service exists. playIndex resets the player and prepares it asynchronously, and the prepared
 * listener starts playback. Every state change goes through onStateChanged, which posts the state,
 * starts or stops the 500 ms progress loop, and shows or cancels the notification. Notification
 * buttons and bus commands both end in playOrPause, close, prev or next.
 */
package com.bravinex.phone.audioplay.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import androidx.lifecycle.LifecycleOwner;

import com.bravinex.phone.audioplay.R;
import com.bravinex.phone.base.utils.LiveDataBus;
import com.xdandroid.hellodaemon.AbsWorkService;

import java.util.ArrayList;
import java.util.List;

import app.model.SongInfo;

/**
 * 电台播放服务（保活）：播放列表中的歌曲的 album 是播放地址。状态（play / pause / close）发到
 * "service_music_activity"，进度（{位置, 时长} 毫秒）发到 "service_music_progress"，
 * "service_music_notification" 的 "play" / "close" 和通知栏的上一首、播放/暂停、下一首、关闭按钮控制播放。
 */
public class MusicService3 extends AbsWorkService {

    private static final String TAG = "MusicService3";
    public static final String ACTIVITY_EVENT_KEY = "service_music_activity";
    public static final String NOTIFICATION_EVENT_KEY = "service_music_notification";
    public static final String PROGRESS_EVENT_KEY = "service_music_progress";
    private static final String CHANNEL_ID = "play_control";
    private static final String ACTION_PLAY = "com.bravinex.phone.audioplay.PLAY";
    private static final String ACTION_CLOSE = "com.bravinex.phone.audioplay.CLOSE";
    private static final String ACTION_PREV = "com.bravinex.phone.audioplay.PREV";
    private static final String ACTION_NEXT = "com.bravinex.phone.audioplay.NEXT";
    private static final int NOTIFICATION_ID = 3;
    private static final long PROGRESS_INTERVAL = 500;

    /** 保活库的“服务应当停止”标志：关闭后为 true，再次开始播放前置为 false */
    public static boolean shouldStop = false;

    /**
     * The list is static, so songs queued through play() survive while no service instance exists.
     * It is only ever added to, never cleared.
     */
    private static final List<SongInfo> playlist = new ArrayList<>();
    /**
     * Set in onCreate. It is cleared in onDestroy only if it still refers to that service, so a
     * late destroy of an old instance cannot wipe a newer one.
     */
    private static MusicService3 instance;

    public MediaPlayer player;
    public int currentIndex;
    /**
     * True only between onPrepared and the next reset or error. start, getCurrentPosition and
     * getDuration are used only while it is true.
     */
    private boolean prepared;
    private PendingIntent contentIntent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable is posted every time, so that removeCallbacks can cancel a pending tick.
     */
    private final Runnable progressTask = this::publishProgress;
    /**
     * Only the four registered actions can arrive here. ACTION_PLAY falls through to the last
     * branch, which toggles play and pause.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PREV.equals(intent.getAction())) {
                prev();
            } else if (ACTION_NEXT.equals(intent.getAction())) {
                next();
            } else {
                handleAction(ACTION_CLOSE.equals(intent.getAction()) ? "close" : "play");
            }
        }
    };

    public class MusicBinder extends Binder {
        public MusicService3 getService() {
            return MusicService3.this;
        }
    }

    /**
     * 放入一首歌（已在列表中的只更新它的封面）；正在播放别的歌时切到这一首。
     * 没有播放时由页面上的播放按钮开始（MusicPlayView2：player 为空时 playIndex(0) 并启动保活）。
     */
    public static void play(SongInfo song) {
        // Songs are matched by album address. A song that is already queued keeps its place, and
        // only its cover changes, and only when the new entry carries one.
        int index = indexOf(song.getAlbum());
        if (index < 0) {
            playlist.add(song);
            index = playlist.size() - 1;
        } else if (song.getAlbumArt() != null) {
            playlist.get(index).setAlbumArt(song.getAlbumArt());
        }
        // Switching happens only while another song is actually playing. A paused, preparing or
        // absent service just gets the song queued.
        if (instance != null && instance.player != null && instance.player.isPlaying() && instance.currentIndex != index) {
            instance.playIndex(index);
        }
    }

    private static int indexOf(String album) {
        for (int i = 0; i < playlist.size(); i++) {
            // Entries with a null album never match, and a null argument never matches either.
            if (playlist.get(i).getAlbum() != null && playlist.get(i).getAlbum().equals(album)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IntentFilter filter = new IntentFilter(ACTION_PLAY);
        filter.addAction(ACTION_CLOSE);
        filter.addAction(ACTION_PREV);
        filter.addAction(ACTION_NEXT);
        // From API 33 a receiver must declare whether it is exported. The broadcasts built in
        // action() name this package, so a not-exported receiver still gets them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public void playIndex(int index) {
        // Out-of-range indexes are ignored, and so is any index while the playlist is empty.
        if (index < 0 || index >= playlist.size()) {
            return;
        }
        // The player and its listeners are created once and reused. Later calls only reset it and
        // load a new source.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
                onStateChanged("play");
            });
            // 播完（或直播流断开）时播放下一首，最后一首之后回到第一首
            player.setOnCompletionListener(mp -> next());
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener, which would skip to the next song.
            player.setOnErrorListener((mp, what, extra) -> {
                Log.w(TAG, "playback error " + what + "/" + extra);
                prepared = false;
                onStateChanged("close");
                return true;
            });
        }
        currentIndex = index;
        // prepared drops before the reset, so a progress tick or a playOrPause call in between
        // never touches a player that is not ready.
        prepared = false;
        try {
            player.reset();
            player.setDataSource(playlist.get(index).getAlbum());
            // Playback starts later, in the prepared listener. An address that setDataSource
            // rejects ends in the catch branch and is reported as "close".
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + playlist.get(index).getAlbum(), e);
            onStateChanged("close");
        }
    }

    public void playOrPause() {
        // With no player, or while the song is still preparing, a tap reloads the current song
        // from its start; currentIndex defaults to 0.
        if (player == null || !prepared) {
            playIndex(currentIndex);
        } else if (player.isPlaying()) {
            player.pause();
            onStateChanged("pause");
        } else {
            player.start();
            // Resuming lifts the stop flag that close() sets, so the keep-alive side keeps the
            // service running.
            shouldStop = false;
            onStateChanged("play");
        }
    }

    /** 上一首，第一首之前是最后一首 */
    public void prev() {
        if (!playlist.isEmpty()) {
            // Wraps around the list. For example, with 3 songs, prev from index 0 goes to index 2.
            playIndex(currentIndex <= 0 ? playlist.size() - 1 : currentIndex - 1);
        }
    }

    /** 下一首，最后一首之后是第一首 */
    public void next() {
        if (!playlist.isEmpty()) {
            playIndex(currentIndex >= playlist.size() - 1 ? 0 : currentIndex + 1);
        }
    }

    /** 停止播放并收起通知，服务仍在（再次播放时不需重新绑定），保活随之结束 */
    public void close() {
        // Pausing instead of releasing keeps the stream loaded with prepared still true, so
        // playOrPause can resume it later through start().
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        shouldStop = true;
        onStateChanged("close");
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        contentIntent = pendingIntent;
    }

    /** 通知栏和页面内按钮发到 "service_music_notification" 的操作，随 owner 的生命周期接收 */
    public void bindLifecycle(LifecycleOwner owner) {
        // Actions arrive as Strings. handleAction reacts only to "play" and "close" and ignores
        // anything else.
        LiveDataBus.getInstance().getStickyLiveData(NOTIFICATION_EVENT_KEY)
                .observe(owner, action -> handleAction((String) action));
    }

    private void handleAction(String action) {
        if ("play".equals(action)) {
            playOrPause();
        } else if ("close".equals(action)) {
            close();
        }
    }

    private void onStateChanged(String state) {
        LiveDataBus.getInstance().getStickyLiveData(ACTIVITY_EVENT_KEY).postStickyValue(state);
        // Any pending tick is cancelled first. Only "play" restarts the loop, so pause and close
        // leave the last posted position in place.
        handler.removeCallbacks(progressTask);
        if ("play".equals(state)) {
            publishProgress();
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if ("close".equals(state)) {
            // Close removes the notification. Pause keeps it but no longer marks it ongoing, so
            // the user can swipe it away.
            manager.cancel(NOTIFICATION_ID);
        } else {
            manager.notify(NOTIFICATION_ID, buildNotification(manager, "play".equals(state)));
        }
    }

    private void publishProgress() {
        // Position and duration are read only once the player is prepared. The tick reschedules
        // itself every 500 ms while playing and stops by itself when playback stops.
        if (player != null && prepared) {
            LiveDataBus.getInstance().getStickyLiveData(PROGRESS_EVENT_KEY)
                    .postStickyValue(new int[]{player.getCurrentPosition(), player.getDuration()});
            if (player.isPlaying()) {
                handler.postDelayed(progressTask, PROGRESS_INTERVAL);
            }
        }
    }

    private Notification buildNotification(NotificationManager manager, boolean playing) {
        // Recreating the channel on every build is harmless, because an existing channel id is
        // kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "播放控制",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        // currentIndex is valid here, because any state other than close comes after playIndex has
        // accepted an index.
        SongInfo song = playlist.get(currentIndex);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification);
        views.setImageViewResource(R.id.btn_notification_play, playing ? R.drawable.pause_black : R.drawable.play_black);
        views.setImageViewBitmap(R.id.iv_album_cover, song.getAlbumArt());
        views.setTextViewText(R.id.tv_notification_song_name, song.getTitle());
        views.setTextViewText(R.id.tv_notification_singer, song.getArtist());
        // Each button gets its own request code and action, and targets this package, which
        // matches the receiver registered in onCreate.
        views.setOnClickPendingIntent(R.id.btn_notification_previous, action(1, ACTION_PREV));
        views.setOnClickPendingIntent(R.id.btn_notification_play, action(2, ACTION_PLAY));
        views.setOnClickPendingIntent(R.id.btn_notification_next, action(3, ACTION_NEXT));
        views.setOnClickPendingIntent(R.id.btn_notification_close, action(4, ACTION_CLOSE));
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.launcher_ic)
                .setLargeIcon(song.getAlbumArt())
                .setCustomContentView(views)
                .setContentIntent(contentIntent)
                .setOngoing(playing)
                .setOnlyAlertOnce(true)
                .build();
    }

    /**
     * FLAG_IMMUTABLE is required from API 31 onward. FLAG_UPDATE_CURRENT refreshes an existing
     * matching PendingIntent in place.
     */
    private PendingIntent action(int requestCode, String action) {
        return PendingIntent.getBroadcast(this, requestCode, new Intent(action).setPackage(getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        // Tells the keep-alive side to stop the service once close() has set the flag.
        return shouldStop;
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        // Only real playback counts as work. A paused or preparing player counts as idle.
        return player != null && player.isPlaying();
    }

    @Override
    public void startWork(Intent intent, int flags, int startId) {
    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        // A stop request from the keep-alive side is a plain close, which keeps the player so it
        // can resume later.
        close();
    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        // Each bind gets a new binder, but every binder returns this same service.
        return new MusicBinder();
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
    }

    @Override
    public void onDestroy() {
        // The pending tick is removed before the player is released, so it cannot run against a
        // released player.
        handler.removeCallbacks(progressTask);
        unregisterReceiver(receiver);
        if (player != null) {
            player.release();
            player = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
