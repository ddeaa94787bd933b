/*
 * Holds the settings used when opening a live broadcast and moves them between Android components
 * as a Parcelable. from() builds an instance from a protocol message. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them: state, canCharge as one byte, then
 * chargeGuideText, bulletin and cover.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTitleInfo;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

public class OpenLiveConfig implements Parcelable, Serializable {

    public OpenLiveConfig() {

    }

    /**
     * Reads in the same order writeToParcel writes, so reordering either side would shift every
     * later field.
     */
    protected OpenLiveConfig(Parcel in) {
        state = in.readInt();
        // A nonzero byte means true, matching the 1/0 byte written by writeToParcel.
        canCharge = in.readByte() != 0;
        chargeGuideText = in.readString();
        bulletin = in.readString();
        cover = in.readString();
    }

    /**
     * Returns null for a null message; otherwise copies each field.
     */
    public static OpenLiveConfig from(LZModelsPtlbuf.openLiveConfig config) {
        if(config != null){

            OpenLiveConfig  openLiveConfig = new OpenLiveConfig();
            openLiveConfig.canCharge = config.getCanCharge();
            openLiveConfig.chargeGuideText = config.getChargeGuideText();
            openLiveConfig.bulletin = config.getBulletin();
            openLiveConfig.cover = config.getCover();
            openLiveConfig.liveTitle = LiveTitleInfo.fromLiveTitle(config.getLiveTitle());
            // Guarded so a message without a state leaves the -1 default instead of the getter's
            // value for an unset field.
            if(config.hasState()){
                openLiveConfig.state = config.getState();
            }
            return openLiveConfig;
        }

        return null;
    }

    public LiveTitleInfo liveTitle;

    /**
     * -1 means no state came with the message.
     */
    public int state = -1;

    /**
     * 是否表单需要收费
     */
    public boolean canCharge = false;

    /**
     * 收费引导文案
     */
    public String chargeGuideText ;

    public String bulletin;

    public String cover;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeByte((byte) (canCharge ? 1 : 0));
        dest.writeString(chargeGuideText);
        dest.writeString(bulletin);
        dest.writeString(cover);
    }

    public static final Creator<OpenLiveConfig> CREATOR = new Creator<OpenLiveConfig>() {
        @Override
        public OpenLiveConfig createFromParcel(Parcel in) {
            return new OpenLiveConfig(in);
        }

        @Override
        public OpenLiveConfig[] newArray(int size) {
            return new OpenLiveConfig[size];
        }
    };
}
