/*
 * Declares the contract between a post-publishing screen and its presenter. The presenter loads
 * posts, issue lists, drafts and theme details, and the view renders them or shows progress, empty
 * and failure states. When a post is published, the view also acts as the data source: its getters
 * hand over the date, title, content, audio, media and trend flag the user entered. Only the
 * interfaces are declared here, so any order of calls is left to the implementers.
 */
package com.dorvinia.lizhifm.station.posts.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.posts.models.PostMedia;
import com.dorvinia.lizhifm.station.posts.models.PostAudio;

import java.util.List;

public interface IPubPostComponent {
    interface IView extends ILifecycleListener<ActivityEvent> {
        Context getContext();

        void hideProgressDialog();

        void showProgressDialog(Runnable callback);

        void renderPost(Post post);

        void showUploadVoiceFailed();

        void isLastIssue(boolean isLast);

        void setIssueList(boolean isClean, List<Voice> issueList);

        void addVoice(boolean isPubTrend, Voice data);

        void renderEmptyPost();

        long getPostDate();

        String getPostTitle();

        String getPostContent();

        PostAudio getPostVoice();

        List<PostMedia> getPostImage();

        /**
         * The trend choice is returned here as an int, while addVoice and addVoiceUpload take the
         * same choice as a boolean.
         */
        int getIsPubTrend();

        void pubFinish();

        void showUploadPostFailed();

        void showUploadPostSuccess(String postId);

        void addVoiceUpload(boolean isPubTrend, VoiceUpload data);

        void loadIssueEnd();

        void setDraftList(List<VoiceUpload> data);

        void showUploadFileNotExist();

        void setThemeDetail(String title);

        void hideThemeDetail();
    }

    interface IPresenter {
        void init();

        void loadDraftList();

        void post();

        void cancelUploadVoiceRequest();

        void loadIssueList(boolean refresh);

        /**
         * beforeId and count are paging values passed with the post and service ids, and
         * isPubTrend uses the same int form as IView.getIsPubTrend.
         */
        void loadPost(long postId,
                      long serviceId,
                      long beforeId,
                      int count,
                      int isPubTrend);

        void destroy();

        void loadThemeDetail(long themeId);

    }

}
