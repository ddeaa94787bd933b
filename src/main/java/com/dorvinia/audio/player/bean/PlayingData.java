/*
 * A Parcelable of public fields that crosses from the app to the player service, for instance in
 * playTrack and pushPlayingData. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. Adding, removing or reordering a field must change both together, or
 * every later field is read from the wrong bytes.
 */
package com.dorvinia.audio.player.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the player plays, as the player service and its notification show it: the programme, its radio and
 * jockey, cover, length and format, and how it was asked to play.
 */
public class PlayingData implements Parcelable {
    public long voiceId;
    public String programName;
    public String jockeyName;
    public String waveband;
    public String coverUrl;
    public String coverPath;
    public int duration;
    public int position;
    public int seekToPos;
    public float rate;
    public int bitRate;
    public long fileSize;
    public int audioType;
    public int decryptType;
    public int playSource;
    public boolean autoPlay;
    public boolean reverse;
    /**
     * True for a new object; a parceled copy takes the sender's value instead.
     */
    public boolean enableMediaButton = true;

    public PlayingData() {
    }

    protected PlayingData(Parcel in) {
        voiceId = in.readLong();
        programName = in.readString();
        jockeyName = in.readString();
        waveband = in.readString();
        coverUrl = in.readString();
        coverPath = in.readString();
        duration = in.readInt();
        position = in.readInt();
        seekToPos = in.readInt();
        rate = in.readFloat();
        bitRate = in.readInt();
        fileSize = in.readLong();
        audioType = in.readInt();
        decryptType = in.readInt();
        playSource = in.readInt();
        // Booleans travel as one byte each, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        autoPlay = in.readByte() != 0;
        reverse = in.readByte() != 0;
        enableMediaButton = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(voiceId);
        dest.writeString(programName);
        dest.writeString(jockeyName);
        dest.writeString(waveband);
        dest.writeString(coverUrl);
        dest.writeString(coverPath);
        dest.writeInt(duration);
        dest.writeInt(position);
        dest.writeInt(seekToPos);
        dest.writeFloat(rate);
        dest.writeInt(bitRate);
        dest.writeLong(fileSize);
        dest.writeInt(audioType);
        dest.writeInt(decryptType);
        dest.writeInt(playSource);
        dest.writeByte((byte) (autoPlay ? 1 : 0));
        dest.writeByte((byte) (reverse ? 1 : 0));
        dest.writeByte((byte) (enableMediaButton ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0, because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Required by the Parcelable contract to rebuild single instances and arrays on the receiving
     * side.
     */
    public static final Creator<PlayingData> CREATOR = new Creator<PlayingData>() {
        @Override
        public PlayingData createFromParcel(Parcel in) {
            return new PlayingData(in);
        }

        @Override
        public PlayingData[] newArray(int size) {
            return new PlayingData[size];
        }
    };
}
