/*
 * Shows one row of the player's play list: program name, jockey name, duration, a spectrum mark
 * for the voice being played and a purchase badge. bindItem fills the row from a VoiceItem,
 * resolving its Voice from the play list if the item has none yet. When the jockey is not in
 * UserStorage, the row hides the jockey line and sends a user-info scene. While attached, the view
 * listens for scene results with command id 80 and re-reads the jockey in end().
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.common.netwoker.responses.UserInfoResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserInfoScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

public class LzPlayerListItem extends RelativeLayout implements ITNetSceneEnd {

    private TextView programNameView;
    private TextView radioInfoView;
    private TextView durationView;
    private TextView paymentView;
    private VectorDrawableImageView playingSpectrumView;
    private View programInfoLayout;
    /**
     * Last user-info scene sent; each new request replaces it.
     */
    private UserInfoScene userInfoRequest;
    /**
     * Voice of the last bind that found one; a bind with no voice does not clear it, and end()
     * reads it to refresh the jockey line.
     */
    private Voice currentVoice;
    private View rightLayout;
    /**
     * playingColor is used for the title when the voice's state is 1 or 2, defaultColor otherwise.
     */
    private int playingColor;
    private int defaultColor;
    public LzPlayerListItem(Context context) {
        this(context, null);
        playingColor = ResourcesCompat.getColor(context.getResources(), R.color.color_000000_50, null);
        defaultColor = ResourcesCompat.getColor(context.getResources(), R.color.black, null);
    }

    public LzPlayerListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_lz_player_list_item, this);
        setGravity(Gravity.CENTER_VERTICAL);
        findViews();
    }

    private void findViews() {
        programNameView = ((TextView) findViewById(R.id.program_name));
        radioInfoView = ((TextView) findViewById(R.id.radio_info));
        durationView = ((TextView) findViewById(R.id.program_duration));
        paymentView = (TextView) findViewById(R.id.program_payment);
        playingSpectrumView = (VectorDrawableImageView) findViewById(R.id.img_playing_spec);
        programInfoLayout = findViewById(R.id.ll_program_info);
        rightLayout = findViewById(R.id.right_layout);
    }

    public void bindItem(LzPlayerListView.VoiceItem voiceItem) {
        Voice voice = voiceItem.voice;
        // The resolved voice is written back into the item, so later binds of the same item skip
        // the play-list lookup.
        if( voice == null){
            voice = PlayListManager.getPlayList().getVoiceById(voiceItem.voiceId);
            voiceItem.voice = voice;
        }
        // With no voice, the info and right parts are hidden and the other views keep their old
        // values.
        if (voice == null) {
            programInfoLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
        } else {
            programInfoLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            currentVoice = voice;
            programNameView.setText(voice.name);

            // A stored jockey is shown at once; otherwise the line stays hidden until a user-info
            // result arrives.
            if (UserStorage.getInstance().getUser(voice.jockeyId) != null) {
                showJockeyName(voice.jockeyId);
            } else {
                radioInfoView.setVisibility(View.GONE);
                requestUserInfo(voice.jockeyId);
            }

            durationView.setText(StringUtils2.formatDuration((long) voice.duration));

            // Only the voice the play list reports as played gets the spectrum, animated while
            // playing and stopped otherwise; other rows stop and hide it, so a row bound again
            // keeps no running animation.
            Voice playedVoice = PlayListManager.getPlayList().getPlayedVoice();
            if(playedVoice != null && playedVoice.voiceId == voice.voiceId){
                playingSpectrumView.setVisibility(View.VISIBLE);
                if(PlayListManager.isPlaying()){
                    startSpectrumAnim();
                } else {
                    stopSpectrumAnim();
                }
            } else {
                stopSpectrumAnim();
                playingSpectrumView.setVisibility(View.GONE);
            }

            if (VoicePermissionUtil.needsPurchaseToPlay(voice)) {
                paymentView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the row's layout does not
                // shift between paid and free voices.
                paymentView.setVisibility(View.INVISIBLE);
            }

            updateTitleColor();
        }
    }

    private void updateTitleColor() {
        programNameView.setTextColor(isVoicePlaying() ? playingColor : defaultColor);
    }

    private boolean isVoicePlaying() {
        return currentVoice != null && (currentVoice.state == 1 || currentVoice.state == 2);
    }

    private void showJockeyName(long jockeyId) {
        radioInfoView.setVisibility(VISIBLE);
        User jockeyUser = UserStorage.getInstance().getUser(jockeyId);

        if (jockeyUser != null) {
            // The name is prefixed with a dash, and a user missing from storage hides the line.
            radioInfoView.setText("-" + jockeyUser.name);
        } else {
            radioInfoView.setVisibility(GONE);
        }
    }

    private void startSpectrumAnim() {
        playingSpectrumView.playAnim(R.drawable.playing_spectrum_vector_anim_20_red);
    }

    private void stopSpectrumAnim() {
        playingSpectrumView.stopAnim(R.drawable.playing_spectrum_vector_anim_20_red);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so a detached row gets no results; 80 is the command
        // id end() handles.
        NetworkState.getNetCore().addNetSceneEndListener(80, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the spectrum animation so it does not keep running once the row leaves the window.
        playingSpectrumView.stopAnim(R.drawable.playing_spectrum_vector_anim_20_red);
        NetworkState.getNetCore().removeNetSceneEndListener(80, this);
    }

    private void requestUserInfo(long jockeyId) {
        LogUtils.debug("sendRequestUserInfo userId=%s", jockeyId);
        // No request is sent for a jockeyId of 0 or less, so such a row keeps its jockey line
        // hidden.
        if (jockeyId > 0) {
            userInfoRequest = new UserInfoScene(jockeyId, 0);
            NetworkState.getNetCore().send(userInfoRequest);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Results are matched by command id only, so a command-80 scene sent from elsewhere also
        // reaches this method.
        LogUtils.error("PlayerListItem end errCode=%s,errType=%s", errCode, errType);
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 80: {
                    if (scene.getReqResp() != null && scene.getReqResp().getResponse() != null) {
                        LZUserPtlbuf.ResponseUserInfo responseUserInfo = ((UserInfoResponse) scene.getReqResp().getResponse()).responseUserInfo;
                        // Under this rcode check, showJockeyName re-reads UserStorage for the
                        // current voice's jockey, showing the name if it is stored now and hiding
                        // the line if not.
                        if (responseUserInfo == null || responseUserInfo.getRcode() != 1) {
                            if (currentVoice != null) {
                                showJockeyName(currentVoice.jockeyId);
                            }

                        }
                    }
                    break;
                }
            }
        }
    }
}
