/*
 * Defines a chat message content carrying a voice link card as an opaque metadata string, plus an
 * optional extra string and the base class's user and mention info. Instances come from obtain,
 * from a Parcel, or from UTF-8 JSON bytes. The keys written by encode are the ones the byte[]
 * constructor reads, and writeToParcel and the Parcel constructor share one field order. Unlike
 * the link card, decoding uses optString, so missing text fields become "" rather than null.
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

@MessageTag(value = "Lizhi:LinkVoiceCardMsg", flag = 3)
@NBSInstrumented
public class LinkVoiceCardMsg extends MessageContent {

    private static final String TAG = LinkVoiceCardMsg.class.getSimpleName();

    /**
     * Android uses this creator to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<LinkVoiceCardMsg> CREATOR = new LinkVoiceCardMsgCreator();

    private String metadata;
    private String extra; // 附加信息

    public static LinkVoiceCardMsg obtain(String metadata) {
        LinkVoiceCardMsg message = new LinkVoiceCardMsg(metadata);
        return message;
    }

    /**
     * Private, so code outside this class creates new cards through obtain.
     */
    private LinkVoiceCardMsg(String metadata) {
        this.metadata = metadata;
    }

    /**
     * Reads in the same order writeToParcel writes: metadata, extra, user, mention.
     */
    public LinkVoiceCardMsg(Parcel in) {
        this.metadata = ParcelUtils.readFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * Errors are only logged, and fields read before a failure keep their values; for example, a
     * "user" value that is not an object stops parsing before mention info.
     */
    public LinkVoiceCardMsg(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(e);
        }
        if (!StringUtils2.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing key gives "" here, so after decoding metadata and extra are never null
                // even if the sender left them out.
                this.metadata = jsonObject.optString("metadata");
                // A missing extra decodes as "", and encode leaves that out again when
                // StringUtils2.isEmpty accepts it.
                this.extra = jsonObject.optString("extra");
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

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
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
            // org.json's put with a null value removes the key, so null metadata is not sent and
            // decodes as "".
            jsonObject.put("metadata", metadata);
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
        ParcelUtils.writeToParcel(dest, metadata);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    static class LinkVoiceCardMsgCreator implements Parcelable.Creator<LinkVoiceCardMsg> {
        @Override
        public LinkVoiceCardMsg createFromParcel(Parcel parcel) {
            return new LinkVoiceCardMsg(parcel);
        }

        @Override
        public LinkVoiceCardMsg[] newArray(int i) {
            return new LinkVoiceCardMsg[i];
        }
    }
}
