/*
 * Shows a selectable, paged list of programs for batch download, together with a bottom bar for
 * choosing audio quality, seeing how many programs are pending, and comparing the selected size
 * with free space. Selections live in one TreeMap of voiceId to Voice, sorted by descending id.
 * Select-all, row taps and adapter callbacks all update it, and the size sum and the
 * start-download button read it. The host passes its listener through setData, answers
 * onLoadMoreProgram by calling addVoices, and calls setLoadAllProgram(true) to stop paging. While
 * attached, download storage callbacks keep the pending count and the bouncing downloading icon
 * current.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.ListPopupWindow;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.PopupArrayAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DownloadingProgramListActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.DownloadAndCollectListAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.SimpleProgramAdapter;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 单人节目下载弹框View
 */
public class ChoiceDownloadView extends RelativeLayout implements SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener, DownloadAndCollectListAdapter.FragmentProgramListener, DownloadStorage.OnDownloadDataChangedListener {
    /**
     * header
     */
    private Header header;
    /**
     * 下载中按钮
     */
    private View downloadingLayout;
    /**
     * 下载中图标
     */
    private IconFontTextView downloadingIcon;
    /**
     * 选择全部按钮
     */
    private View selectAllLayout;
    /**
     * 选择全部图标
     */
    private IconFontTextView selectAllIcon;
    /**
     * 开始下载按钮
     */
    private TextView doneView;
    /**
     * 音质显示
     */
    private TextView qualityView;
    /**
     * 缓存显示
     */
    private TextView storageView;
    /**
     * 下载中数量标题
     */
    private TextView downloadingCountTitle;
    /**
     * 选择全部图标正常Drawable
     */
    private Drawable normalCheckDrawable;
    /**
     * 选择全部图标选中Drawable
     */
    private Drawable selectedCheckDrawable;
    /**
     * 下载图标正常Drawable
     */
    private Drawable downloadNormalDrawable;
    /**
     * 下载图标按下Drawable
     */
    private Drawable downloadPressedDrawable;
    /**
     * 全选标志
     */
    private boolean selectAll;
    /**
     * 音轨质量
     */
    private int quality;
    /**
     * 节目列表ListView
     */
    private SwipeLoadListView listView;
    /**
     * 适配器
     */
    private SimpleProgramAdapter adapter;
    /**
     * 是否已加载全部节目
     */
    private boolean loadAllProgram;
    /**
     * 遮罩
     */
    private View mMaskView;
    /**
     * 选中节目列表，按voiceId倒排
     */
    private TreeMap<Long, Voice> selectedVoices;
    /**
     * 事件监听
     */
    private DownloadPopWindowListener listener;

    /**
     * 下载事件监听
     */
    public interface DownloadPopWindowListener {
        // 关闭Popwindow监听
        void onDismiss();

        // 加载更多监听
        void onLoadMoreProgram();
    }

    /**
     * Delegates with no attributes, so any construction path ends in the three-argument
     * constructor.
     */
    public ChoiceDownloadView(Context context) {
        this(context, null);
    }

