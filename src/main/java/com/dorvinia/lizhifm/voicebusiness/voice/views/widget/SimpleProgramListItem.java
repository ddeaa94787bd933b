/*
 * Row for picking a voice in a selection list, showing its name, an mm:ss duration, the jockey
 * name and a status icon. The icon is a checked or unchecked box, or, once a download record
 * exists for the voice, that download's state. The fragment listener supplies the checked state
 * and is told of changes to it. Download progress arrives through the DownloadStorage callbacks
 * this view registers for while it is attached.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.DownloadAndCollectListAdapter;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

public class SimpleProgramListItem extends LinearLayout implements DownloadStorage.OnDownloadDataChangedListener {

    private Voice voice;
    private User jockey;

    private TextView durationView;
    private TextView jockeyView;
    private MarqueeControlTextView nameView;
    private IconFontTextView selectStatusView;
    private DownloadStorage downloadStorage;
    /**
     * Must be set before setProgram, because updateView calls it without a null check.
     */
    private DownloadAndCollectListAdapter.FragmentProgramListener fragmentListener;

    public SimpleProgramListItem(Context context) {
        this(context, null);
    }

    public SimpleProgramListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.downloadStorage = DownloadDataManager.getInstance().getStorage();
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_simple_program_list_item, this);
        initViews();
    }

    public void setFragmentProgramListener(DownloadAndCollectListAdapter.FragmentProgramListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void setProgram(Voice voice) {
        this.voice = voice;

        // Keeps the cached jockey when the new voice has the same jockey id, which skips a storage
        // lookup.
        if (jockey == null || jockey.id != voice.jockeyId) {
            jockey = UserStorage.getInstance().getUser(this.voice.jockeyId);
        }

        updateView();
    }

    private void initViews() {
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
        nameView = (MarqueeControlTextView) findViewById(R.id.simple_program_item_text_name);
        durationView = (TextView) findViewById(R.id.simple_program_item_text_duration);
        jockeyView = (TextView) findViewById(R.id.simple_program_item_text_jockey);
        selectStatusView = (IconFontTextView) findViewById(R.id.view_select_status);
    }

    private void updateView() {
        if (voice != null) {

            // A voice that cannot be downloaded gets its name faded to 20% opacity but is still
            // bound.
            if (!VoicePermissionUtil.canDownloadVoice(voice)) {
                nameView.setAlpha(0.2f);
            } else {
                nameView.setAlpha(1.0f);
            }

            nameView.setText(StringUtils2.emptyIfNull(voice.name));

            // Duration is in seconds: 125 becomes 02:05, and 3725 becomes 62:05 because hours are
            // not split out.
            durationView.setText(String.format("%02d:%02d", voice.duration / 60, voice.duration % 60));

            if (jockey != null) {
                jockeyView.setText(jockey.name);
            } else {
                jockeyView.setText("");
            }

            updateCheckState(fragmentListener.isItemChecked(voice.voiceId));
        }
    }

    public void updateCheckState(boolean isChecked) {
        // Requires a bound voice. A download record takes priority over the checked state, and
        // only rows without one report their checked state back to the listener.
        Download download = downloadStorage.getDownload(voice.voiceId);
        if (download == null) {
            showCheckState(isChecked);
        } else {
            showDownloadState(download);
        }
        if (download == null && fragmentListener != null && voice != null) {
            fragmentListener.onItemChecked(isChecked, voice.voiceId);
        }
    }

    private void showCheckState(boolean isChecked) {
        if (isChecked) {
            selectStatusView.setText(R.string.ic_s_finish);
            selectStatusView.setTextColor(getResources().getColor(R.color.color_fe5353));
        } else {
            selectStatusView.setText(R.string.ic_unselected_check_box);
            selectStatusView.setTextColor(getResources().getColor(R.color.color_4c000000));
        }
    }

    private void showDownloadState(Download download) {
        // Status 8 shows the finished icon in grey; any other status shows the downloading icon in
        // green.
        if (download.status == 8) {
            selectStatusView.setText(R.string.ic_s_finish);
            selectStatusView.setTextColor(getResources().getColor(R.color.color_4c000000));
        } else {
            selectStatusView.setText(R.string.ic_downloading);
            selectStatusView.setTextColor(getResources().getColor(R.color.color_00c853));
        }
    }

    @Override
    public void onDownloadCompleted(long voiceId) {
        // Events for other voices are ignored, and a completed voice whose record is missing keeps
        // its current icon.
        if (voice.voiceId == voiceId) {
            Download download = downloadStorage.getDownload(voice.voiceId);
            if (download != null) {
                showDownloadState(download);
            }
        }
    }

    @Override
    public void onDownloadDelete(long voiceId) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached row receives no download callbacks.
        DownloadDataManager.getInstance().addDataChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadDataManager.getInstance().removeDataChangedListener(this);
    }

    public void clearVoice() {
        // Clears only the voice; the cached jockey stays for the next setProgram.
        this.voice = null;
    }

    @Override
    public void onDownloadDataChanged(long downloadId) {

    }
}
