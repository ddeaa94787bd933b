/*
 * Contract between the voice info page's view and its presenter. The presenter loads similar
 * voices for a voice id, with a refresh flag, and comments for a voice after a last comment id.
 * The view takes the results, the failures, the last-page flag, loading and toast state, and a
 * third-party ad item. IPageChanger lets the page ask which page the player screen shows and turn
 * it back to the player page.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.component;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import android.content.Context;

import com.dorvinia.lizhifm.voicebusiness.player.items.AdItem;
import com.dorvinia.lizhifm.voicebusiness.player.items.VoiceCommentsItem;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * The player's voice info page: its similar voices and comments.
 */
public interface IVoiceInfoComponent {

    /**
     * The view also hears fragment lifecycle events through ILifecycleListener.
     */
    interface IView extends ILifecycleListener<FragmentEvent> {
        Context getContext();

        void addSimilarVoices(long voiceId, List<Item> itemObjects);

        void setSimilarVoicesAndThirdAds(List<Item> itemObjects);

        void renderSimilarVoiceFailed();

        void onFetchVoiceCommentSuccess(VoiceCommentsItem voiceCommentsItem);

        void onFetchVoiceCommentFail();

        void setIsLastPage(boolean isLastPage);

        void hideLoading();

        void stopLoadMore();

        void showNetworkErrorToast();

        void showToast(String msg);

        void setThirdAd(AdItem adItem);
    }

    interface IPresenter {
        void loadSimilarVoices(long voiceId, boolean refresh);

        void loadComments(long voiceId, long lastCommentId);
    }

    /** The player screen, which turns between its pages. */
    interface IPageChanger {
        int getCurrentPage();

        void changeToVoicePlayerPage();
    }
}
