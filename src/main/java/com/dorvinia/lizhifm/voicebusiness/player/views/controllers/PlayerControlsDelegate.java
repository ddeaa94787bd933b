package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import android.view.View;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.listeners.OnDownloadClickListener;
import com.dorvinia.lizhifm.voicebusiness.player.base.listeners.OnShareClickListener;
import com.dorvinia.lizhifm.voicebusiness.player.views.component.IVoiceFunctionDelegateComponent;
import com.dorvinia.lizhifm.voicebusiness.player.views.presenter.VoiceStylePresenter;

/**
 * The player's function buttons below the cover: download and share. Which of them shows follows
 * the player AB style ({@link VoiceStylePresenter}), as the complement of the header's button:
 * the original style and style 2 keep download in the header and show share here, style 1 keeps
 * share in the header and shows download here.
 */
public class PlayerControlsDelegate extends ActivityDelegate implements IVoiceFunctionDelegateComponent.IView,
        View.OnClickListener {

    private final View downloadButton;
    private final View shareButton;
    private OnDownloadClickListener downloadClickListener;
    private OnShareClickListener shareClickListener;

    public PlayerControlsDelegate(BaseActivity activity, View rootView) {
        super(activity);
        downloadButton = rootView.findViewById(R.id.ic_function_download);
        shareButton = rootView.findViewById(R.id.ic_function_share);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        new VoiceStylePresenter(this).renderByStyle();
    }

    public void setDownloadClickListener(OnDownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    public void setShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v == downloadButton && downloadClickListener != null) {
            downloadClickListener.onDownloadBtnClicked();
        } else if (v == shareButton && shareClickListener != null) {
            shareClickListener.share();
        }
    }

    @Override
    public void renderStyleA() {
        downloadButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void renderStyleB() {
        downloadButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.GONE);
    }

    @Override
    public void renderStyleC() {
        renderStyleA();
    }
}
