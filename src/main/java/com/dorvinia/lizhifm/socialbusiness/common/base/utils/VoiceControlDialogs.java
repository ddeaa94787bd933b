/*
 * Builds the voice control dialog: two seek bars for recording and accompaniment volume, a row of
 * selectable voice modules, and minus and plus buttons that step a shared integer value. Seek bar
 * changes go straight to the caller's listeners, while the step buttons read and write the volume
 * held by VoiceFriendRoomState and report the new value through the pitch callback. The module row
 * is rebuilt from the list after each selection, and the list's isCheck flags are the only record
 * of which module is chosen. The dialog is returned unshown, so the caller decides when to show
 * it.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean.AdjustVoiceModule;

import java.util.List;

public class VoiceControlDialogs {
    public static final Dialog createVoiceControlDialog(final Context context, final List<AdjustVoiceModule> list,
                                                        float recordVol, float musicVol,
                                                        LZSeekBar.OnSeekBarChangeListener recordVolListener,
                                                        LZSeekBar.OnSeekBarChangeListener musicVolListener,
                                                        VoiceRoomCallback.OnMoudleItemSelectCallBack onMoudleItemSelectCallBack,
                                                        VoiceRoomCallback.OnMusicPitchCallBack onMusicPitchCallBack) {

        final Dialog dialog = new Dialog(context, com.dorvinia.lizhifm.common.R.style.CommonDialog);
        // The content view must be set before the findViewById calls below, which look up children
        // of this layout.
        dialog.setContentView(R.layout.dialog_room_voice_control);
        LZSeekBar mSeekBarMan = dialog.findViewById(R.id.man_record_seek_bar);
        mSeekBarMan.setProgress(recordVol);
        LZSeekBar musicSeekBar = dialog.findViewById(R.id.accompany_music_seek_bar);
        musicSeekBar.setProgress(musicVol);
        mSeekBarMan.setOnSeekBarChangeListener(recordVolListener);
        musicSeekBar.setOnSeekBarChangeListener(musicVolListener);
        final LinearLayout adjustModuleL = dialog.findViewById(R.id.voice_adjust_module);
        populateAdjustModules(context, list, onMoudleItemSelectCallBack, adjustModuleL);
        final TextView musicPitchDown = dialog.findViewById(R.id.music_pitch_down_txt);
        final TextView musicPitchUp = dialog.findViewById(R.id.music_pitch_up_txt);
        final TextView musicPitchCurr = dialog.findViewById(R.id.music_pitch_curr_txt);

        // The label shows the value held in VoiceFriendRoomState when the dialog is built;
        // afterwards it changes only when one of the two step buttons is clicked.
        musicPitchCurr.setText(VoiceFriendRoomState.getInstance().getVolume() + "");
        musicPitchDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NBSActionInstrumentation enter and exit calls bracket the body of each click
                // handler.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The value is read fresh on each click, so changes made elsewhere are picked up;
                // from -11 a click stores and shows -12, and a further click changes nothing and
                // skips the callback.
                int musicPitch = VoiceFriendRoomState.getInstance().getVolume();
                if (musicPitch > -12) {
                    musicPitchCurr.setText((--musicPitch) + "");
                    VoiceFriendRoomState.getInstance().setVolume(musicPitch);
                    if (onMusicPitchCallBack != null) {
                        onMusicPitchCallBack.onMusicPitchUpdate(musicPitch);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        musicPitchUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int musicPitch = VoiceFriendRoomState.getInstance().getVolume();
                // Upper bound is 12: from 11 a click stores, shows and reports 12; at 12 a click
                // has no effect.
                if (musicPitch < 12) {
                    musicPitchCurr.setText((++musicPitch) + "");
                    VoiceFriendRoomState.getInstance().setVolume(musicPitch);
                    if (onMusicPitchCallBack != null) {
                        onMusicPitchCallBack.onMusicPitchUpdate(musicPitch);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Closing only dismisses the dialog; no values are reset.
        TextView closeTxt = dialog.findViewById(R.id.dialog_close);
        closeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (dialog != null) {
                    dialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return dialog;
    }

    /**
     * Rebuilds the whole module row from list: existing children are removed, then one item view
     * per module is inflated and added in list order. An empty list leaves the row empty.
     */
    private static void populateAdjustModules(final Context context, final List<AdjustVoiceModule> list, final VoiceRoomCallback.OnMoudleItemSelectCallBack onMoudleItemSelectCallBack, final LinearLayout adjustModuleL) {
        if (adjustModuleL != null && adjustModuleL.getChildCount() != 0) {
            adjustModuleL.removeAllViews();
        }
        // Each item is 50 dp wide and 85 dp high.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils2.dpToPx(context, 50.0f), DensityUtils2.dpToPx(context, 85.0f));
        for (int i = 0; i < list.size(); i++) {
            final AdjustVoiceModule voiceModule = list.get(i);
            View voiceMoudleView = LayoutInflater.from(context).inflate(R.layout.view_voice_karaoke_adjust_module_item, null);
            TextView name = voiceMoudleView.findViewById(R.id.tv_voice_module_name);
            name.setText(voiceModule.name);
            ImageView cover = voiceMoudleView.findViewById(R.id.iv_voice_module_cover);
            cover.setImageResource(voiceModule.cover);
            ImageView checkImg = voiceMoudleView.findViewById(R.id.check_img);
            // The check mark reflects the module's isCheck flag at the time the row is built.
            if (voiceModule.isCheck) {
                checkImg.setVisibility(View.VISIBLE);
            } else {
                checkImg.setVisibility(View.GONE);
            }
            if (i != list.size() - 1) {
                lp.rightMargin = DensityUtils2.dpToPx(context, 16.0f);
            }
            voiceMoudleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The clicked module is marked checked and every other entry, compared by
                    // reference, is unchecked, so only this module stays checked.
                    voiceModule.isCheck = true;
                    for (AdjustVoiceModule sub : list) {
                        if (sub != voiceModule) {
                            sub.isCheck = false;
                        }
                    }
                    if (onMoudleItemSelectCallBack != null) {
                        onMoudleItemSelectCallBack.onItemSelect(voiceModule);
                    }
                    // The callback has already run; rebuilding the row from the updated flags is
                    // what moves the check mark to the clicked item.
                    populateAdjustModules(context, list, onMoudleItemSelectCallBack, adjustModuleL);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            adjustModuleL.addView(voiceMoudleView, lp);
        }
    }
}
