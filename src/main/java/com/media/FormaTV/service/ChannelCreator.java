/*
 * Rebuilds a Channel from a Parcel through its Parcel constructor; newArray returns an array of
 * nulls.
 */
package com.media.FormaTV.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelCreator implements Parcelable.Creator<Channel> {
	public Channel createFromParcel(Parcel source) {
		return new Channel(source);
	}

	public Channel[] newArray(int size) {
		return new Channel[size];
	}
}
