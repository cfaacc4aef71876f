package app.music.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public class MusicService2 extends Service {
    /**
     * CODE_ values are matched against the TUNDONG_NAME int extra; CODE_SEEK_PLAY equals the
     * literal 1234 tested below.
     */
    public final static int CODE_PREPARE = 16692;
    public final static String START_VALUE_KEY = "START_Value";
    public final static int CODE_RESUME = 819;
    public final static String PAUSE_START_VALUES_KEY = "PAUSE_START_VALUES";
    public final static String MUSIC_RECEIVER_ACTION = "musicreceiver";
    public final static String CURRENT_POSITION_EXTRA = "CurrentPosition";
    public final static String DURATION_EXTRA = "Duration";
    public final static String TUNDONG_EXTRA = "tundong";
    public final static int CODE_SEEK_PLAY = 1234;
    public final static int CODE_PAUSE = 123455;
    public MediaPlayer player = new MediaPlayer();
    public int startPosition = 0;
    // Broadcasts the playback position and duration, then repeats every 500 ms
    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Intent intent = new Intent(MUSIC_RECEIVER_ACTION);
            intent.putExtra(CURRENT_POSITION_EXTRA, player.getCurrentPosition());
            intent.putExtra(DURATION_EXTRA, player.getDuration());
            context.sendBroadcast(intent);
            // One chain only: a message sent meanwhile (a seek, a resume) takes the pending one's place
            progressHandler.removeMessages(1);
            progressHandler.sendEmptyMessageDelayed(1, 500);
            return false;
        }
    });
    private Context context = this;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing TUNDONG_NAME extra, or no intent at all (the sticky restart), yields 0, which
        // matches no code and falls through to reloading the stream.
        int name = intent == null ? 0 : intent.getIntExtra("TUNDONG_NAME", 0);
        if (name == 1234) {
            // The seek target is kept in startPosition; an absent extra seeks to 0.
            player.seekTo(startPosition = intent.getIntExtra(TUNDONG_EXTRA, 0));
            progressHandler.sendEmptyMessage(1);
        }else if (name==CODE_PAUSE){
            player.pause();
            // Removing all callbacks ends the self-repeating progress broadcasts while paused.
            progressHandler.removeCallbacksAndMessages(null);
        }
        else if(name==CODE_RESUME){
            player.seekTo(startPosition = intent.getIntExtra(PAUSE_START_VALUES_KEY, 0));
            player.start();
            progressHandler.sendEmptyMessage(1);
        }
        else {
            try {
                // MediaPlayer accepts setDataSource only in the Idle state, and reset returns it
                // there from any state.
                player.reset();
                player.setDataSource(this, Uri.parse("https://radio.example/live/stream.m3u8"));
                // prepareAsync() keeps the main thread free while the stream loads, so start below
                // runs once the stream is ready; a stream that fails stops the service.
                player.setOnPreparedListener(mp -> {
                    if (name == 1234) {
                        player.seekTo(startPosition = intent.getIntExtra("tundong", 0));
                        progressHandler.sendEmptyMessage(1);
                    }
                    player.start();
                    progressHandler.sendEmptyMessage(1);
                });
                player.setOnErrorListener((mp, what, extra) -> {
                    stopSelf();
                    return true;
                });
                player.prepareAsync();

            } catch (IOException e) {
                e.printStackTrace();
                stopSelf();
            }
        }

        // Loop playback from the beginning when the stream completes
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                player.seekTo(0);
                player.start();
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The progress broadcasts end with the service, and the player lets its resources go
        progressHandler.removeCallbacksAndMessages(null);
        player.release();
        super.onDestroy();
    }
}
