/*
 * Shared string constants for the player: storage keys for the local music count and data, the
 * database name, the names of the play, pause, previous, next and close actions, and the progress
 * and change extra names.
 */
package app.util;

public class PlayerConstants {
     //音乐数量的key
    public static final String MUSIC_NUM_KEY = "localMusicNum";
    //音乐数据的key
     public static final String MUSIC_DATA_KEY = "localMusicData";

     //数据库名字
     public static final String DB_NAME = "local_music_db";

    // Actions
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_PREV = "prev";
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_CLOSE = "close";

    // Extras
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_IS_CHANGE = "isChange";
}
