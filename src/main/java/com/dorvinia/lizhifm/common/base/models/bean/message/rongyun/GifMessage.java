/*
 * Defines a chat message content carrying a GIF sticker as raw JSON text, plus an optional extra
 * string and the sender and mention info kept by the MessageContent base class. An instance is
 * built in one of three ways: from the JSON string via obtain, from a Parcel, or from the UTF-8
 * JSON bytes produced by encode. encode and the byte[] constructor share the keys jsonGif, extra,
 * user and metioned, and writeToParcel and the Parcel constructor share one field order.
 * getBqmmGif turns the stored string into a typed LZBQMMGif on demand.
 */
package com.dorvinia.lizhifm.common.base.models.bean.message.rongyun;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "Lizhi:GifMsg", flag = 3)
@NBSInstrumented
public class GifMessage extends MessageContent {

    private static final String TAG = GifMessage.class.getSimpleName();

    /**
     * Raw sticker JSON; this string, not bqmmGif, is what gets encoded and parceled.
     */
    private String gifMessageString;
    /**
     * Cache filled only by getBqmmGif; it is never encoded or parceled, so a rebuilt message
     * parses again on its first call.
     */
    private LZBQMMGif bqmmGif;

    private String extra;

    public String getGifMessageString() {
        return gifMessageString;
    }

    public void setGifMessageString(String gifMessageString) {
        this.gifMessageString = gifMessageString;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    // Lazily parsed from gifMessageString; null if that is not valid JSON.
    public LZBQMMGif getBqmmGif() {
        // A failed parse returns null without storing anything, so the next call tries again; a
        // successful parse is stored and reused by later calls.
        LZBQMMGif gif = null;
        if (bqmmGif == null) {
            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(gifMessageString);
                bqmmGif = new LZBQMMGif(object);
            } catch (Exception ex) {
                return gif;
            }
        }
        return bqmmGif;
    }

    public static final Parcelable.Creator<GifMessage> CREATOR = new GifMessageCreator();

    public static GifMessage obtain(String gifMessageString) {
        GifMessage bqmmGifMessage = new GifMessage(gifMessageString);
        return bqmmGifMessage;
    }

    public GifMessage(String gifMessageString) {
        this.gifMessageString = gifMessageString;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (gif string, extra, user,
     * mention); change both together or values land in the wrong fields.
     */
    public GifMessage(Parcel in) {
        this.gifMessageString = ParcelUtils.readFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * Decoding counterpart of encode: bad input is only logged, and fields set before a failure
     * stay set. For example, if "user" is not a JSON object, getJSONObject throws after jsonGif
     * and extra were read, so mention info is never parsed.
     */
    public GifMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(e);
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (jsonObject.has("jsonGif")) {
                    this.gifMessageString = jsonObject.getString("jsonGif");
                }
                if (jsonObject.has("extra")) {
                    this.extra = jsonObject.getString("extra");
                }
                if (jsonObject.has("user")) {
                    setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
                }
                // The key is spelled "metioned" here and in encode; both sides must keep the same
                // spelling.
                if (jsonObject.has("metioned")) {
                    setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("metioned")));
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null gif string produces no
            // jsonGif entry and the decoded copy keeps it null.
            jsonObject.put("jsonGif", gifMessageString);
            // An empty extra is left out, so after a round trip it comes back as null rather than
            // "".
            if (!TextUtils.isEmpty(extra)) {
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
        ParcelUtils.writeToParcel(dest, gifMessageString);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }


    /**
     * Android uses this creator to rebuild messages from a Parcel; each one is made through the
     * Parcel constructor.
     */
    static class GifMessageCreator implements Parcelable.Creator<GifMessage> {

        @Override
        public GifMessage createFromParcel(Parcel source) {
            return new GifMessage(source);
        }

        @Override
        public GifMessage[] newArray(int size) {
            return new GifMessage[size];
        }
    }


}
