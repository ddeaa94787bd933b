/*
 * Shows a table of recommended interest tags fetched from the network and lets the user either
 * save the tags they checked or dismiss the recommendation. onCreateView binds the views, and
 * initListeners wires the done and cancel buttons and then sends an InterestListScene. When end()
 * sees that scene, it fills interestTags and hotInterestTags and hands interestTags to the
 * LabelTableLayout, which reports checked states back through onLabelCheckedChanged. Both buttons
 * mark the recommendation as handled, replace the stored tags and post a StringListHolder on the
 * EventBus: done posts the checked tags and cancel posts the hot tags.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.InterestingSelectTagDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.voice.base.values.StringListHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.InterestListScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.LabelTableLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class VoiceInterestingTagFragment extends BaseFragment  implements ITNetSceneEnd,
        LabelTableLayout.OnLabelTableChangeListener {

    @BindView(R.id.fragment_label_rec_done_tv)
    public TextView mLabeRecommendDonetTv;

    @BindView(R.id.fragment_label_rec_cancel_tv)
    public TextView mLabeRecommendCancelTv;

    @BindView(R.id.fragment_label_rec_table_layout)
    public LabelTableLayout mLabeRecommendTable;

    /**
     * Parallel to interestTags: checkedStates[i] tells whether interestTags.get(i) is checked. It
     * stays null until the table first reports a change.
     */
    private boolean[] checkedStates;
    private List<String> interestTags = new ArrayList<>();
    /**
     * These are the tags stored and posted when the user cancels instead of choosing.
     */
    private List<String> hotInterestTags = new ArrayList<>(); // 后端返回的热门标签

    Unbinder unbinder;
    InterestingSelectTagDao tagManager;
    InterestListScene recommendRequest;
    /**
     * Set when the request is sent and cleared when end() sees it. The cancel button only aborts
     * the request while this is true.
     */
    boolean requestPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_labe_recommend, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initListeners();
        return rootView;
    }

    private void initListeners() {
        tagManager = InterestingSelectTagDao.getInstance();
        mLabeRecommendDonetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The length check keeps index i valid for interestTags. For example, 3 states
                // against 3 tags saves the checked ones, while 3 states against 5 tags, after
                // end() refilled the list, saves nothing and posts nothing.
                if (mLabeRecommendDonetTv != null && mLabeRecommendDonetTv.isEnabled()
                        && checkedStates != null && interestTags != null && checkedStates.length == interestTags.size()) {
                    // 保存用户选择的兴趣标签
                    Set<String> tags = new HashSet<>();
                    // The set drops duplicates, so a tag appearing twice is saved once, and the
                    // saved order follows the HashSet rather than the table.
                    for (int i = 0; i < checkedStates.length; i++) {
                        if (checkedStates[i]) {
                            tags.add(interestTags.get(i));
                        }
                    }
                    tagManager.replaceTags(new ArrayList<String>(tags));
                    VoiceCobubUtils.postEventVoiceLabelRecSelected(getActivity(), "EVENT_FIRST_TAG_RCMD_CHOSEN",
                            tags);
                    VoicePreferences.markVoiceShowLabelRecommend(); // 标记为用户已处理
                    // Listeners receive a new list built from the set, separate from the one given
                    // to tagManager.
                    EventBus.getDefault().post(new StringListHolder(new ArrayList<String>(tags)));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mLabeRecommendCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 关闭用户兴趣标签推荐
                VoicePreferences.markVoiceShowLabelRecommend(); // 标记为用户已处理
                // The same hotInterestTags object is stored and posted, and a later end() clears
                // and refills it. If cancel comes before any response, the list is empty.
                tagManager.replaceTags(hotInterestTags);
                VoiceCobubUtils.postSimpleEvent(getActivity(), "EVENT_FIRST_TAG_RCMD_CANCEL");
                EventBus.getDefault().post(new StringListHolder(hotInterestTags));
                // The request is cancelled only while it is still pending. Tags are stored and
                // posted before that, whether or not a response arrived.
                if(recommendRequest != null && requestPending){
                    NetworkState.getNetCore().cancel(recommendRequest);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The request goes out as soon as the listeners are set, once for each onCreateView.
        requestRecommendTags();
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        if (visible) {
            // The exposure event is posted every time the fragment becomes visible, not just the
            // first time.
            VoiceCobubUtils.postSimpleEvent(getActivity(), "EVENT_FIRST_TAG_RCMD_EXPOSURE");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Unlike the cancel button, this ignores requestPending: it calls cancelTask on the scene
        // and then cancels it on the net core.
        if (recommendRequest != null) {
            recommendRequest.cancelTask();
            NetworkState.getNetCore().cancel(recommendRequest);
        }
        // Matches the registration under 5655 in requestRecommendTags, so this fragment stops
        // receiving end() callbacks.
        NetworkState.getNetCore().removeNetSceneEndListener(5655, this);
    }

    @Override
    public void onLabelCheckedChanged(boolean[] checkedStates, boolean hasChecked) {
        // The array is kept as given, without a copy, and the done button is enabled only while
        // hasChecked reports at least one checked label.
        this.checkedStates = checkedStates;
        mLabeRecommendDonetTv.setEnabled(hasChecked);
    }

    private void requestRecommendTags() {
        recommendRequest = new InterestListScene();
        // The listener is registered before send, so end() is in place by the time the scene
        // finishes.
        NetworkState.getNetCore().addNetSceneEndListener(5655, this);
        NetworkState.getNetCore().send(recommendRequest);
        requestPending = true;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // end() can arrive for any scene finishing under this listener's id, so only this
        // fragment's own request is handled. errType and errCode are not consulted.
        if (scene == recommendRequest) {
            requestPending = false;
            LZPodcastBusinessPtlbuf.ResponseInterestList response =
                    ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.InterestListScene) ((InterestListScene) scene).reqResp.getResponse()).pbResponse;
            // Both lists are cleared before refilling, so a null response leaves an empty table. A
            // response with 4 interests and 2 hot tags leaves sizes 4 and 2.
            interestTags.clear();
            hotInterestTags.clear();
            if (response != null) {
                for (String interest : response.getInterestsList()) {
                    interestTags.add(interest);
                }
                for (String hotInterests : response.getHotInterestsList()) {
                    hotInterestTags.add(hotInterests);
                }
            }
            // The table is null once the views are unbound; in that case the lists are still
            // filled but nothing is shown.
            if (mLabeRecommendTable != null) {
                mLabeRecommendTable.setData(interestTags, this);
            }
        }
    }
}
