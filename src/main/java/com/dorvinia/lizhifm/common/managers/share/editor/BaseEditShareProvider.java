/*
 * Base for editable share providers that inflate a program-style edit layout and expose its cover
 * image, name labels and content input to subclasses, together with a shared map of share data.
 * The constructor builds the views and the map only when it gets a non-null context; otherwise
 * they all stay null. destroy clears the application context, detaches the edit view from any
 * parent and empties the map.
 */
package com.dorvinia.lizhifm.common.managers.share.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;

/**
 * 可编辑的分享界面的基类
 */
public abstract class BaseEditShareProvider extends BaseShareProvider {
    /**
     * Set only from a non-null constructor argument; appContext comes from the application-wide
     * context instead.
     */
    protected Context hostContext;
    protected Context appContext;

    protected View editView;
    protected ImageView coverImage;
    protected TextView radioNameText;
    protected TextView jacketNameText;
    protected TextView programNameText;
    protected EditText contentInput;
    /**
     * Set by subclasses once the edit view has been handed out, so later data requests read the
     * user's edited text.
     */
    protected boolean viewLoaded;

    protected HashMap<String, String> shareData;

    public BaseEditShareProvider(Context context) {
        appContext = AppContext.getContext();
        if (context != null) {
            hostContext = context;
            // Inflated with no parent; the host attaches it, and destroy removes it again.
            editView = LayoutInflater.from(context).inflate(R.layout.view_edit_share_program, null);
            coverImage = (ImageView) editView.findViewById(R.id.edit_share_cover);
            radioNameText = (TextView) editView.findViewById(R.id.edit_share_text_radio_name);
            jacketNameText = (TextView) editView.findViewById(R.id.edit_share_text_jacket_name);
            programNameText = (TextView) editView.findViewById(R.id.edit_share_text_program_name);
            contentInput = (EditText) editView.findViewById(R.id.edit_share_input_content);
            shareData = new HashMap<>();
        }
    }

    /**
     * 默认返回 null
     */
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
        appContext = null;
        if (editView != null && editView.getParent() != null) {
            try {
                ((ViewGroup) editView.getParent()).removeView(editView);
            } catch (Exception e) {
                // Removal failures are logged and ignored, so the share map is still cleared
                // afterwards.
                LogUtils.error(e);
            }
        }
        if (shareData != null) {
            shareData.clear();
        }
    }
}
