/*
 * Declares the contracts for suggestions while a keyword is typed. The presenter takes the current
 * keyword, and the model fetches ResponseSearchMultitThink for that word as an Observable. The
 * view has only a success callback, since no error method is declared.
 */
package com.dorvinia.lizhifm.commonbusiness.search.components;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import io.reactivex.Observable;

/**
 * Search suggestions ("think" words, users, lives, playlists) while a keyword is typed.
 */
public interface SearchMultiThinkComponent {

    interface IView {
        void onUpdateView(LZPodcastBusinessPtlbuf.ResponseSearchMultitThink response);
    }

    interface IPresenter extends IBasePresenter {
        void requestSearchMultiThink(String keyword);
    }

    interface IModel extends IBaseModel {
        Observable<LZPodcastBusinessPtlbuf.ResponseSearchMultitThink> requestSearchMultiThink(String word);
    }
}