    public ChoiceDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before initListeners, which attaches click handlers to the views it
     * finds; initViews also sets the starting quality through initListView and initQuality.
     */
    public ChoiceDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
        //选中节目按voiceId降序排序
        selectedVoices = new TreeMap<>(new Comparator<Long>() {
            @Override
            public int compare(Long lhs, Long rhs) {
                return compareVoiceIds(lhs, rhs);
            }

            // Orders ids in descending order; a null left key always sorts after and a null right
            // key before. Example: lVoiceId=5, rVoiceId=9 gives 9-5=4>0, ret stays 1, so 5 sorts
            // after 9; swapped, 5-9<0 gives -1; equal ids give 0 and count as the same key.
            public int compareVoiceIds(Long lVoiceId, Long rVoiceId) {
                int ret = 1;
                if (lVoiceId == null) {
                    ret = 1;
                } else if (rVoiceId == null) {
                    ret = -1;
                } else if (rVoiceId - lVoiceId <= 0) {
                    ret = (rVoiceId - lVoiceId < 0) ? -1 : 0;
                }
                return ret;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only while attached, so storage callbacks reach this view only while it is on
        // screen; onDetachedFromWindow removes the same instance.
        DownloadDataManager.getInstance().addDataChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadDataManager.getInstance().removeDataChangedListener(this);
    }

    /**
     * Stores the callback target and fills the bottom bar once, using the quality already chosen
     * during construction.
     */
    public void setData(DownloadPopWindowListener listener) {
        this.listener = listener;
        refreshBottomControls();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Inflates into this layout, so later findViewById calls on this view find the inflated
        // children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_choice_download, this);
        header = (Header) view.findViewById(R.id.header);
        header.setLeftBtnText(R.string.ic_close);
        downloadingLayout = view.findViewById(R.id.downloading_layout);
        downloadingCountTitle = (TextView) view.findViewById(R.id.txt_downloading_count_title);
        downloadingIcon = (IconFontTextView) downloadingLayout.findViewById(R.id.ic_downloading);
        normalCheckDrawable = getResources().getDrawable(R.drawable.popup_ic_select_n);
        selectedCheckDrawable = getResources().getDrawable(R.drawable.popup_ic_select_s);
        // Both check drawables get a square 21.3dp bound.
        normalCheckDrawable.setBounds(0, 0, DensityUtils2.dpToPx(getContext(), 21.3f), DensityUtils2.dpToPx(getContext(), 21.3f));
        selectedCheckDrawable.setBounds(0, 0, DensityUtils2.dpToPx(getContext(), 21.3f), DensityUtils2.dpToPx(getContext(), 21.3f));
        selectAllLayout = view.findViewById(R.id.view_select_all_layout);
        selectAllIcon = (IconFontTextView) view.findViewById(R.id.view_select_all);
        selectAllIcon.setText(R.string.ic_unselected_check_box);
        selectAllIcon.setTextColor(getResources().getColor(R.color.color_4c000000));
        downloadPressedDrawable = getResources().getDrawable(R.drawable.download_popup_btn_download_p);
        downloadNormalDrawable = getResources().getDrawable(R.drawable.download_popup_btn_download_n);
        downloadPressedDrawable.setBounds(0, 0, DensityUtils2.dpToPx(getContext(), 21.3f), DensityUtils2.dpToPx(getContext(), 21.3f));
        downloadNormalDrawable.setBounds(0, 0, DensityUtils2.dpToPx(getContext(), 21.3f), DensityUtils2.dpToPx(getContext(), 21.3f));
        initListView(view);
        mMaskView = new View(getContext());
        mMaskView.setBackgroundColor(getResources().getColor(R.color.color_bb000000));
        mMaskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        qualityView = (TextView) view.findViewById(R.id.download_pop_window_quality);
        storageView = (TextView) view.findViewById(R.id.download_pop_window_storage);
        doneView = (TextView) view.findViewById(R.id.download_pop_window_done_layout);
        // Closing only notifies the listener; if setData was never called the close button does
        // nothing.
        header.setLeftButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    private void updateDownloadingCount() {
        // The pending count comes from download storage, not from this list's selection.
        int count = DownloadDataManager.getInstance().getStorage().getPendingCount();
        downloadingCountTitle.setText(getResources().getString(R.string.downloading_program_count_title, count));
    }

    /**
     * 初始化Listeners
     */
    private void initListeners() {
        // Logs two analytics events around opening the downloading-list screen.
        downloadingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(getContext(), "EVENT_DOWNLOADPAGE_DOWNLOADING_CLICK");
                getContext().startActivity(DownloadingProgramListActivity.intentFor(getContext()));
                UmsAgent.onEvent(getContext(), "EVENT_FINDER_SUB_DOWNLOAD_ING");
            }
        });
        qualityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup positions 0, 1 and 2 correspond to quality 1, 2 and 3, in that order.
                final String[] downloadQuality = {
                        getResources().getString(R.string.settings_online_audio_quality_low),
                        getResources().getString(R.string.settings_online_audio_quality_high),
                        getResources().getString(R.string.settings_online_audio_quality_super_high)
                };
                final ListPopupWindow popupWindow = new ListPopupWindow(getContext());
                popupWindow.setDropDownGravity(Gravity.CENTER);
                popupWindow.setAdapter(new PopupArrayAdapter(getContext(), downloadQuality));
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Any other position leaves quality unchanged.
                        if (position == 0) {
                            quality = 1;
                        } else if (position == 1) {
                            quality = 2;
                        } else if (position == 2) {
                            quality = 3;
                        }
                        // Refreshes the whole bar, because the selected size depends on quality as
                        // well as on the label.
                        refreshBottomControls();
                        popupWindow.dismiss();
                    }
                });

                popupWindow.setWidth(DensityUtils2.dpToPx(getContext(), 160));
                popupWindow.setHeight(DensityUtils2.dpToPx(getContext(), 150));
                popupWindow.setAnchorView(qualityView);
                popupWindow.setModal(true);
                popupWindow.setHorizontalOffset(DensityUtils2.dpToPx(getContext(), 80));
                popupWindow.setDropDownGravity(Gravity.START);
                popupWindow.show();
            }
        });
        doneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgent.onEvent(getContext(), "EVENT_DOWNLOADPAGE_BEGINDOWNLOAD_CLICK");
                // Empty selection only shows a toast; otherwise the whole map and the current
                // quality go to the download helper.
                if (selectedVoices.size() > 0) {
                    // The context must be a BaseActivity, or this cast throws ClassCastException;
                    // the popup is dismissed only once the helper reports the downloads were
                    // added.
                    DownloadVoiceManager.getInstance().downloadHelper.confirmAndDownloadMultiple((BaseActivity) getContext(), selectedVoices, quality, "", new DownloadVoiceManager.OnDownloadAddedListener() {
                        @Override
                        public void onDownloadAdded() {
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }
                    });
                } else {
                    ToastUtils.showLongToast(getContext(), R.string.download_please_choice_download);
                }
            }
        });
        selectAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles; entering select-all first clears the map, so selections from earlier
                // taps are rebuilt rather than merged.
                selectAll = !selectAll;
                if (selectAll) {
                    selectedVoices.clear();
                    // Only voices already loaded into the adapter are considered; pages loaded
                    // later are not added automatically. Null voices, voices without download
                    // permission and voices already known to the download manager are skipped.
                    List<Voice> voices = adapter.getVoices();
                    for (int i = 0; i < voices.size(); i++) {
                        Voice voice = voices.get(i);
                        if (voice != null && VoicePermissionUtil.canDownloadById(voice.voiceId)) {
                            if (DownloadDataManager.getInstance().findDownload(voice.voiceId) == null) {
                                selectedVoices.put(voice.voiceId, voice);
                            }
                        }
                    }
                    selectAllIcon.setText(R.string.ic_s_finish);
                    selectAllIcon.setTextColor(getResources().getColor(R.color.color_fe5353));
                    UmsAgent.onEvent(getContext(), "EVENT_DOWNLOADPAGE_SELECTALL_CLICK");
                } else {
                    selectedVoices.clear();
                    selectAllIcon.setText(R.string.ic_unselected_check_box);
                    selectAllIcon.setTextColor(getResources().getColor(R.color.color_4c000000));
                    UmsAgent.onEvent(getContext(), "EVENT_DOWNLOADPAGE_DESELECTALL_CLICK");
                }
                // Redraws rows so each asks isItemChecked again and shows the new state.
                adapter.notifyDataSetChanged();
                refreshBottomControls();
            }
        });
    }

    /**
     * 刷新操作底栏
     */
    private void refreshBottomControls() {
        // Count, quality label and storage text are always refreshed together.
        updateDownloadingCount();
        updateQualityText();
        updateStorageText();
    }

    /**
     * 下载缓存是否充足
     */
    private boolean isStorageEnough() {
        // The display code treats availableSize as MB, while getSelectedProgramTotalSize returns
        // KB, so available is multiplied by 1024. Example: 2048 MB becomes 2,097,152 KB; a
        // selection of 3,000,000 KB is then not enough.
        long availableSize = FileUtils.getAvailableSize(getContext(), PathManager.getInstance().getDownloadPath());
        long totalDownloadSize = getSelectedProgramTotalSize();
        return totalDownloadSize < availableSize * 1024;
    }

    /**
     * 设置缓存文案
     */
    private void updateStorageText() {
        // availableSize is in MB and totalDownloadSize in KB.
        long availableSize = FileUtils.getAvailableSize(getContext(), PathManager.getInstance().getDownloadPath());
        long totalDownloadSize = getSelectedProgramTotalSize();
        if (isStorageEnough()) {
            // Rounds down to two decimals. Example: 3500 MB / 1024 = 3.418, shown as 3.41GB.
            float availableSizeGb = new BigDecimal(availableSize / 1024f).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
            float totalDownloadSizeGb = new BigDecimal(totalDownloadSize / 1024f / 1024f).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
            // Sizes over 1024 KB show as MB by integer division, and over 1024*1024 KB as GB with
            // two decimals. Example: 5000 KB shows 4MB, and 1,572,864 KB shows 1.5GB.
            String text = String.format(getResources().getString(R.string.download_pop_window_storage), getSelectedProgramCount(),
                    totalDownloadSize > 1024 ? (totalDownloadSize > 1024 * 1024 ? totalDownloadSizeGb + "GB" : totalDownloadSize / 1024 + "MB") : totalDownloadSize + "KB",
                    availableSize > 1024 ? availableSizeGb + "GB" : availableSize + "MB");
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            // Span offsets come from the formatted text: after the first space up to the first " ,
            // ", from 5 characters past that " , " up to the last " , ", and after the last space
            // to the end. The string resource must keep that layout, or the colored ranges shift.
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), text.indexOf(" ") + 1, text.indexOf(" , "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), text.indexOf(" , ") + 5, text.lastIndexOf(" , "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), text.lastIndexOf(" ") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            storageView.setText(spannable);
        } else {
            // In this branch GB uses integer division, so 1,572,864 KB shows 1GB.
            String text = String.format(getResources().getString(R.string.download_pop_window_storage_not_enough), getSelectedProgramCount(),
                    totalDownloadSize > 1024 ? (totalDownloadSize > 1024 * 1024 ? totalDownloadSize / 1024 / 1024 + "GB" : totalDownloadSize / 1024 + "MB") : totalDownloadSize + "KB");
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            // The whole warning is colored red.
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            storageView.setText(spannable);
        }
    }

    /**
     * 设置下载音质文案
     */
    private void updateQualityText() {
        // The label is the band string cut before its "(". Quality 1, 0 or any unlisted value
        // falls back to the low-band text. Each band string must contain "(", or substring gets -1
        // and throws.
        String qualityText = getResources().getString(R.string.low_band_sound_version);
        qualityText = qualityText.substring(0, qualityText.indexOf("("));
        switch (quality) {
            case 2:
                qualityText = getResources().getString(R.string.high_band_sound_version);
                qualityText = qualityText.substring(0, qualityText.indexOf("("));
                break;
            case 3:
                qualityText = getResources().getString(R.string.super_high_band_sound_version);
                qualityText = qualityText.substring(0, qualityText.indexOf("("));
                break;
        }
        String text = String.format(getResources().getString(R.string.download_pop_window_quality), qualityText);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // Colors the part after the full-width colon; if the format lacks "：", indexOf gives -1
        // and the span starts at 0, coloring the whole text.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)),
                text.indexOf("：") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        qualityView.setText(spannable);
    }

    /**
     * 初始化节目列表ListView
     */
    private void initListView(View view) {
        setFocusable(true);
        // Load-more events come back to this view's onLoadMore; the adapter receives this view as
        // its FragmentProgramListener.
        listView = (SwipeLoadListView) findViewById(R.id.download_pop_window_listview);
        listView.setOnLoadingListener(this);
        listView.setCanLoadMore(true);
        adapter = new SimpleProgramAdapter(getContext(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by the header count, so taps on header rows are ignored.
                if (position - listView.getHeaderViewsCount() < 0) {
                    return;
                }
                Voice voice = (Voice) adapter.getItem(position - listView.getHeaderViewsCount());
                if (voice == null) {
                    return;
                }
                if (view instanceof SimpleProgramListItem) {
                    if (!VoicePermissionUtil.canDownloadVoice(voice)) {
                        ToastUtils.showLongToast(getContext(), getResources().getString(R.string.program_copy_right_tips));
                    } else {
                        SimpleProgramListItem programListItem = (SimpleProgramListItem) view;
                        boolean checked = !isItemChecked(voice.voiceId);
                        programListItem.updateCheckState(checked);
                    }
                }
                // Runs after every tap on a non-header row with a voice, even a refused one, so
                // the bar stays in step with the selection.
                refreshBottomControls();
            }
        });
        initQuality();
    }

    /**
     * 初始化音质
     */
    private void initQuality() {
        // A value of 0 means no preferred quality; Wi-Fi then picks 2 and any other network picks
        // 1.
        quality = PlayListManager.getDefaultDownloadVoiceQuality();
        if (quality == 0) {
            // 没有首选音质时按网络类型选择
            if (NetworkUtils.isWifiConnected(getContext())) {
                quality = 2;
            } else {
                quality = 1;
            }
        }
    }

    /**
     * 更新列表数据
     */
    public void addVoices(List<Voice> voices) {
        // Ends the loading indicator started by a load-more request before new rows are appended.
        listView.finishLoading();
        adapter.addVoices(voices);
    }

    /**
     * Clears only the adapter rows; selectedVoices is kept.
     */
    public void clearVoices() {
        adapter.clearVoices();
    }

    /**
     * 返回节目列表
     */
    @NonNull
    public List<Voice> getVoices() {
        return adapter.getVoices();
    }

    /**
     * 是否已加载全部节目
     */
    public void setLoadAllProgram(boolean loadAllProgram) {
        LogUtils.debug("DownloadPopWindow isLoadAllProgram=%s", loadAllProgram);
        this.loadAllProgram = loadAllProgram;
        // Passing true stops the indicator and disables further paging; false only stores the flag
        // and does not re-enable load-more.
        if (this.loadAllProgram) {
            listView.finishLoading();
            listView.setCanLoadMore(false);
        }
    }

    @Override
    public void onItemChecked(boolean isChecked, long voiceId) {
        if (isChecked) {
            // The Voice comes from VoiceDao by id and may be null; getSelectedProgramTotalSize
            // skips null values.
            Voice voice = VoiceDao.getInstance().getVoice(voiceId);
            selectedVoices.put(voiceId, voice);
        } else {
            selectedVoices.remove(voiceId);
            // When the last selection is removed, the select-all flag and icon reset, so the next
            // tap on select-all selects again instead of clearing. The bottom bar is not refreshed
            // here.
            if (selectedVoices.size() == 0) {
                selectAll = false;
                selectAllIcon.setText(R.string.ic_unselected_check_box);
                selectAllIcon.setTextColor(getResources().getColor(R.color.color_4c000000));
            }
        }
    }

    /**
     * 是否选中
     */
    @Override
    public boolean isItemChecked(long voiceId) {
        // A lookup through the descending comparator; ids count as equal only when they are
        // numerically the same.
        return selectedVoices.containsKey(voiceId);
    }

    @Override
    public boolean isItemShowDate(long programId) {
        // Rows in this view never show a date.
        return false;
    }

    /**
     * 获取选中节目数量
     */
    @Override
    public int getSelectedProgramCount() {
        return selectedVoices.size();
    }

    /**
     * 获取已选中所有节目的大小
     */
    public long getSelectedProgramTotalSize() {
        // Sums track sizes for the current quality. Quality 0 and 1 use the low band. Quality 3
        // uses the super band, or the high band if there is none. A voice without the needed band
        // adds nothing.
        Iterator<Long> iterator = selectedVoices.keySet().iterator();
        long totalSize = 0;
        while (iterator.hasNext()) {
            Voice voice = selectedVoices.get(iterator.next());
            if (voice != null) {
                switch (quality) {
                    case 0:
                    case 1:
                        if (voice.isHasLowBand()) {
                            totalSize += voice.playProperty.track.lowBand.size;
                        }
                        break;
                    case 2:
                        if (voice.isHasHighBand()) {
                            totalSize += voice.playProperty.track.highBand.size;
                        }
                        break;
                    case 3:
                        if (voice.isHasSuperBand()) {
                            totalSize += voice.playProperty.track.superBand.size;
                        } else if (voice.isHasHighBand()) {
                            totalSize += voice.playProperty.track.highBand.size;
                        }
                        break;
                }
            }
        }
        // K
        return totalSize / 1024;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        LogUtils.debug("DownloadPopWindow onLoadMore mIsLoadAllProgram=%s", loadAllProgram);
        // If everything is already loaded, the request is ended at once; otherwise the host is
        // asked for the next page, and it is expected to reply with addVoices.
        if (loadAllProgram) {
            listView.finishLoading();
            listView.setCanLoadMore(false);
        } else {
            if (listener != null) {
                listener.onLoadMoreProgram();
            }
        }
    }

    @Override
    public void onDownloadDataChanged(long programId) {
        // A data change only updates the icon animation; completion and deletion also recount
        // pending downloads.
        updateDownloadingAnimation();
    }

    @Override
    public void onDownloadCompleted(long programId) {
        updateDownloadingCount();
        updateDownloadingAnimation();
    }

    @Override
    public void onDownloadDelete(long programId) {
        updateDownloadingCount();
        updateDownloadingAnimation();
    }

    private void updateDownloadingAnimation() {
        // While storage reports a next download, the icon moves from -6dp to +6dp over 2000 ms and
        // restarts forever. Each call starts a new animation that replaces the running one; with
        // no next download the animation is cleared.
        if (DownloadDataManager.getInstance().getStorage().getNextDownload() != null) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                    -DensityUtils2.dpToPx(getContext(), 6),
                    DensityUtils2.dpToPx(getContext(), 6));
            translateAnimation.setDuration(2000);
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(Animation.RESTART);
            downloadingIcon.startAnimation(translateAnimation);
        } else {
            downloadingIcon.clearAnimation();
        }
    }
}
