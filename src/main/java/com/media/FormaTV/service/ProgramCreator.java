/*
 * Parcelable.Creator that rebuilds a Program through its Parcel constructor and allocates Program
 * arrays of the requested size.
 */
package com.media.FormaTV.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgramCreator implements Parcelable.Creator<Program> {
	public Program createFromParcel(Parcel source) {
		return new Program(source);
	}

	public Program[] newArray(int size) {
		return new Program[size];
	}
}
