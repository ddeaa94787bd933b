/*
 * Contract whose model sends a list of live ids together with a version number and returns the
 * sync-lives response as an Observable.
 */
package com.dorvinia.lizhifm.livebusiness.live.component;

import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf.ResponseSyncLives;
import io.reactivex.Observable;
import java.util.List;

public interface SyncLivesComponent {

    interface IModel extends IBaseModel {
        Observable<ResponseSyncLives> syncLives(List<Long> syncLiveIds, int version);
    }
}
