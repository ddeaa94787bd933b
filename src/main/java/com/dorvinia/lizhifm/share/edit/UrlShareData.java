/*
 * Builds the share parameters for a web link and provides an edit view with a title, an editable
 * text box and a cover image. If the description is blank, the text falls back to a formatted
 * string built from the title, and "comment" and "radioIntro" fall back to the URL itself.
 * getShareData fills the map once, on first use. After getEditShareView has run, it refreshes only
 * "text" from the edit box.
 */
package com.dorvinia.lizhifm.share.edit;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.managers.share.editor.BaseShareProvider;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.HashMap;

public class UrlShareData extends BaseShareProvider {
    //绑定的主视图
    private View mMainView;
    //标题View
    private TextView mTitleView;
    //正文View
    private EditText mInputContent;

    private HashMap<String, String> mData = new HashMap<String, String>();
    private String mUrl;
    private String mHeadTitle;
    private String mDesc;
    private String mImageUrl;
    /**
     * Set only by getEditShareView. It gates whether getShareData reads user edits.
     */
    private boolean mViewLoaded;
    protected Context mContext;

    public UrlShareData(Context context, String url, String title, String desc, String imgUrl) {
        mContext = context;
        mMainView = View.inflate(mContext, R.layout.view_edit_share_url, null);
        mTitleView = (TextView) mMainView.findViewById(R.id.edit_share_text_url_title);
        mInputContent = (EditText) mMainView.findViewById(R.id.edit_share_input_content);
        // The cover image is loaded once, here. A null or blank imgUrl leaves the cover view as
        // the layout defines it.
        ImageView coverView = (ImageView) mMainView.findViewById(R.id.edit_share_cover);

        if (!StringUtils2.isBlankOrNull(imgUrl)) {
            LZImageLoader.getInstance().displayImage(imgUrl, coverView);
        }

        mUrl = url;
        mHeadTitle = title;
        mDesc = desc;
        mImageUrl = imgUrl;

    }

    @Override
    public HashMap<String, String> getShareData(int platform) {
        // loadData(false) runs only while the map is empty. Once getEditShareView has filled the
        // edit box, later calls only refresh "text" from it, so user edits reach the share.
        if (mData.isEmpty()) {
            //调用默认方式只load最少的数据
            loadData(false);
        } else if (mViewLoaded) {
            //调用此方式为了动态获取用户编辑的数据
            String content = mInputContent.getText().toString();
            mData.put("text", content);
        }
        return mData;
    }

    @Override
    public View getEditShareView() {
        loadData(true);
        mViewLoaded = true;
        return mMainView;
    }

    private void loadData(boolean isLoadView) {
        // Example: a blank desc with title "Foo" gives share_url_content formatted with "Foo".
        // That string becomes both the edit-box text and "text".
        String inputContent;
        if (!StringUtils2.isBlankOrNull(mDesc)) {
            inputContent = mDesc;
        } else {
            inputContent = mContext.getString(R.string.share_url_content, mHeadTitle);
        }

        //只有在被调用生成视图时才会填数据
        if (isLoadView) {
            mTitleView.setText(mHeadTitle);
            mInputContent.setText(inputContent);
        }
        //SHARE_TYPE类型
        mData.put("keysharetype", "keyshareurl");
        mData.put("SHARE_TYPE", "web");
        //初始化字段
        mData.put("title", mHeadTitle);
        mData.put("titleUrl", mUrl);
        // A blank description makes "comment" fall back to the URL, so the key is never left blank
        // when a URL is given.
        String comment = mDesc;
        if (StringUtils2.isBlankOrNull(comment)) {
            comment = mUrl;
        }
        mData.put("comment", comment);
        mData.put("text", inputContent);
        String imageUrl = mImageUrl;
        // A null or blank cover image falls back to the inherited DEFAULT_SHARE_URL_IMAGE.
        if (StringUtils2.isBlankOrNull(imageUrl)) {
            imageUrl = DEFAULT_SHARE_URL_IMAGE;
        }
        mData.put("imageUrl", imageUrl);
        //分享到第三方通用的参数
        mData.put("url", mUrl);
        // Uses the same fallback as "comment": the description, or the URL when the description is
        // blank.
        String radioIntro = mDesc;
        if (StringUtils2.isBlankOrNull(radioIntro)) {
            radioIntro = mUrl;
        }
        mData.put("radioIntro", radioIntro);
        //分享到第三方通用的参数
        mData.put("site", mContext.getString(com.dorvinia.lizhifm.share.R.string.app_name));
        mData.put("siteUrl", mContext.getString(R.string.website));
        mData.put("id", String.valueOf(0L));

        // redirectUrl receives the map only after every key has been filled.
        redirectUrl(mData);
    }

    @Override
    public String getShareMsg() {
        // Both getShareMsg and getShareTitle return null for this provider.
        return null;
    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public void destroy() {

    }
}
