/*
 * Process-wide singleton that holds the current song's details, starting from an empty SongInfo
 * rather than null, and passes the Application on to ActivityStackManager's init.
 */
package app.manager;

import android.app.Application;

import app.model.SongInfo;

public class PlayerManager {
	private static final PlayerManager INSTANCE = new PlayerManager();
	private SongInfo songInfo = new SongInfo();

	private PlayerManager(){}

	public static PlayerManager getInstance(){
		return INSTANCE;
	}

	public SongInfo getSongInfo() {
		return songInfo;
	}

	public void setSongInfo(SongInfo songInfo) {
		this.songInfo = songInfo;
	}

	public void init(Application application) {
		ActivityStackManager.getInstance().init(application);
	}
}
