/*
 * Lets the user edit interest tags in two VoiceInterestingTagEditView lists: a draggable selected
 * list with fixed tags, and a non-draggable unselected list. Creating the view first shows the
 * stored tags as selected, then asks the server for the interest list. `end` rebuilds both lists
 * from the server reply. `selectDelegate` and `removeDelegate` move a tag between the lists and
 * swap its callbacks. If the reply has arrived and the selected list has changed, `onDestroyView`
 * stores the selection; this runs before `onDestroy` unbinds the views, so the list is still
 * reachable.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubTagRcmdMyClick;
import com.dorvinia.lizhifm.voicebusiness.common.managers.SubscribeTagData;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.InterestingTagData;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.RecommendTagData;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.InterestingSelectTagDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.voice.base.values.StringListHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.InterestListScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceInterestingTagEditView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑兴趣标签界面
 */
public class VoiceInterestingTagEditFragment extends BaseFragment implements ITNetSceneEnd {


    Unbinder unbinder;
    @BindView(R2.id.selected_recycler_view)
    VoiceInterestingTagEditView mSelectedRecyclerView;
    @BindView(R2.id.unselected_recycler_view)
    VoiceInterestingTagEditView mUnSelectedRecyclerView;
    /**
     * Shared store of the selected tag strings; it is read when the view opens and replaced on
     * save.
     */
    InterestingSelectTagDao tagManager;

    InterestListScene interestRequest;

