package com.dorvinia.lizhifm.template.common.views.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.models.prefs.RecordPrefs;
import com.dorvinia.lizhifm.template.common.views.adapters.TemplateBookPagerAdapter;

import java.util.List;

/**
 * Pages through a list of template voices, one card each. Subclasses load the first page in
 * loadInitialData, more in loadMore (asked when the last card is reached), hand the voices over
 * with updateVoiceList/updateVoiceListAt, and learn the shown card through onBookItemChanged.
 */
public abstract class TemplateBasePlayerActivity extends BaseActivity implements ITNetSceneEnd {

    private static final String FLIP_TUTORIAL_KEY = "template_player_flip_tutorial";

    /** Where the page was opened from: 0 detail, 1/2 voice list, 3 rank list. */
    protected int mPageFrom;

    private boolean hideRankIcon;
    private boolean tutorialEnabled = true;
    protected ViewPager flipViewPager;
    protected TemplateBookPagerAdapter pagerAdapter;

    protected abstract void loadInitialData();

    protected abstract void loadMore();

    public abstract void onBookItemChanged(int position);

    /** Off for a single voice: the one-time swipe tutorial is not shown then. */
    public void setTutorialEnabled(boolean tutorialEnabled) {
        this.tutorialEnabled = tutorialEnabled;
    }

    public void setHideRankIcon(boolean hideRankIcon) {
        this.hideRankIcon = hideRankIcon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_base_player);
        flipViewPager = (ViewPager) findViewById(R.id.vpg_flip_view);
        pagerAdapter = new TemplateBookPagerAdapter(this, hideRankIcon);
        flipViewPager.setAdapter(pagerAdapter);
        flipViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onBookItemChanged(position);
                if (position >= pagerAdapter.getCount() - 1) {
                    loadMore();
                }
            }
        });
        loadInitialData();
        if (tutorialEnabled && !RecordPrefs.isMarked(FLIP_TUTORIAL_KEY)) {
            ToastUtils.showLongToast(this, R.string.template_player_flip_tutorial);
            RecordPrefs.markSeen(FLIP_TUTORIAL_KEY);
        }
    }

    @Override
    protected void onDestroy() {
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    protected int getItemCount() {
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }

    protected void updateVoiceList(List<RecordVoice> voices) {
        pagerAdapter.addVoices(voices);
    }

    protected void updateVoiceListAt(List<RecordVoice> voices, int position) {
        pagerAdapter.addVoices(voices);
        if (position >= 0 && position < pagerAdapter.getCount()) {
            flipViewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != null && (errType == 0 || errType == 4) && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
