package com.dorvinia.lizhifm.usercenter.main.view.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.bar.CommonTextItemBarView;
import com.dorvinia.lizhifm.common.base.views.widget.bar.RedBubbleItemBarView;
import com.dorvinia.lizhifm.common.base.views.widget.bar.TipsBubbleItemBarView;
import com.dorvinia.lizhifm.usercenter.R;

/**
 * Binds the delegate's row fields and click handlers to the inflated view. Each looked-up view is
 * kept so unbind can detach its listener.
 */
public class MineEntryDelegate_ViewBinding implements Unbinder {
    private MineEntryDelegate target;
    private View viewBvMessage;
    private View viewBvDraft;
    private View viewBvLab;
    private View viewBvMyLike;
    private View viewBvMyPlaylist;
    private View viewBtnRecord;
    private View viewBtnLive;
    private View viewBvWallet;
    private View viewBvMyLevel;
    private View viewBvMyGroup;
    private View viewBvHelpAndCallback;
    private View viewBvSetting;
    private View viewBvNjCenter;

    @UiThread
    public MineEntryDelegate_ViewBinding(final MineEntryDelegate target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, so every listed id must
        // exist in the inflated view.
        view = Utils.findRequiredView(source, R.id.bv_message, "field 'bvMessage' and method 'onBvMessageClicked'");
        target.bvMessage = Utils.castView(view, R.id.bv_message, "field 'bvMessage'", RedBubbleItemBarView.class);
        viewBvMessage = view;
        // ButterKnife's DebouncingOnClickListener drops a second click delivered before the next
        // main-thread frame. The delegate's one-second checks apply on top of that.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvMessageClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bv_draft, "field 'bvDraft' and method 'onBvDraftClicked'");
        target.bvDraft = Utils.castView(view, R.id.bv_draft, "field 'bvDraft'", CommonTextItemBarView.class);
        viewBvDraft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvDraftClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bv_lab, "field 'bvLab' and method 'onBvLabClicked'");
        target.bvLab = Utils.castView(view, R.id.bv_lab, "field 'bvLab'", TipsBubbleItemBarView.class);
        viewBvLab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvLabClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bv_my_like, "field 'bvMyLike' and method 'onBvMyLikeClicked'");
        target.bvMyLike = Utils.castView(view, R.id.bv_my_like, "field 'bvMyLike'", CommonTextItemBarView.class);
        viewBvMyLike = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvMyLikeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bv_my_playlist, "field 'bvMyPlaylist' and method 'onBvMyPlaylistClicked'");
        target.bvMyPlaylist = Utils.castView(view, R.id.bv_my_playlist, "field 'bvMyPlaylist'", CommonTextItemBarView.class);
        viewBvMyPlaylist = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvMyPlaylistClicked();
            }
        });
        // This row is bound as a field only, with no click handler; the delegate toggles its
        // visibility.
        target.llRecordAndLive = Utils.findRequiredViewAsType(source, R.id.ll_record_live, "field 'llRecordAndLive'", LinearLayout.class);
        // The record, live, wallet, level, group, help, setting and center buttons get handlers
        // but no fields. Only their views are stored, for unbind.
        view = Utils.findRequiredView(source, R.id.btn_record, "method 'onRecordClicked'");
        viewBtnRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecordClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_live, "method 'onLiveClicked'");
        viewBtnLive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLiveClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bv_wallet, "method 'onBvWalletClicked'");
        viewBvWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvWalletClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bv_my_level, "method 'onBvMyLevelClicked'");
        viewBvMyLevel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvMyLevelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bv_my_group, "method 'onBvMyGroupClicked'");
        viewBvMyGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvMyGroupClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bv_help_and_callback, "method 'onBvHelpAndCallbackClicked'");
        viewBvHelpAndCallback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvHelpAndCallbackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bv_setting, "method 'onBvSettingClicked'");
        viewBvSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvSettingClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bv_nj_center, "method 'onBvNjCenterClicked'");
        viewBvNjCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBvNjCenterClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineEntryDelegate target = this.target;
        // A second unbind throws, so the owner must call it at most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled. A failure partway through still
        // leaves this binding marked as cleared.
        this.target = null;

        // After this, the delegate's null checks on bvMessage and bvLab skip their work.
        target.bvMessage = null;
        target.bvDraft = null;
        target.bvLab = null;
        target.bvMyLike = null;
        target.bvMyPlaylist = null;
        target.llRecordAndLive = null;

        // Listeners are removed so the views no longer hold the anonymous handlers, which
        // reference the delegate.
        viewBvMessage.setOnClickListener(null);
        viewBvMessage = null;
        viewBvDraft.setOnClickListener(null);
        viewBvDraft = null;
        viewBvLab.setOnClickListener(null);
        viewBvLab = null;
        viewBvMyLike.setOnClickListener(null);
        viewBvMyLike = null;
        viewBvMyPlaylist.setOnClickListener(null);
        viewBvMyPlaylist = null;
        viewBtnRecord.setOnClickListener(null);
        viewBtnRecord = null;
        viewBtnLive.setOnClickListener(null);
        viewBtnLive = null;
        viewBvWallet.setOnClickListener(null);
        viewBvWallet = null;
        viewBvMyLevel.setOnClickListener(null);
        viewBvMyLevel = null;
        viewBvMyGroup.setOnClickListener(null);
        viewBvMyGroup = null;
        viewBvHelpAndCallback.setOnClickListener(null);
        viewBvHelpAndCallback = null;
        viewBvSetting.setOnClickListener(null);
        viewBvSetting = null;
        viewBvNjCenter.setOnClickListener(null);
        viewBvNjCenter = null;
    }
}
