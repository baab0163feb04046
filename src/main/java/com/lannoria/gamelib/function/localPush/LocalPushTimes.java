/*
 * One scheduled occurrence of a push: an id and a delay in milliseconds, filled by Gson from "id"
 * and "time" and parcelled as an int followed by a long.
 */
package com.lannoria.gamelib.function.localPush;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocalPushTimes implements Parcelable {

	private static final String FIELD_ID = "id";
	private static final String FIELD_TIME = "time";

	/**
	 * Used as the alarm request code and the notification push id, so two entries with the same id
	 * overwrite each other's alarm.
	 */
	@SerializedName(FIELD_ID)
	private int mId;
	
	/**
	 * Delay from scheduling time, not an absolute timestamp.
	 */
	@SerializedName(FIELD_TIME)
	private long mTime;

	public LocalPushTimes() {

	}

	 public static final Creator<LocalPushTimes> CREATOR = new Creator<LocalPushTimes>() {

		@Override
		public LocalPushTimes createFromParcel(Parcel in) {
			return new LocalPushTimes(in);
		}

		@Override
		public LocalPushTimes[] newArray(int size) {
			return new LocalPushTimes[size];
		}
	};
	
	public LocalPushTimes(Parcel in) {
		mId = in.readInt();
		mTime = in.readLong();
	}

	public int getId() {
		return mId;
	}
	
	public long getTime() {
		return mTime;
	}

	public void setId(int id) {
		this.mId = id;
	}
	
	public void setTime(long time) {
		this.mTime = time;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mId);
		out.writeLong(mTime);
	}

	 
}
