/*
 * Binds the views of a post-publishing screen into fields of PubStationPostActivity and sends two
 * icon views' clicks to its onViewClicked. The constructor does every lookup against the given
 * source view and must run on the UI thread. unbind reverses this by nulling each bound field and
 * clearing both click listeners. The binding holds the target only until unbind, and a second
 * unbind throws.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.posts.views.widgets.SelectIssueView;
import com.dorvinia.lizhifm.station.posts.views.widgets.SelectSoundFromDraftView;

public class PubStationPostActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a repeated call.
     */
    private PubStationPostActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners, since those anonymous
     * listeners capture target and would keep the activity reachable through the views.
     */
    private View viewAddVoiceItem;
    private View viewAddImageItem;

    @UiThread
    public PubStationPostActivity_ViewBinding(final PubStationPostActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType looks the id up under source and throws, with the quoted
        // description, if the view is absent or of the wrong class, so a layout lacking any of
        // these ids makes the constructor fail.
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
        target.llLevelTitle = Utils.findRequiredViewAsType(source, R.id.ll_level_title, "field 'llLevelTitle'", LinearLayout.class);
        target.tvPassLevel = Utils.findRequiredViewAsType(source, R.id.tv_pass_level, "field 'tvPassLevel'", TextView.class);
        target.tvPassTitle = Utils.findRequiredViewAsType(source, R.id.tv_level_title, "field 'tvPassTitle'", TextView.class);
        target.llThemePass = Utils.findRequiredViewAsType(source, R.id.ll_theme_pass, "field 'llThemePass'", LinearLayout.class);
        target.tvThemePassLevel = Utils.findRequiredViewAsType(source, R.id.tv_theme_pass_level, "field 'tvThemePassLevel'", TextView.class);
        target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.iftvDateRight = Utils.findRequiredViewAsType(source, R.id.iftv_date_right, "field 'iftvDateRight'", TextView.class);
        target.etPostTitle = Utils.findRequiredViewAsType(source, R.id.et_post_title, "field 'etPostTitle'", FixBytesEditText.class);
        // These two line views are bound as plain View, so no type check applies.
        target.vEtThemeTitleLine = Utils.findRequiredView(source, R.id.v_et_theme_title_line, "field 'vEtThemeTitleLine'");
        target.vThemeTitleLine = Utils.findRequiredView(source, R.id.v_theme_title_line, "field 'vThemeTitleLine'");
        target.etPostContent = Utils.findRequiredViewAsType(source, R.id.et_post_content, "field 'etPostContent'", FixBytesEditText.class);
        // The description names both the field and the click method, so a missing view's error
        // points at both bindings.
        view = Utils.findRequiredView(source, R.id.iftv_add_voice_item, "field 'iftvAddVoiceItem' and method 'onViewClicked'");
        // The type check is done separately here because the untyped view is also needed below for
        // the listener and the stored field.
        target.iftvAddVoiceItem = Utils.castView(view, R.id.iftv_add_voice_item, "field 'iftvAddVoiceItem'", IconFontTextView.class);
        viewAddVoiceItem = view;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick runs. Both icons
        // forward to the same onViewClicked, so the passed view is the only argument that tells
        // them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iftv_add_image_item, "field 'iftvAddImageItem' and method 'onViewClicked'");
        target.iftvAddImageItem = Utils.castView(view, R.id.iftv_add_image_item, "field 'iftvAddImageItem'", IconFontTextView.class);
        viewAddImageItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The remaining lookups bind by id and type only, with no listeners, so unbind just nulls
        // them.
        target.iftvLevelRight = Utils.findRequiredViewAsType(source, R.id.iftv_level_right, "field 'iftvLevelRight'", IconFontTextView.class);
        target.rvPubPostVoices = Utils.findRequiredViewAsType(source, R.id.rv_pub_post_voice, "field 'rvPubPostVoices'", RecyclerView.class);
        target.rvPubPostImages = Utils.findRequiredViewAsType(source, R.id.rv_pub_post_image, "field 'rvPubPostImages'", RecyclerView.class);
        target.mSelectSoundFromDraftView = Utils.findRequiredViewAsType(source, R.id.view_select_sound_from_draft, "field 'mSelectSoundFromDraftView'", SelectSoundFromDraftView.class);
        target.flRecordShortAudio = Utils.findRequiredViewAsType(source, R.id.fl_record_short_audio, "field 'flRecordShortAudio'", FrameLayout.class);
        target.mSelectIssueView = Utils.findRequiredViewAsType(source, R.id.siv_issue, "field 'mSelectIssueView'", SelectIssueView.class);
        target.llPubTrend = Utils.findRequiredViewAsType(source, R.id.ll_pub_trend, "field 'llPubTrend'", LinearLayout.class);
        target.iftvPubTrendSelect = Utils.findRequiredViewAsType(source, R.id.iftv_pub_trend_select, "field 'iftvPubTrendSelect'", IconFontTextView.class);
        target.themeNameTv = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'themeNameTv'", TextView.class);
        target.svParent = Utils.findRequiredViewAsType(source, R.id.sv_parent, "field 'svParent'", ScrollView.class);
        target.currentDateTv = Utils.findRequiredViewAsType(source, R.id.tv_current_date, "field 'currentDateTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared first, so a second unbind sees
        // null and throws instead of running again.
        PubStationPostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views; activity code that
        // reads these fields after unbind gets null.
        target.mHeader = null;
        target.llLevelTitle = null;
        target.tvPassLevel = null;
        target.tvPassTitle = null;
        target.llThemePass = null;
        target.tvThemePassLevel = null;
        target.llDate = null;
        target.tvDate = null;
        target.iftvDateRight = null;
        target.etPostTitle = null;
        target.vEtThemeTitleLine = null;
        target.vThemeTitleLine = null;
        target.etPostContent = null;
        target.iftvAddVoiceItem = null;
        target.iftvAddImageItem = null;
        target.iftvLevelRight = null;
        target.rvPubPostVoices = null;
        target.rvPubPostImages = null;
        target.mSelectSoundFromDraftView = null;
        target.flRecordShortAudio = null;
        target.mSelectIssueView = null;
        target.llPubTrend = null;
        target.iftvPubTrendSelect = null;
        target.themeNameTv = null;
        target.svParent = null;
        target.currentDateTv = null;

        // Listeners are removed before the stored views are dropped, so no later click on these
        // views reaches the released target.
        viewAddVoiceItem.setOnClickListener(null);
        viewAddVoiceItem = null;
        viewAddImageItem.setOnClickListener(null);
        viewAddImageItem = null;
    }
}
