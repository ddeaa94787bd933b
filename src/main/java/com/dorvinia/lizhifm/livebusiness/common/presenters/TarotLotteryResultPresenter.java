package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotLotteryResultComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveTarotLotteryResultModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Asks for the result of a paid tarot draw. The result may not be ready at once, so a failed
 * answer is asked again one second later, once; a second failure reaches the view as a time-out.
 */
public class TarotLotteryResultPresenter extends BaseMvpPresenter {

    private static final long RETRY_DELAY = 1000;

    private final LiveTarotLotteryResultComponent.IView view;
    private final LiveTarotLotteryResultModel model = new LiveTarotLotteryResultModel();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TarotLotteryResultPresenter(LiveTarotLotteryResultComponent.IView view) {
        this.view = view;
    }

    /**
     * @param retry true for the second try, after which a failure reaches the view
     */
    public void requestTarotLotteryResult(final long orderId, final boolean retry) {
        model.requestTarotLotteryResult(orderId, new BaseObserver<LZLiveBusinessPtlbuf.ResponseTarotLotteryResult>() {
            @Override
            public void onResult(LZLiveBusinessPtlbuf.ResponseTarotLotteryResult response) {
                if (response.getRcode() == 0) {
                    view.onTarotLotteryResult(response);
                } else {
                    fail(orderId, retry);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                fail(orderId, retry);
            }
        });
    }

    private void fail(final long orderId, boolean retry) {
        if (retry) {
            view.onRequestTarotLotteryResultTimeOutOrFailed();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestTarotLotteryResult(orderId, true);
            }
        }, RETRY_DELAY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        model.onDestroy();
    }
}
