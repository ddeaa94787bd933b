// Stand-in for the RongCloud IM client (io.rong), which no registry serves.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends MessageContent {
    private android.net.Uri thumUri;
    private android.net.Uri localUri;
    private android.net.Uri remoteUri;
    private boolean isFull;
    private String extra;

    public ImageMessage(android.net.Uri thumUri, android.net.Uri localUri) {
        this.thumUri = thumUri;
        this.localUri = localUri;
    }

    protected ImageMessage(Parcel in) {
        thumUri = in.readParcelable(android.net.Uri.class.getClassLoader());
        localUri = in.readParcelable(android.net.Uri.class.getClassLoader());
        remoteUri = in.readParcelable(android.net.Uri.class.getClassLoader());
        isFull = in.readInt() == 1;
        extra = in.readString();
        setUserInfo(in.<io.rong.imlib.model.UserInfo>readParcelable(io.rong.imlib.model.UserInfo.class.getClassLoader()));
    }

    public static ImageMessage obtain(android.net.Uri thumUri, android.net.Uri localUri) {
        return new ImageMessage(thumUri, localUri);
    }

    public android.net.Uri getThumUri() {
        return thumUri;
    }

    public android.net.Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(android.net.Uri localUri) {
        this.localUri = localUri;
    }

    public android.net.Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(android.net.Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public void setIsFull(boolean isFull) {
        this.isFull = isFull;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("imageUri", remoteUri != null ? remoteUri.toString() : localUri != null ? localUri.toString() : null);
            json.put("full", isFull);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(thumUri, flags);
        dest.writeParcelable(localUri, flags);
        dest.writeParcelable(remoteUri, flags);
        dest.writeInt(isFull ? 1 : 0);
        dest.writeString(extra);
        dest.writeParcelable(getUserInfo(), flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
