/*
 * A Parcelable snapshot of one download's progress: program id, bytes done, total size, speed and
 * a next flag. writeToParcel and the CREATOR's readFromParcel use the same order: long, int, int,
 * float, then the boolean as an int. updateFrom fills the snapshot from a Download record.
 */
package com.dorvinia.lizhifm.voicedownload;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.voicedownload.model.Download;

public class DownloadingData implements Parcelable {

	public static final Parcelable.Creator<DownloadingData> CREATOR = new Parcelable.Creator<DownloadingData>() {
		@Override
		public DownloadingData createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		@Override
		public DownloadingData[] newArray(int size) {
			return createArray(size);
		}

		public DownloadingData[] createArray(int size) {
			return new DownloadingData[size];
		}

		public DownloadingData readFromParcel(Parcel in) {
			DownloadingData downloadingData = new DownloadingData();
			downloadingData.programId = in.readLong();
			downloadingData.currentSize = in.readInt();
			downloadingData.size = in.readInt();
			downloadingData.speed = in.readFloat();
			// Any value other than 1 reads back as false.
			downloadingData.canNext = in.readInt() == 1;
			return downloadingData;
		}
	};

	public long programId;
	public int currentSize;
	public int size;
	public float speed;
	public boolean canNext;

	/**
	 * Copies the id and sizes, and resets speed to 0 and canNext to false rather than taking them
	 * from the record.
	 */
	public void updateFrom(Download download) {
		programId = download.voiceId;
		currentSize = download.downloadedSize;
		size = download.totalSize;
		speed = 0F;
		canNext = false;
	}

	@Override
	public String toString() {
		return "downloadingData [programId=" + programId + ", currentSize="
				+ currentSize + ", size=" + size + ", speed=" + speed
				+ ", canNext=" + canNext + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay in step with readFromParcel, or the fields are read into the
		// wrong slots.
		dest.writeLong(programId);
		dest.writeInt(currentSize);
		dest.writeInt(size);
		dest.writeFloat(speed);
		dest.writeInt(canNext ? 1 : 0);
	}
}
