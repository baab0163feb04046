/*
 * Holds the text and game details of one local push, mapped from the JSON "content" object by Gson
 * through its serialized names and passed between components as a Parcelable. The agent reads the
 * title and description when it sets alarms.
 */
package com.lannoria.gamelib.function.localPush;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocalPushContent implements Parcelable {

	/**
	 * These are the JSON keys Gson uses for the fields below; changing a value changes which JSON
	 * member fills that field.
	 */
	private static final String FIELD_GAME_NAME = "gameName";
	private static final String FIELD_PUSH_TITLE = "push_title";
	private static final String FIELD_REPEAT = "repeat";
	private static final String FIELD_PUSH_DESCR = "push_descr";
	private static final String FIELD_GAME_ID = "gameId";

	@SerializedName(FIELD_GAME_NAME)
	private String mGameName;

	@SerializedName(FIELD_PUSH_TITLE)
	private String mPushTitle;

	@SerializedName(FIELD_REPEAT)
	private boolean mRepeat;

	@SerializedName(FIELD_PUSH_DESCR)
	private String mPushDescr;

	@SerializedName(FIELD_GAME_ID)
	private int mGameId;

	/**
	 * Gson and callers build empty instances; unset strings stay null, and the numbers and flag
	 * stay zero or false.
	 */
	public LocalPushContent() {

	}

	
	public static final Creator<LocalPushContent> CREATOR = new Creator<LocalPushContent>() {
		
		@Override
		public LocalPushContent[] newArray(int size) {
			return new LocalPushContent[size];
		}
		
		@Override
		public LocalPushContent createFromParcel(Parcel in) {
			return new LocalPushContent(in);
		}
	};


	public LocalPushContent(Parcel in) {
		mGameName = in.readString();
		mPushTitle = in.readString();
		// The boolean travels as an int: 1 means true and any other value means false.
		mRepeat = in.readInt() == 1 ? true : false;
		mPushDescr = in.readString();
		mGameId = in.readInt();
	}



	public int getGameId() {
		return mGameId;
	}

	public String getGameName() {
		return mGameName;
	}

	public String getPushDescr() {
		return mPushDescr;
	}

	public String getPushTitle() {
		return mPushTitle;
	}

	public boolean isRepeat() {
		return mRepeat;
	}

	public void setGameId(int gameId) {
		this.mGameId = gameId;
	}

	public void setGameName(String gameName) {
		this.mGameName = gameName;
	}

	public void setPushDescr(String pushDescr) {
		this.mPushDescr = pushDescr;
	}

	public void setPushTitle(String pushTitle) {
		this.mPushTitle = pushTitle;
	}

	public void setRepeat(boolean repeat) {
		this.mRepeat = repeat;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Field order here must match the Parcel constructor exactly, since a Parcel carries no field
	 * names; a new field has to go at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mGameName);
		out.writeString(mPushTitle);
		out.writeInt(mRepeat ? 1 : 0);
		out.writeString(mPushDescr);
		out.writeInt(mGameId);
	}
	
}
