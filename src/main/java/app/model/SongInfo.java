/*
 * Plain holder for one song's file path, track id, cover bitmap, duration, album, title, size,
 * artist and favourite flag. The fields are public, so the getters and setters reach the same
 * values as direct field access.
 */
package app.model;

import android.graphics.Bitmap;

/**
 * 歌曲信息类
 */
public class SongInfo {
	public String path;
	public int trackId;
	/**
	 * Holds a decoded Bitmap, so each instance keeps that image's pixel memory reachable for as
	 * long as the instance is referenced.
	 */
	public Bitmap albumArt;
	public int duration;
	public String album;
	public String title;
	public long size;
	public String artist;
	/**
	 * Defaults to false and changes only through setFavorite or direct assignment.
	 */
	public boolean favorite;

	/**
	 * Getter 和 Setter 方法
	 */
	public String getPath() {
		return path;
	}

	public int getTrackId() {
		return trackId;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public Bitmap getAlbumArt() {
		return albumArt;
	}

	public int getDuration() {
		return duration;
	}

	public String getAlbum() {
		return album;
	}

	public String getTitle() {
		return title;
	}

	public long getSize() {
		return size;
	}

	public String getArtist() {
		return artist;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void setAlbumArt(Bitmap albumArt) {
		this.albumArt = albumArt;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}
}
