/*
 * Top-level model of one local push request: a list of ids and delays under "push_time", a
 * protocol link opened on tap, and the shared content. Gson fills it from JSON, and it can also be
 * passed as a Parcelable.
 */
package com.lannoria.gamelib.function.localPush;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LocalPushInfo implements Parcelable {

	private static final String FIELD_PUSH_TIME = "push_time";
	private static final String FIELD_PROTOCOL = "protocol";
	private static final String FIELD_CONTENT = "content";

	/**
	 * Each entry becomes one alarm; its id also serves as the request code for scheduling and
	 * cancelling.
	 */
	@SerializedName(FIELD_PUSH_TIME)
	private List<LocalPushTimes> mPushTimes;
	
	@SerializedName(FIELD_PROTOCOL)
	private String mProtocol;
	
	@SerializedName(FIELD_CONTENT)
	private LocalPushContent mContent;
	
	
	public LocalPushInfo() {

	}
	
	public void setProtocol(String protocol) {
		this.mProtocol = protocol;
	}
	
	public String getProtocol() {
		return mProtocol;
	}
	
	public void setPushTimes(List<LocalPushTimes> pushTimes) {
		this.mPushTimes = pushTimes;
	}
	
	public List<LocalPushTimes> getPushTimes() {
		return mPushTimes;
	}
	
	public void setContent(LocalPushContent content) {
		this.mContent = content;
	}
	
	public LocalPushContent getContent() {
		return mContent;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Written as a typed list, then a string, then a nested parcelable; the Parcel constructor
		// reads them back in the same order.
		out.writeTypedList(mPushTimes);
		out.writeString(mProtocol);
		out.writeParcelable(mContent, flags);
	}

	public static final Creator<LocalPushInfo> CREATOR = new Creator<LocalPushInfo>() {

		@Override
		public LocalPushInfo createFromParcel(Parcel in) {
			return new LocalPushInfo(in);
		}

		@Override
		public LocalPushInfo[] newArray(int size) {
			return new LocalPushInfo[size];
		}
	};

	public LocalPushInfo(Parcel in) {
		// readTypedList fills an existing list, so one is created first.
		mPushTimes = new ArrayList<LocalPushTimes>();
		in.readTypedList(mPushTimes, LocalPushTimes.CREATOR);
		mProtocol = in.readString();
		// Passing LocalPushContent's class loader lets the Parcel find the app class when it
		// recreates the nested object.
		mContent = in.readParcelable(LocalPushContent.class.getClassLoader());
	}
}
