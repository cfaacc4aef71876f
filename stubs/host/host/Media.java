package host;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * The phone's media player (Robolectric's plays no sound but needs each source's length): a WAV
 * file, or a WAV from this machine's backend, plays for its length; a stream the phone cannot
 * fetch here plays as a live stream (no duration, no end).
 */
public final class Media {

    private static final ShadowMediaPlayer.MediaInfo LIVE = new ShadowMediaPlayer.MediaInfo(-1, 100);

    static {
        // a live stream has no end: its only event lies beyond any run
        LIVE.events.clear();
        LIVE.scheduleEventAtOffset(Integer.MAX_VALUE, (player, shadow) -> { });
    }

    private Media() {
    }

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(Media::info);
    }

    static ShadowMediaPlayer.MediaInfo info(DataSource source) {
        try {
            Field name = DataSource.class.getDeclaredField("dataSource");
            name.setAccessible(true);
            String path = (String) name.get(source);
            byte[] bytes;
            if (path.startsWith("http://127.0.0.1") || path.startsWith("http://localhost")) {
                HttpURLConnection http = (HttpURLConnection) new URL(path).openConnection();
                http.setConnectTimeout(2000);
                try (InputStream in = http.getInputStream()) {
                    bytes = in.readNBytes(44);
                }
            } else if (new File(path).isFile()) {
                bytes = Files.readAllBytes(new File(path).toPath());
            } else {
                return LIVE;
            }
            return new ShadowMediaPlayer.MediaInfo(wavMillis(bytes), 100);
        } catch (Exception e) {
            return LIVE;
        }
    }

    /** The length of a PCM WAV from its header: data size / byte rate. */
    static int wavMillis(byte[] header) {
        ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        if (header.length < 44 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
            throw new IllegalArgumentException("not a WAV");
        }
        return (int) (b.getInt(40) * 1000L / b.getInt(28));
    }
}
