/*
 * Requests media audio focus for playback and forwards focus changes to one registered callback.
 * requestFocus stores the application's AudioManager and then requests focus. resumeFocus repeats
 * the request later, and it does nothing until requestFocus has run once. All state is static and
 * shared: one callback, one manager and, from API 26, one AudioFocusRequest built on first use and
 * reused for every later request.
 */
package app.util2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

/**
 * 音频焦点：播放前申请，失去焦点时通知播放服务暂停
 */
public final class AudioFocusHelper {

    public interface AudioFocusCallback {

        void onFocusLoss();

        void onFocusGain();
    }

    private static AudioManager audioManager;
    private static AudioFocusCallback callback;
    private static AudioFocusRequest focusRequest;

    /**
     * Gain maps to onFocusGain, and permanent or transient loss maps to onFocusLoss. A duckable
     * loss and any other code are ignored, as are all changes while no callback is set.
     */
    private static final AudioManager.OnAudioFocusChangeListener LISTENER = change -> {
        if (callback == null) {
            return;
        }
        if (change == AudioManager.AUDIOFOCUS_GAIN) {
            callback.onFocusGain();
        } else if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            callback.onFocusLoss();
        }
    };

    private AudioFocusHelper() {
    }

    public static void requestFocus(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        resumeFocus();
    }

    public static void setCallback(AudioFocusCallback cb) {
        callback = cb;
    }

    /** 重新开始播放时再次申请焦点 */
    public static void resumeFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest == null) {
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build())
                        .setOnAudioFocusChangeListener(LISTENER)
                        .build();
            }
            audioManager.requestAudioFocus(focusRequest);
        } else {
            // Below API 26, the listener-based overload requests focus on the music stream.
            audioManager.requestAudioFocus(LISTENER, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
