/*
 * Shows one recently updated voice in a list row: cover, name, a pay badge, the jockey's name with
 * a listening-progress label, and a download state that is a progress button, a finished icon or
 * neither. setVoice stores the voice and fills every view through refreshView. updateDownloadState
 * reads the voice's download record; it runs again after a download tap and whenever the download
 * manager reports a change for the same voice id. The view listens for those reports only while
 * attached to a window, and its callbacks read the voice field, so setVoice must be called before
 * any report can arrive.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubRecentupdateVoiceDownload;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.PlayedVoiceData;
import com.dorvinia.lizhifm.voicebusiness.voice.base.util.PlayedVoiceQuery;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SubscribeUpdateVoiceItemViewProvider;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

public class SubscribeUpdateVoiceItemView extends RelativeLayout implements DownloadStorage.OnDownloadDataChangedListener {
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.txv_program_name)
    TextView txvProgramName;
    @BindView(R.id.txv_voice_need_pay)
    TextView txvVoiceNeedPay;
    @BindView(R.id.txv_kockey_name)
    TextView txvKockeyName;
    @BindView(R.id.btn_download_layout)
    RelativeLayout btnDownload;
    @BindView(R.id.program_list_item)
    RelativeLayout programListItem;
    @BindView(R.id.view_download_icon)
    IconFontTextView viewDownloadIcon;
    @BindView(R.id.view_download_finish_icon)
    ImageView viewDownloadFinishIcon;
    @BindView(R.id.view_download_progress)
    DownloadBtn viewDownloadProgress;

    /**
     * Voice currently shown. It is set only through setVoice and read by the click handlers and by
     * every download callback.
     */
    private Voice voice;

    /**
     * These store singletons are captured once per view instance; downloadStorage is the store
     * that updateDownloadState queries by voice id.
     */
    private UserStorage userStorage = UserStorage.getInstance();
    private VoiceDao voiceStorage = VoiceDao.getInstance();
    private DownloadStorage downloadStorage = DownloadDataManager.getInstance().getStorage();
    /**
     * Receives taps on the row. It may stay null, in which case tapping the row does nothing.
     */
    private SubscribeUpdateVoiceItemViewProvider.OnAdapterListener viewListener;

    public SubscribeUpdateVoiceItemView(Context context) {
        this(context, null);
    }

    public SubscribeUpdateVoiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeUpdateVoiceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, so
        // ButterKnife.bind can find them by id; binding before inflating would fail the
        // required-view lookups.
        inflate(context, R.layout.view_subcribe_update_voice_item, this);
        ButterKnife.bind(this);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @OnClick(R.id.btn_download_layout)
    public void onBtnDownloadClicked(){
        // 下载前，需要判断此节目是否已经被下载
        Download download = downloadStorage.getDownload(voice.voiceId);
        if (download == null && voice != null) {
            new CobubRecentupdateVoiceDownload(voice.voiceId).post();
        }
        // 当此节目需要付费才能收听时，弹出此内容需要购买
        if (VoicePermissionUtil.needsPurchaseToPlay(voice)) {
            ToastUtils.showLongToast(getContext(), R.string.recent_update_please_pay_first);
        } else {
            viewDownloadProgress.setProgram(voice);
            viewDownloadProgress.onClick(viewDownloadProgress);
            updateDownloadState();
        }
    }

    @OnClick(R.id.program_list_item)
    public void onProgramListItemClicked() {
        if (viewListener != null) {
            viewListener.onVoiceClick(voice);
        }
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
        refreshView();
    }

    private void refreshView() {
        if (voice != null) {
            LZImageLoader.getInstance().displayImage(this.voice.imageUrl, imgCover, ImageOptions.radioCornerCover);
            txvProgramName.setText(voice.name);
            // The badge uses needsPayment while the download tap is gated by needsPurchaseToPlay,
            // so the two checks can give different answers for the same voice.
            txvVoiceNeedPay.setVisibility(VoicePermissionUtil.needsPayment(voice) ? VISIBLE : GONE);
            User jockeyUser = userStorage.getUser(voice.jockeyId);
            // When the jockey is not in local user storage the whole line is blanked, including
            // the progress label.
            txvKockeyName.setText(jockeyUser != null ? jockeyUser.name + " " + getListenProgressText(getPlayProgress(voice.voiceId)) : "");
            updateDownloadState();
        }
    }

    /**
     * description: 根据此节目的播放进度生成收听进度文案
     */
    private String getListenProgressText(double progress) {
        String listenProgressText = "";
        // A value strictly between 0.2 and 0.8 gives the percentage text, so 0.5 becomes "50.0%".
        // A negative value gives an empty label. Values from 0 to 0.2 and from 0.8 up, including
        // the 0 returned for unplayed voices, give the not-listened text.
        if (progress > 0.2 && progress < 0.8) {
            String progressText = abbreviate(String.valueOf(progress * 100), 2, "%");
            listenProgressText = getContext().getResources().getString(R.string.subscribe_user_update_has_listen, progressText);
        } else if (progress < 0) {
            listenProgressText = "";
        } else {
            // 进度不在0.2和0.8之间时显示未收听
            listenProgressText = getContext().getResources().getString(R.string.subscribe_user_update_has_not_listen_yet);
        }
        return listenProgressText;
    }

    /**
     * 简单的字符串长度修改，超过了就直接截取
     */
    private String abbreviate(String str, int minLength, String last) {
        String ret = str;
        // Text longer than six characters is cut to its first minLength characters and shorter
        // text is kept whole; either way last is appended. For progress 1/3 the text
        // "33.33333333333333" becomes "33%", while "50.0" becomes "50.0%". Cutting truncates
        // rather than rounds, so 28.999999999999996 becomes "28%".
        if (str.length() > 6) {
            ret = str.substring(0, minLength) + last;
        } else {
            ret = ret + last;
        }
        return ret;
    }

    //获取进度条
    private double getPlayProgress(long voiceId) {
        PlayedVoiceData playedVoiceData = PlayedVoiceQuery.getPlayedVoiceByProgramId(voiceId);
        if (playedVoiceData != null) {
            Voice playedVoice = new Voice();
            playedVoice.voiceId = playedVoiceData.programId;
            playedVoice.name = playedVoiceData.name;
            playedVoice.imageUrl = playedVoiceData.imageUrl;
            double currentPosition = playedVoiceData.postion;
            // Progress is the position divided by the duration scaled by 1000, so position 30000
            // with duration 60 gives 0.5. A zero duration or no played record returns 0, which
            // avoids dividing by zero and shows as not listened.
            if (playedVoiceData.duration != 0L) {
                double progress = currentPosition / (playedVoiceData.duration * 1000L);
                return progress;
            }
        }
        return 0;
    }

    public void setOnViewListener(SubscribeUpdateVoiceItemViewProvider.OnAdapterListener viewListener) {
        this.viewListener = viewListener;
    }

    // 根据下载的数据，设置下载的样式
    private void updateDownloadState() {
        Download download = downloadStorage.getDownload(voice.voiceId);
        // Status 8 counts as finished: the finish icon shows and the progress button hides. Any
        // other status hands the voice to the progress button again and shows it. With no record,
        // both indicators are hidden.
        if (download != null) {
            if (download.status != 8) {
                // 如果节目还未下载完成
                viewDownloadProgress.setProgram(voice);
                viewDownloadProgress.setVisibility(VISIBLE);
                viewDownloadFinishIcon.setVisibility(GONE);
            } else {
                // 如果节目已经下载完成
                viewDownloadFinishIcon.setVisibility(VISIBLE);
                viewDownloadProgress.setVisibility(GONE);
            }
        } else {
            viewDownloadProgress.setVisibility(GONE);
            viewDownloadFinishIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onDownloadDataChanged(long voiceId) {
        // Reports reach every registered row, so each row redraws only when the id matches its own
        // voice.
        if (voiceId == voice.voiceId) {
            updateDownloadState();
        }
    }

    @Override
    public void onDownloadCompleted(long voiceId) {
        if (voiceId == voice.voiceId) {
            updateDownloadState();
        }
    }

    @Override
    public void onDownloadDelete(long voiceId) {
        if (voiceId == voice.voiceId) {
            updateDownloadState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so a row that leaves the window stops
        // receiving download reports.
        DownloadDataManager.getInstance().addDataChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadDataManager.getInstance().removeDataChangedListener(this);
    }
}
