/*
 * Mutable record of one favourite programme, filled through setters after the no-argument
 * constructor; removal elsewhere finds it by channel id and start time.
 */
package com.media.FormaTV;

public class FavoriteProgram {
	/**
	 * No setter checks its input, so end may come before start and strings may be set to null.
	 */
	private long startTime;
	private long endTime;
	private String title;
	private String subtitle;
	private int channelId;
	private String description;
	private String imageUrl;
	private boolean favorite;
	private boolean locked;
	private int textColor;

	/**
	 * Defaults mark an unset entry: -1 for both times and the channel id, empty strings instead of
	 * null, and neither favourite nor locked.
	 */
	FavoriteProgram() {
		this.startTime = -1L;
		this.endTime = -1L;
		this.title = "";
		this.subtitle = "";
		this.channelId = -1;
		this.description = "";
		this.imageUrl = "";
		this.favorite = false;
		this.locked = false;
		// Opaque black in ARGB: alpha 0xFF, with red, green and blue all 0.
		this.textColor = 0xFF000000;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isLocked() {
		return locked;
	}

	public String getDescription() {
		return description;
	}

	public void setImageUrl(String string) {
		this.imageUrl = string;

	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setDescription(String string) {
		this.description = string;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getTitle() {
		return title;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isFavorite() {
		return favorite;
	}

}
