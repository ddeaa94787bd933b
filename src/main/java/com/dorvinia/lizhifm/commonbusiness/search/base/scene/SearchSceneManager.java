/*
 * Singleton entry point for search network requests. Each method builds a request object from its
 * arguments and passes it to the inherited createScene. It returns the SceneObservable that
 * callers subscribe to for the protobuf response.
 */
package com.dorvinia.lizhifm.commonbusiness.search.base.scene;

import com.dorvinia.lizhifm.commonbusiness.search.models.request2.TagKeywordListRequest;
import com.dorvinia.lizhifm.commonbusiness.search.models.request2.UserListFromIdsRequest;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class SearchSceneManager extends BaseSceneWrapper {

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * happen only once across threads.
     */
    private static class SingletonHolder {
        private static final SearchSceneManager INSTANCE = new SearchSceneManager();
    }

    private SearchSceneManager() {

    }

    public static SearchSceneManager getInstance() {
        return SearchSceneManager.SingletonHolder.INSTANCE;
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseSearchTagKeywordListWithinGroup> getTagKeywordList(long tagId) {
        return createScene(new TagKeywordListRequest(tagId));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseUserListFromIdList> getUserListFromIds(List<Long> userIds, int liveStatus) {
        return createScene(new UserListFromIdsRequest(userIds, liveStatus));
    }
}
