/*
 * Defines a chat message content carrying a link card as an opaque string, plus an optional extra
 * string and the base class's user and mention info. Instances come from obtain, from a Parcel, or
 * from UTF-8 JSON bytes. encode and the byte[] constructor share the keys metadata, extra, user
 * and metioned. writeToParcel and the Parcel constructor share one field order.
 */
package com.dorvinia.lizhifm.common.base.models.bean.message.rongyun;

import android.os.Parcel;
import android.os.Parcelable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "Lizhi:LinkCardMsg", flag = 3)
@NBSInstrumented
public class LinkCardMessage extends MessageContent {

    private static final String TAG = LinkCardMessage.class.getSimpleName();

    /**
     * Android uses this creator to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<LinkCardMessage> CREATOR = new LinkCardMessageCreator();

    private String linkCard;
    private String extra; // 附加信息

    public static LinkCardMessage obtain(String linkCard){
        LinkCardMessage message = new LinkCardMessage(linkCard);
        return message;
    }

    /**
     * Private, so code outside this class creates new cards through obtain.
     */
    private LinkCardMessage(String linkCard) {
        this.linkCard = linkCard;
    }

    /**
     * Reads in the same order writeToParcel writes: card string, extra, user, mention.
     */
    public LinkCardMessage(Parcel in) {
        this.linkCard = ParcelUtils.readFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * Errors while decoding are only logged, and fields read before the failure keep their values.
     * A key absent from the JSON leaves its field null, because each field is read only after
     * has() confirms the key.
     */
    public LinkCardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(e);
        }
        if (!StringUtils2.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("metadata")) {
                    // On the wire the card string sits under "metadata", not under a key named
                    // after the field.
                    this.linkCard = jsonObject.getString("metadata");
                }
                if (jsonObject.has("extra")) {
                    this.extra = jsonObject.getString("extra");
                }
                if (jsonObject.has("user")) {
                    setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
                }
                // The key spelling "metioned" must match what encode writes.
                if (jsonObject.has("metioned")) {
                    setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("metioned")));
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }

    }

    public String getLinkCard() {
        return linkCard;
    }

    public void setLinkCard(String linkCard) {
        this.linkCard = linkCard;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null card string is simply
            // left out of the JSON.
            jsonObject.put("metadata", linkCard);
            // extra is written only when StringUtils2.isEmpty rejects it, so an empty extra is not
            // sent.
            if (!StringUtils2.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
            if (getJsonMentionInfo() != null) {
                jsonObject.putOpt("metioned", getJsonMentionInfo());
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        byte[] data = null;
        try {
            data = NBSJSONObjectInstrumentation.toString(jsonObject).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(e);
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        ParcelUtils.writeToParcel(dest, linkCard);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    static class LinkCardMessageCreator implements Parcelable.Creator<LinkCardMessage> {
        @Override
        public LinkCardMessage createFromParcel(Parcel parcel) {
            return new LinkCardMessage(parcel);
        }

        @Override
        public LinkCardMessage[] newArray(int i) {
            return new LinkCardMessage[i];
        }
    }
}
