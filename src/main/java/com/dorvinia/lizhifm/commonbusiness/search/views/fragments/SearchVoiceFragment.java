/*
 * Configures the base search fragment for voices (search type 5). Two click paths, the adapter's
 * row listener and its empty-item listener, both lead into openVoice. openVoice records the voice
 * id, opens the player on it and reports the click. getResultItem turns a shown voice row into a
 * ResultItem with the voice id and, when present, the first operation tag.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.history.SearchCacheManager;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchBaseAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchUserVoiceAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultVoiceItemView;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.util.ArrayList;

/**
 * The voice tab of the search results (search type 5): a click opens the player on the voice.
 */
public class SearchVoiceFragment extends BaseSearchFragment {

    @Override
    String getKeywordType() {
        return "programId";
    }

    @Override
    String getSessionId() {
        return "program";
    }

    @Override
    int getSearchType() {
        return 5;
    }

    @Override
    SearchBaseAdapter createAdapter() {
        // The third argument is false, and a second listener is passed for the empty-item clicks.
        // That listener receives a plain Object, unlike the typed row listener.
        return new SearchUserVoiceAdapter(getActivity(), new ArrayList<UserVoice>(), false, new AbsBaseRVAdapter.OnRVClickListener<UserVoice>() {
            @Override
            public void onItemClickListener(ViewGroup parent, View v, UserVoice userVoice, int position) {
                openVoice(userVoice, position);
            }
        }, new MultipleSearchAdapter.EmptyItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                // Objects of any other type are ignored, so only a UserVoice reaches openVoice.
                if (object instanceof UserVoice) {
                    openVoice((UserVoice) object, position);
                }
            }
        });
    }

    /**
     * Shared by both click paths so that recording, navigation and reporting stay identical
     * whichever listener fires.
     */
    private void openVoice(UserVoice userVoice, int position) {
        // A UserVoice without a voice does nothing: no id is recorded, no player opens and no
        // report is sent.
        if (userVoice.voice == null) {
            return;
        }
        // The id goes to SearchCacheManager before the player is opened.
        SearchCacheManager.getInstance().recordVoiceId(userVoice.voice.voiceId);
        // The builder gets 0, the voice id, the voice's jockey id and false, followed by play
        // source 4 and voice source type 8.
        LZPlayerActivityExtra playerExtra = new LZPlayerActivityExtra.Builder(0, userVoice.voice.voiceId, userVoice.voice.jockeyId, false)
                .playSource(4).voiceSourceType(8).build();
        RouteLauncher.openPlayerByExtraAlt(getContext(), playerExtra);
        // Unlike the other tabs, this report also passes the voice object itself along with id and
        // position.
        reportVoiceResult(userVoice.voice.voiceId, position, userVoice.voice);
    }

    @Override
    ResultItem getResultItem(View view) {
        if (view instanceof SearchResultVoiceItemView) {
            UserVoice userVoice = ((SearchResultVoiceItemView) view).getUserVoice();
            // A row is only mapped when both the UserVoice and its voice exist; otherwise null is
            // returned.
            if (userVoice != null && userVoice.voice != null) {
                ResultItem item = new ResultItem();
                item.id = userVoice.voice.voiceId;
                // Only the first operation tag is reported. For tags [A, B], item gets A's type
                // description and A's text. An empty list, as ListUtils.isEmpty judges it, leaves
                // both tag fields unset.
                if (!ListUtils.isEmpty(userVoice.voice.voiceOperateTags)) {
                    item.tagTypeDesc = userVoice.voice.voiceOperateTags.get(0).getTagTypeDesc();
                    item.tagText = userVoice.voice.voiceOperateTags.get(0).tagText;
                }
                return item;
            }
        }
        return null;
    }
}
