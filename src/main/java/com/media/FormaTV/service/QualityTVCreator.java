/*
 * Parcelable.Creator that rebuilds a QualityTV through its Parcel constructor and allocates
 * QualityTV arrays of the requested size.
 */
package com.media.FormaTV.service;

import android.os.Parcel;
import android.os.Parcelable;

final class QualityTVCreator implements Parcelable.Creator<QualityTV> {
	public QualityTV createFromParcel(Parcel source) {
		return new QualityTV(source);
	}
	public QualityTV[] newArray(int size) {
		return new QualityTV[size];
	}
}
