package com.dorvinia.lizhifm.livebusiness.common.presenters;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotGameInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveTarotGameInfoModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Loads the tarot game of the room. A failed first request is tried once more before the view is
 * told of the failure.
 */
public class TarotGameInfoPresenter extends BaseMvpPresenter {

    private final LiveTarotGameInfoComponent.IView view;
    private final LiveTarotGameInfoModel model = new LiveTarotGameInfoModel();

    public TarotGameInfoPresenter(LiveTarotGameInfoComponent.IView view) {
        this.view = view;
    }

    /**
     * @param retry true for the second try, after which a failure reaches the view
     */
    public void requestTarotGameInfo(final boolean retry) {
        model.requestTarotGameInfo(new BaseObserver<LZLiveBusinessPtlbuf.ResponseTarotGameInfo>() {
            @Override
            public void onResult(LZLiveBusinessPtlbuf.ResponseTarotGameInfo response) {
                if (response.getRcode() == 0) {
                    view.onTarotGameInfo(response);
                } else {
                    fail(retry);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                fail(retry);
            }
        });
    }

    private void fail(boolean retry) {
        if (retry) {
            view.onTarotGameInfoFailed();
        } else {
            requestTarotGameInfo(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
