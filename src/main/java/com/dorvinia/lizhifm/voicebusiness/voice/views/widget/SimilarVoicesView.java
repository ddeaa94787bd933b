/*
 * Shows a list of voices similar to a given voice and switches between four panels: loading,
 * empty, network error and list. loadSimilarVoices reads the similar ids and their Voice records
 * through RxDB. loadCurrentPage then slices one page of those voices, buildItems pairs each voice
 * with its cached jockey and creates a row view, and populateList binds the rows and adds them.
 * After each page is shown, reportExposure posts one exposure event for each visible row not yet
 * recorded in exposedItems. Every async callback checks the attached flag first, so results that
 * arrive after the view leaves the window do not touch it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.SimilarityVoiceDao;
import com.dorvinia.lizhifm.voicebusiness.player.views.activitys.NewLzPlayerActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SimilarVoicesView extends RelativeLayout {

    private View loadingView;
    private View emptyView;
    private View netErrorView;
    /**
     * Called when the network-error panel is tapped; while null, taps on that panel do nothing.
     */
    private OnClickEventListener retryListener;

    private TextView titleView;
    private LinearLayout voiceLayout;

    /**
     * Incremented before each page load, so the first page is requested with currentPage 1;
     * getPageIndex maps this counter to a zero-based page.
     */
    private int currentPage;
    /**
     * Size of the last loaded voice list; 0 makes getPageIndex return 0 and makes reportExposure
     * do nothing.
     */
    private int voiceCount;

    private long voiceId;
    /**
     * Tracks window attachment; each RxDB callback in this class returns early when it is false.
     */
    private boolean attached;

    /**
     * Full result of the last loadSimilarVoices query, assigned inside its data loader; page
     * slicing and the exposure lookups read it.
     */
    private List<Voice> voices;
    /**
     * The next three lists are kept index-aligned by buildItems: entry i of each belongs to the
     * same row.
     */
    private List<User> jockeys;
    private List<Voice> matchedVoices;
    private List<SimilarVoiceListItem> itemViews;

    /**
     * Keys of rows whose exposure has already been posted; cleared when a new non-empty list
     * loads, so each row is reported again for that load.
     */
    private SparseArray<Boolean> exposedItems = new SparseArray<>();

    public SimilarVoicesView(Context context) {
        this(context, null);
    }

    public SimilarVoicesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before showLoading, which sets visibility on the panels that initViews
     * looks up.
     */
    public SimilarVoicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initViews();
        showLoading();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_similar_voices, this, true);

        titleView = (TextView) findViewById(R.id.similar_title);
        voiceLayout = (LinearLayout) findViewById(R.id.similar_voice_layout);


        netErrorView = findViewById(R.id.similarity_neterror_view);
        emptyView = findViewById(R.id.similarity_empty_view);
        loadingView = findViewById(R.id.similarity_load_view);
        netErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != retryListener) {
                    retryListener.onRetryClick();
                }
            }
        });

    }

    private void initLayout() {
        // Width fills the parent and height wraps the rows; the 16dp padding is applied left and
        // right only.
        setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils2.dpToPx(16f);
        setPadding(padding, 0, padding, 0);
    }

    public void setOnReplaceClickListener(OnClickEventListener listener) {
        retryListener = listener;
    }

    public void setTitle(String title) {
        // A blank or null title hides the header instead of leaving an empty gap.
        titleView.setVisibility(StringUtils2.isBlankOrNull(title) ? GONE : VISIBLE);
        titleView.setText(title);
    }

    public interface OnClickEventListener {
        void onRetryClick();

    }

    private void loadCurrentPage() {
        // Advances the counter before computing the index; see getPageIndex for how the counter
        // wraps.
        currentPage++;
        final int pageIndex = getPageIndex();
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return loadData();
            }

            public List<Voice> loadData() {
                List<Voice> items = null;
                if (null != voices
                        && !voices.isEmpty()) {
                    // Slices a copy of the list. For pageIndex 1 and 25000 voices the loop takes
                    // indexes 10000 through 19999; with no voices loaded the result is null.
                    List<Voice> voiceCopies = new ArrayList(voices);
                    items = new LinkedList<>();
                    for (int i = pageIndex * 10000;
                         i < (pageIndex + 1) * 10000 && i < voiceCopies.size();
                         i++) {
                        items.add(voiceCopies.get(i));
                    }
                }
                return items;
            }

            @Override
            public void onSucceed(Object o) {
                List<Voice> items = (List<Voice>) o;
                onResult(items);

            }

            public void onResult(final List<Voice> items) {
                if (!attached) return;
                buildItems(items);

                // Exposure is checked 200 ms later, because buildItems adds rows asynchronously;
                // rows added after this pass are not reported by it.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportExposure();
                    }
                }, 200);

            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }


    public void loadSimilarVoices(final long voiceId) {

        this.voiceId = voiceId;
        // Resets paging so the following loadCurrentPage starts at the first page.
        currentPage = 0;

        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return loadData();
            }

            public List<Voice> loadData() {
                List<Long> ids = SimilarityVoiceDao
                        .getInstance().getSimilarVoiceIds(SimilarVoicesView.this.voiceId);
                // Stores the result on the view as well as returning it, so loadCurrentPage and
                // reportExposure can reuse it.
                SimilarVoicesView.this.voices = VoiceDao.getInstance()
                        .getVoices(ids);
                return SimilarVoicesView.this.voices;
            }

            @Override
            public void onSucceed(Object o) {
                List<Voice> items = (List<Voice>) o;
                onResult(items);
            }

            public void onResult(List<Voice> objs) {
                if (!attached) return;
                voiceCount = objs.size();
                // An empty result shows the empty panel and stops; no page is loaded.
                if (voiceCount == 0) {
                    showEmpty();
                    return;
                }
                // Clears the exposure records of any earlier voice so the rows of the new list are
                // reported again.
                exposedItems.clear();
                showVoiceList();
                loadCurrentPage();
            }

            @Override
            public void onFail() {
                // A failed database read is shown as empty, not as a network error; showNetError
                // is not called in this class.
                showEmpty();
            }
        }, true);
    }

    // Pages hold 10000 voices; currentPage counts from 1 and wraps around the total page count
    private int getPageIndex() {
        // Example with 25000 voices: totalPageNumber is 3. currentPage 1 gives index 0,
        // currentPage 3 gives 0 - 1 = -1, corrected to 2, and currentPage 4 wraps back to 0. With
        // 5 voices there is one page and every currentPage yields 0.
        int pageIndex = 0;
        if (voiceCount != 0) {
            int totalPageNumber = voiceCount / 10000
                    + (voiceCount % 10000 != 0 ? 1 : 0);
            pageIndex = currentPage % totalPageNumber - 1;
            if (pageIndex == -1) {
                pageIndex = totalPageNumber - 1;
            }
        }
        return pageIndex;
    }

    /**
     * Each show method makes exactly one of the four panels visible and hides the other three.
     */
    public void showNetError() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        netErrorView.setVisibility(VISIBLE);
        voiceLayout.setVisibility(GONE);
    }

    public void showLoading() {
        netErrorView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        voiceLayout.setVisibility(GONE);

    }

    public void showVoiceList() {
        netErrorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        voiceLayout.setVisibility(VISIBLE);
    }

    public void showEmpty() {
        netErrorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        voiceLayout.setVisibility(GONE);
    }

    /**
     * Public entry that lets the host run another exposure pass; rows already recorded are
     * skipped.
     */
    public void refreshExposure() {
        reportExposure();
    }

    private void reportExposure() {
        if (voiceCount != 0) {
            for (int i = 0; i < voiceLayout.getChildCount(); i++) {
                final View view = voiceLayout.getChildAt(i);
                // Absolute position across pages: row 3 on page index 1 is 10003.
                final int pos = getPageIndex() * 10000 + i;
                // Only visible list rows whose child index is not yet a key in exposedItems are
                // reported; on page index 0 the key stored later, pos, equals that index.
                if (voiceLayout.getChildAt(i) instanceof SimilarVoiceListItem
                        && exposedItems.indexOfKey(i) < 0 && DensityUtils2.isViewVisible(view)) {

                    final long voiceId = ((SimilarVoiceListItem) voiceLayout.getChildAt(i)).getVoiceId();

                    RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                        @Override
                        public Object getData() {
                            return loadData();
                        }

                        public String loadData() {
                            String reportData = null;
                            // Report data is looked up only while a voice list is loaded;
                            // otherwise the event is posted with null report data.
                            if (null != voices
                                    && !voices.isEmpty()) {
                                reportData = SimilarityVoiceDao.getInstance().getReportData(voiceId);

                            }
                            return reportData;
                        }


                        @Override
                        public void onSucceed(Object o) {
                            String reportData = (String) o;
                            onResult(reportData);
                        }

                        public void onResult(String reportData) {

                            if (!attached) return;
                            VoiceCobubUtils.postSimilarityProgramItemExposureEvent(
                                    getContext(), "EVENT_SIMILAR_AUDIO_EXPOSURE", getPageIndex(), pos, reportData, 1, 1);
                            // The row is marked as reported only after the database lookup has
                            // returned and the event has been posted.
                            exposedItems.put(pos, true);
                        }

                        @Override
                        public void onFail() {

                        }
                    });

                }
            }
        }

    }

    private void buildItems(final List<Voice> voices) {
        // Replaces the three aligned lists before the async load; rows already in voiceLayout stay
        // there until populateList removes them.
        jockeys = new LinkedList<>();
        matchedVoices = new LinkedList<>();
        itemViews = new LinkedList<>();

        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return loadData();
            }

            public String loadData() {
                for (int i = 0;
                     i < 10000 && i < voices.size();
                     i++) {
                    Voice voice = voices.get(i);
                    // A null voice, or a voice whose jockey is not in UserStorage, gets no row, so
                    // the lists can be shorter than the page.
                    if (voice != null) {
                        User u = UserStorage.getInstance().getUser(voice.jockeyId);
                        if (null != u) {
                            jockeys.add(u);
                            matchedVoices.add(voice);
                            SimilarVoiceListItem item = new SimilarVoiceListItem(getContext());
                            itemViews.add(item);
                        }
                    }
                }
                // The returned string only marks completion; onResult ignores its value.
                return "String";
            }

            @Override
            public void onSucceed(Object o) {
                onResult((String) o);
            }

            public void onResult(String result) {
                if (!attached) return;
                populateList();
            }

            @Override
            public void onFail() {

            }
        });


    }


    private void populateList() {

        if (voiceLayout.getChildCount() > 0) {
            voiceLayout.removeAllViews();
        }

        // Binds no more rows than the shortest of the three lists holds.
        int count = Math.min(Math.min(matchedVoices.size(), jockeys.size()), itemViews.size());

        for (int i = 0;
             i < 10000 && i < count;
             i++) {

            final Voice voice = matchedVoices.get(i);
            SimilarVoiceListItem v = itemViews.get(i);

            if (jockeys != null) {
                v.bindData(voice, jockeys.get(i));
            }

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimilarVoiceListItem view = (SimilarVoiceListItem) v;
                    // The position reported with the click is read from the row view at click
                    // time, not taken from the loop index.
                    onItemClick(voice, view.getPosition());
                }
            });

            // Adds a row only if it has no parent, since addView throws for a view that already
            // has one.
            if (v.getParent() == null) {
                voiceLayout.addView(v);
            }
        }
    }


    /**
     * Opens the player for voice and closes a hosting NewLzPlayerActivity, so the player replaces
     * it. Then posts the click event with the report data for that voice.
     */
    private void onItemClick(Voice voice, int pos) {
        final LZPlayerActivityExtra extra = new LZPlayerActivityExtra.Builder(0, voice.voiceId, voice.jockeyId, false)
                .playSource(13)
                .build();
        RouteLauncher.openPlayerByExtra(getContext(), extra);

        if (getContext() instanceof NewLzPlayerActivity) {
            ((NewLzPlayerActivity) getContext()).finish();
        }
        // Report data is read here directly on the calling thread, unlike the exposure path, which
        // goes through RxDB.
        String reportData = SimilarityVoiceDao.getInstance().getReportData(voice.voiceId);
        VoiceCobubUtils.postSimilarityProgramItemClickEvent(getContext(), "EVENT_SIMILAR_AUDIO_CLICK", getPageIndex(), pos, reportData, 1, 1);
    }


}
