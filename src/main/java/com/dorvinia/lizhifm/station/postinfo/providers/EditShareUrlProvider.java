package com.dorvinia.lizhifm.station.postinfo.providers;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.managers.share.editor.BaseShareProvider;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.station.R;

import java.util.HashMap;

/**
 * <p>
 * 描述：带有编辑框的分享数据提供
 */
public class EditShareUrlProvider extends BaseShareProvider {
    protected Context context;
    private String shareUrl;
    private String title;
    private String msg;
    private String coverUrl;

    private TextView titleView;
    private EditText inputView;
    private boolean viewLoaded;
    private View editView;

    private HashMap<String, String> shareData = new HashMap<>();

    /**
     * Inflates the edit view and finds its title, input and cover views up front, so fillShareData
     * can write into them later. The cover image is only requested when coverUrl is not blank.
     */
    public EditShareUrlProvider(Context context, String shareUrl, String title, String msg, String coverUrl) {
        this.context = context;

        this.editView = View.inflate(context, R.layout.view_edit_share_url, null);
        titleView = (TextView) editView.findViewById(R.id.edit_share_text_url_title);
        inputView = (EditText) editView.findViewById(R.id.edit_share_input_content);

        ImageView coverView = (ImageView) editView.findViewById(R.id.edit_share_cover);
        if (!StringUtils2.isBlankOrNull(coverUrl)) {
            LZImageLoader.getInstance().displayImage(coverUrl, coverView);
        }

        this.shareUrl = shareUrl;
        this.title = title;
        this.msg = msg;
        this.coverUrl = coverUrl;
    }

    @Override
    public HashMap<String, String> getShareData(int channel) {
        // Only the first call fills every key. Later calls keep the other keys and set
        // "radioIntro" for channel; once the edit view is shown, they also refresh "text" from
        // the input box, so what the user typed is what gets shared.
        if (shareData.isEmpty()) {
            fillShareData(false, channel);
        } else {
            if (viewLoaded) {
                String text = inputView.getText().toString();
                shareData.put("text", text);
            }
            String intro = StringUtils2.isBlankOrNull(msg) ? shareUrl : msg;
            shareData.put("radioIntro", (channel == 24 || channel == 22) && intro.length() > 20 ? intro.substring(0, 20) : intro);
        }

        return shareData;
    }

    @Override
    public View getEditShareView() {
        // Fills with isInit true to set the title and input box. This makes shareData non-empty,
        // so later getShareData calls skip the full fill and only set "radioIntro" for their
        // channel. The -1 matches neither 24 nor 22, so this fill leaves radioIntro whole.
        fillShareData(true, -1);
        viewLoaded = true;
        return editView;
    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public String getShareMsg() {
        return null;
    }

    @Override
    public void destroy() {

    }

    private void fillShareData(boolean isInit, int channel) {
        String text = this.msg;
        // A blank msg falls back to the formatted share_url_content string built from the title.
        if (StringUtils2.isBlankOrNull(text)) {
            text = context.getString(R.string.share_url_content, this.title);
        }

        if (isInit) {
            titleView.setText(title);
            inputView.setText(text);
        }

        shareData.put("keysharetype", "keyshareurl");
        shareData.put("SHARE_TYPE", "web");
        shareData.put("title", title);
        shareData.put("titleUrl", shareUrl);

        // "comment" and "radioIntro" fall back to shareUrl, not the title, when msg is blank.
        String comment = StringUtils2.isBlankOrNull(msg) ? shareUrl : msg;
        shareData.put("comment", comment);

        shareData.put("text", text);
        String imgUrl = StringUtils2.isBlankOrNull(this.coverUrl) ? DEFAULT_SHARE_URL_IMAGE : this.coverUrl;
        shareData.put("imageUrl", imgUrl);
        shareData.put("url", shareUrl);

        // channels 24 and 22 get the intro cut to 20 characters
        if (channel == 24 || channel == 22) {
            String intro = StringUtils2.isBlankOrNull(msg) ? shareUrl : msg;
            // For example, a 25-character intro keeps its first 20 chars; 20 or fewer are kept
            // whole.
            String translation = intro.length() > 20 ? intro.substring(0, 20) : intro;
            shareData.put("radioIntro", translation);
        } else {
            String intro = StringUtils2.isBlankOrNull(msg) ? shareUrl : msg;
            shareData.put("radioIntro", intro);
        }

        shareData.put("site", context.getString(R.string.app_name));
        shareData.put("siteUrl", context.getString(R.string.website));
        shareData.put("id", String.valueOf(0));

        // Runs after every key is set, so it sees the complete map.
        redirectUrl(shareData);
    }

}
