/*
 * List row for a recorded contribution that can be picked as material. It shows the author's
 * avatar and name, the contribution date, title, creation date and duration, and carries a
 * play/pause control. bindContribution fills the views and stores the contribution, which both
 * click paths read later. Tapping the row or the add button passes a SongInfo built from the
 * contribution to the RecordMaterialListener. The play control either toggles the current playback
 * or starts this contribution under play-list group id 5.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.widget.ProgramPlayOrPauseView;
import com.dorvinia.lizhifm.common.managers.SongInfoHelper;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

@NBSInstrumented
public class RecordMaterialListItem extends LinearLayout implements View.OnClickListener, ProgramPlayOrPauseView.OnSelectPlayOnClickListener {

    private Context context;
    /**
     * The contribution last passed to bindContribution. selectMaterial and onSelectPlay both read
     * it, and onSelectPlay reads its id.
     */
    private Contribution contribution;

    private ImageView userImage;
    private TextView userName;
    private TextView time;
    private TextView programName;
    private TextView programCreateTime;
    private TextView programDuration;
    private ImageView addMaterialButton;
    private ProgramPlayOrPauseView playOrPauseView;
    /**
     * 选择音频回调
     */
    private RecordMaterialListener listener;

    public RecordMaterialListItem(Context context) {
        this(context, null);
        this.context = context;
    }

    public RecordMaterialListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must happen first, because every findViewById in initViews looks inside the
        // inflated children.
        inflate(context, R.layout.view_record_material_list_item, this);
        initViews();
    }

    private void initViews() {
        userImage = findViewById(R.id.material_user_image);
        userName = findViewById(R.id.material_user_name);
        time = findViewById(R.id.material_time);
        addMaterialButton = findViewById(R.id.add_material);
        playOrPauseView = findViewById(R.id.material_program_playorpause);
        programName = findViewById(R.id.material_program_name);
        programCreateTime = findViewById(R.id.material_program_create_time);
        programDuration = findViewById(R.id.material_program_duration);
        // The row and the add button share this onClick, which tells them apart by the view passed
        // in.
        setOnClickListener(this);
        addMaterialButton.setOnClickListener(this);
        // Play/pause taps arrive in onSelectPlay. This class also provides getCobubEventJson for
        // the same interface.
        playOrPauseView.setOnSelectPlayOnClickListener(this);
    }

    /**
     * Replaces any earlier listener. With a null listener, selections are dropped.
     */
    public void setRecordMaterialListener(RecordMaterialListener listener) {
        this.listener = listener;
    }

    public void bindContribution(Contribution contribution) {
        this.contribution = contribution;
        if (this.contribution != null) {
            if (this.contribution.jockey != null) {
                // The avatar loads only when both portrait and portrait.original are present;
                // otherwise the previous image stays.
                if (this.contribution.jockey.portrait != null && this.contribution.jockey.portrait.original != null) {
                    LZImageLoader.getInstance().displayImage(this.contribution.jockey.portrait.original.file, userImage);
                }
                String jockeyString = String.format(getResources().getString(R.string.material_jockey_name),
                        this.contribution.jockey.name);
                SpannableString spannable = new SpannableString(jockeyString);
                // The 14dp size covers index 2 up to length minus 3, leaving out the format's
                // first two and last three characters. For a 10-character string, the span covers
                // indices 2 through 6. The true flag makes 14 a dp value rather than pixels.
                spannable.setSpan(new AbsoluteSizeSpan(14, true), 2, jockeyString.length() - 3,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                userName.setText(spannable);

            }

            // 图片的封面处理
            String imageUrl = this.contribution.getImageUrl(false);
            // getImageUrl(false) gives the fallback, but a non-null imageUrl field replaces it, so
            // the direct field wins.
            if (this.contribution.imageUrl != null) {
                imageUrl = this.contribution.imageUrl;
            }
            this.playOrPauseView.setProgramId(this.contribution.contributionId);
            this.playOrPauseView.setProgramImage(imageUrl);
            // contributeTime and createTime are treated as seconds. Multiplying by the long 1000L
            // converts them to milliseconds for DateFormat without int overflow.
            this.time.setText(DateFormat.format("yyyy-MM-dd", this.contribution.contributeTime * 1000L));
            this.programName.setText(this.contribution.name);
            this.programCreateTime.setText(DateFormat.format("yyyy-MM-dd", this.contribution.createTime * 1000L));
            // The duration in seconds is shown as minutes'seconds''. For example, 125 gives
            // 02'05''. Minutes above 99 print in full, so 6000 gives 100'00''.
            this.programDuration.setText(String.format(getResources().getString(R.string.material_program_duration),
                    String.format("%02d'%02d''", contribution.duration / 60, contribution.duration % 60)));
        }
    }


    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the handler, so the exit call stays
        // last, after the handling itself.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The row itself and the add button both lead to selectMaterial. Clicks from any other
        // view do nothing.
        if (v == this) {
            selectMaterial();
        } else if (v.getId() == R.id.add_material) {
            selectMaterial();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 选中素材
     */
    private void selectMaterial() {
        // If no listener is set or createSongInfo returns null, the selection is dropped without
        // any feedback.
        SongInfo info = SongInfoHelper.createSongInfo(contribution);
        if (listener != null && info != null) {
            listener.onSelect(info, contribution.contributionId);
        }
    }

    @Override
    public String getCobubEventJson(long id) {
        // Builds the play-event payload for the given id, with the last two arguments fixed at 0
        // and false.
        return VoiceCobubUtils.buildPlayProgramJson("metrial",
                id, 0L, false);
    }

    @Override
    public void onSelectPlay(ProgramPlayOrPauseView pocketNetworkData, long jockey) {
        Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
        // If the active play list has group id 5 and its played voice is this contribution, the
        // tap toggles play/pause. Otherwise selectPlayAutomatically starts this contribution under
        // that same group id. Neither parameter is used.
        if (PlayListManager.getInstance().getPlayList().getGroupId() == 5L && voice != null && voice.voiceId == contribution.contributionId) {
            AudioPlayerManager.getInstance().playOrPause();
        } else {
            PlayListManager.getInstance().selectPlayAutomatically(7, 5L, contribution.contributionId, false);
        }
    }

    /**
     * Receives the SongInfo built from the chosen contribution, together with its contributionId.
     */
    public interface RecordMaterialListener {
        void onSelect(SongInfo info, long materialId);
    }
}