    /**
     * Set only once the server reply has been handled; until then, edits are not saved when the
     * view is destroyed.
     */
    boolean hasLoaded = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_interestingtag_edit, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        tagManager = InterestingSelectTagDao.getInstance();
        mUnSelectedRecyclerView.setDragAble(false);
        mSelectedRecyclerView.setDragAble(true);
        // The subscribe tag is fixed in place only for a logged-in user; the recommend tag is
        // always added.
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            mSelectedRecyclerView.addFixedTag(new SubscribeTagData(getContext()));
        }
        mSelectedRecyclerView.addFixedTag(new RecommendTagData(getContext()));
        mSelectedRecyclerView.setNestedScrollingEnabled(false);
        loadLocalTags();
        requestInterests();
    }

    @Override
    public void onDestroy() {
        // Cancels an unfinished interest request and removes the scene-end listener under the same
        // id that `requestInterests` registered.
        super.onDestroy();
        unbinder.unbind();
        if (interestRequest != null) {
            interestRequest.cancelTask();
            NetworkState.getNetCore().cancel(interestRequest);
        }
        NetworkState.getNetCore().removeNetSceneEndListener(5655, this);
    }

    /**
     * Shows the stored tags at once, before the server reply. They get state 1 and the remove
     * delegate, like every selected tag built here.
     */
    private void loadLocalTags() {
        List<InterestingTagData> tags = new ArrayList<>();
        List<String> list = tagManager.getTags();
        for (String tagString : list) {
            InterestingTagData tag = new InterestingTagData();
            tag.setText(tagString);
            tag.setNotice(false);
            tag.setState(1);
            tag.setOnRemoveDelegate(removeDelegate);
            tags.add(tag);
        }
        mSelectedRecyclerView.setTags(tags);
    }

    private void requestInterests() {
        // The listener is added before `send`, so `end` is registered before the scene can finish.
        interestRequest = new InterestListScene(28);
        NetworkState.getNetCore().addNetSceneEndListener(5655, this);
        NetworkState.getNetCore().send(interestRequest);
    }

    @Override
    public void end(int code, int errorType, String msg, NetScene scene) {
        // Only this fragment's own request is handled; `code` and `errorType` are not checked.
        // `hasLoaded` is set even when the parsed reply is null.
        if (scene == interestRequest) {
            LZPodcastBusinessPtlbuf.ResponseInterestList response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.InterestListScene) ((InterestListScene) scene).request.getResponse()).pbResponse;
            if (response != null) {
                applyInterestTags(response.getInterestsList(), response.getHotInterestsList());
            }
            hasLoaded = true;
        }
    }


    /**
     * Builds the strings in the selected list's own order, which dragging may have changed, and
     * replaces the whole store with them.
     */
    public void saveSelectedTags() {
        List<InterestingTagData> list = mSelectedRecyclerView.getSelectTags();
        List<String> tags = new ArrayList<>();
        for (InterestingTagData tag : list) {
            tags.add(tag.getText());
        }
        tagManager.replaceTags(tags);
        VoicePreferences.markVoiceShowLabelRecommend();
        EventBus.getDefault().post(new StringListHolder(tags));
        //埋点-tag_rcmd_my_click-我的兴趣标签入库
        new CobubTagRcmdMyClick(tags).post();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nothing is saved if the server list never arrived or the selection was left unchanged.
        if (hasLoaded && mSelectedRecyclerView.isModified()) {
            saveSelectedTags();
        }
    }

    /**
     * With no stored tags and the recommend flag not yet set, the server's hot interests become
     * the selection. Otherwise the stored tags are kept only if they are in the server list:
     * stored [A, B, X] with interests [A, B, C] gives selected [A, B] and unselected [C]. In the
     * first case, a hot interest missing from `interests` still shows as selected.
     */
    private void applyInterestTags(List<String> interests, List<String> recommendInterests) {
        boolean isRecommendTag = !tagManager.hasTags() && !VoicePreferences.isVoiceShowLabelRecommend();
        boolean isLocalTag = false;
        if (!isRecommendTag) {
            isLocalTag = true;
        }

        List<InterestingTagData> selectedTags = new ArrayList<>();
        List<String> selectedTagsStr = new ArrayList<>();
        if (!isLocalTag) {
            selectedTagsStr.addAll(recommendInterests);
        } else {
            List<String> tags = tagManager.getTags();
            for (String tag : tags) {
                if (interests.contains(tag)) {
                    selectedTagsStr.add(tag);
                }
            }
        }
        for (String tag : selectedTagsStr) {
            InterestingTagData tagData = new InterestingTagData();
            tagData.setText(tag);
            tagData.setNotice(false);
            tagData.setState(1);
            tagData.setOnRemoveDelegate(removeDelegate);
            selectedTags.add(tagData);
        }
        mSelectedRecyclerView.setTags(selectedTags);

        List<InterestingTagData> unSelectedTags = new ArrayList<>();
        for (String tag : interests) {
            // Checked against the selected list just filled in, so no tag text appears in both
            // lists.
            if (!mSelectedRecyclerView.containsTag(tag)) {
                InterestingTagData tagData = new InterestingTagData();
                tagData.setText(tag);
                tagData.setNotice(false);
                tagData.setOnSelectDelegate(selectDelegate);
                tagData.setState(0);
                unSelectedTags.add(tagData);
            }
        }
        mUnSelectedRecyclerView.setTags(unSelectedTags);
    }

    /**
     * Moves a tapped unselected tag into the selected list and gives it the remove delegate, so a
     * second tap sends it back. Tags whose text is already selected are ignored, which avoids
     * duplicates.
     */
    InterestingTagData.OnSelectDelegate selectDelegate = new InterestingTagData.OnSelectDelegate() {
        @Override
        public void onSelect(InterestingTagData tag) {
            if (!mSelectedRecyclerView.containsTag(tag.getText())) {
                tag.setOnRemoveDelegate(removeDelegate);
                tag.setOnSelectDelegate(null);
                mSelectedRecyclerView.addTag(tag);
                mUnSelectedRecyclerView.removeTag(tag);
            }
        }
    };

    /**
     * Reverse of `selectDelegate`: it moves a selected tag to the unselected list unless a tag
     * with the same text is already there.
     */
    InterestingTagData.OnRemoveDelegate removeDelegate = new InterestingTagData.OnRemoveDelegate() {
        @Override
        public void onRemove(InterestingTagData tag) {
            if (!mUnSelectedRecyclerView.containsTag(tag.getText())) {
                tag.setOnRemoveDelegate(null);
                tag.setOnSelectDelegate(selectDelegate);
                mSelectedRecyclerView.removeTag(tag);
                mUnSelectedRecyclerView.addTag(tag);
            }
        }
    };
}
