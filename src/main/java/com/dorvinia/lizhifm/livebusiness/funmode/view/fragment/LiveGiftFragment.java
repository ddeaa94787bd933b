/*
 * Runs the fun-mode gift panel. tryLazyLoad builds a GiftPresenter from the arguments, and
 * initView wires the gift container, blur and EventBus, then loads the gift list; the code relies
 * on that order, because initView already uses the presenter. A send goes from the container
 * listener to presenter.sendGift, and the static weak callbacks route the reply to onSendSuccess
 * or onBalanceLack. After a successful send, the container is removed and a lazily inflated combo
 * layout takes over; its click, loop and end events are forwarded to the presenter. The combo end
 * closes the host activity unless a recharge dialog was raised. onDestroyView releases the
 * EventBus registration, presenter, blur and container.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.BindView;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.BaseWeakCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveClearFrontEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveBlurPopup;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveHitLayout;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunGiftContainerView;
import com.dorvinia.lizhifm.livebusiness.gift.GiftRechargeHelper;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftComponent;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.GiftPresenter;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveGiftFragment extends BaseWrapperFragment implements LiveHitLayout.OnHitListener, LiveGiftComponent.IView {
    /**
     * The arguments are read back in tryLazyLoad under the same three keys.
     */
    public static LiveGiftFragment newInstance(long liveId, long receiverId, boolean jockeyMode) {
        LiveGiftFragment live = new LiveGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("LIVE_ID", liveId);
        bundle.putLong("RECEIVER_ID", receiverId);
        bundle.putBoolean("IS_JOCKEY", jockeyMode);
        live.setArguments(bundle);
        return live;
    }
    /**
     * Created in tryLazyLoad; every gift-list, wallet, send and combo call goes through this
     * field.
     */
    private LiveGiftComponent.IPresenter presenter;

    //############### 视图 ##################################
    @BindView(R2.id.hit_btn_stub)
    ViewStub mHitLayoutStub;
    @BindView(R2.id.gift_container)
    FunGiftContainerView mGiftContainer;

    // 其他私有变量
    private int mode=1;
    private int scene=0;
    private long liveId;
    private long receiverId;
    private LiveBlurPopup blurPopup;
    /**
     * Set by onNoEnoughMoney, so onHitEnd keeps the activity open while the recharge dialog is
     * shown.
     */
    private boolean balanceLacking=false;

    @Override
    public IBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
        bindPresenter((LiveGiftComponent.IPresenter) presenter);
    }

    @Override
    protected void tryLazyLoad() {
        // Without arguments the ids stay 0 and jockeyMode stays false, but the presenter is still
        // created.
        if (getArguments() != null) {
            liveId = getArguments().getLong("LIVE_ID", 0);
            receiverId = getArguments().getLong("RECEIVER_ID", 0);
            jockeyMode = getArguments().getBoolean("IS_JOCKEY", false);
        }
        presenter=new GiftPresenter(this, scene, mode);
        presenter.init(getContext());
        // The third parameter is passed as 0.
        presenter.setParams(liveId, receiverId, 0);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Pairs with the unregister call in onDestroyView; onLiveClearFrontEvent is delivered only
        // while registered.
        EventBus.getDefault().register(this);

        // 礼物面板事件传递
        mGiftContainer.setOnSendGiftListener(new FunGiftContainerView.OnSendGiftListener() {
            @Override
            public void onSendGiftClick(ProductIdCount productIdCount, String times) {
                // Kept so that onBalanceLack can read the product id after the asynchronous reply.
                pendingCount=productIdCount;
                presenter.updateCountString(times);
                // The progress dialog is dismissed later by onSendSuccess, onBalanceLack or
                // onDismiss.
                getBaseActivity().showProgressDialog("", true, null);
                // The list always holds one product; the static callback classes reach this
                // fragment only through the BaseWeakCallback object.
                presenter.sendGift(Collections.singletonList(productIdCount), new SendGiftCallback(LiveGiftFragment.this), new BalanceLackCallback(LiveGiftFragment.this));
            }

            @Override
            public void onSendGiftSuccess(LZLiveBusinessPtlbuf.ResponseLiveGiveGift response) {
                presenter.setLastGiftResponse(response);
                showHitGift(response);// 显示连击按钮
                // After the first successful send the panel is hidden and detached, leaving only
                // the combo layout.
                mGiftContainer.setVisibility(View.GONE);
                if(mGiftContainer.getParent() instanceof ViewGroup){
                    ((ViewGroup) mGiftContainer.getParent()).removeView(mGiftContainer);
                }
            }

            @Override
            public void onHomePageClick() {
                // The start time comes from LiveStateManager's prompt id in jockey mode, and from
                // LivePlayerHelper otherwise.
                long startTime=jockeyMode?LiveStateManager.getInstance().getPromptId():LivePlayerHelper.getInstance().getStartTime();
                new UserCardDialog(getActivity()).show(receiverId, liveId, startTime);
            }
        });

        // 礼物面板赠送设置
        mGiftContainer.setReceiver(liveId, receiverId);

        // 模糊
        blurPopup=new LiveBlurPopup();
        // contentView2 must be set through setContentView before initView, or the blur has no
        // source view.
        blurPopup.setBlurOriginView(contentView2)
                .setPlaceholder(R.drawable.live_blur_background)
                .setBlurScale(0.05f)
                .setBlurRadius(25)
                .attachTo(mGiftContainer);

        // 请求礼物列表
        requestGiftList2();
    }

    /**
     * 网络请求刷新送礼列表
     */
    private void requestGiftList2() {
        // Requests list type 3. The reply is cast to List<LiveGiftProduct> and handed to the
        // container together with the presenter.
        presenter.requestGiftList(3, new BaseWeakCallback(this) {
            @Override
            public void onResponse(Object obj, Object data) {
                handleGiftList((LiveGiftFragment) obj, (List<LiveGiftProduct>) data);
            }

            public void handleGiftList(LiveGiftFragment container, List<LiveGiftProduct> data) {
                mGiftContainer.setGiftProducts(data, presenter);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_gift;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新钱包
        fetchWallet2();
        // 刷新礼物面板
        if(mGiftContainer!=null){
            mGiftContainer.refresh();
        }
    }

    private void fetchWallet2() {
        presenter.fetchWallet(new BaseCallback() {
            @Override
            public void onResponse(Object data) {
                handleWallet((Wallet) data);
            }

            public void handleWallet(Wallet wallet) {
                LiveGiftFragment container = LiveGiftFragment.this;
                // The null check covers a reply that arrives when no container is bound.
                if (container.mGiftContainer != null) {
                    container.mGiftContainer.setWallet(wallet);
                }
            }
        });
    }

    private LiveHitLayout hitLayout;
    private LZModelsPtlbuf.liveGiftEffect giftEffect;
    private long transactionId;
    private boolean jockeyMode;

    private void showHitGift(LZLiveBusinessPtlbuf.ResponseLiveGiveGift response) {
        // When the presenter says no combo is allowed, the panel is left as it is and no combo
        // layout is created.
        if (presenter.canSendHitGift()) {
            // 惰性加载
            if (hitLayout == null) {
                // The stub is inflated only on the first combo; later combos reuse hitLayout.
                ViewStub hitLayoutStub = (ViewStub) findView(R.id.live_hit_layout);
                hitLayout = (LiveHitLayout) hitLayoutStub.inflate();
            }

            //获取连击相关数据 如基础数字连击步进数钻石价
            response.getGiftEffect().getTransactionId();
            int base = response.getGiftEffect().getLiveGiftRepeatEffect().getBase();
            int step = response.getGiftEffect().getLiveGiftRepeatEffect().getStep();
            // Replaces the receiver taken from the arguments with the one in the gift effect.
            receiverId = response.getGiftEffect().getReceiverId();
            transactionId  = response.getGiftEffect().getTransactionId();

            // Kept for onHitClick and onHitEnd, which pass it back to the presenter.
            giftEffect = response.getGiftEffect();
            Wallet wallet = new Wallet(response.getWallet());
            LiveGiftProduct giftProduct = LiveGiftProduct.from(response.getRepeatGiftProduct(), 0);

            // 异常处理
            if (giftProduct == null || giftProduct.price <= 0) {
                return;
            }

            // 计算点击连击数
            int p = base == 0 ? 1 : base;
            int hitCount = wallet.coin / (p * giftProduct.price);

            // 设置连击参数
            hitLayout.setHitProductId(giftProduct.productId);
            hitLayout.startHit(base, step, hitCount, true);
            // The listener is attached after startHit, and it is the same fragment instance each
            // time.
            hitLayout.setOnHitListener(this);
        }
    }

    @Override
    public void onHitClick(int finalCount) {
        presenter.onHitClick(giftEffect, finalCount);
    }

    @Override
    public void onHitLoop(int loopCount, int finalCount) {
        // Each loop sends the running total through the presenter.
        presenter.sendHitGift(finalCount);
    }

    @Override
    public void onHitEnd(int loopCount, int finalCount) {
        presenter.onHitEnd(giftEffect, loopCount, finalCount);
        // Once onNoEnoughMoney has fired, the activity stays open for the recharge dialog.
        if(!balanceLacking){
            finishActivity();
        }
    }

    @Override
    public void onNoEnoughMoney(long totalValue) {
        balanceLacking=true;
        // Passes the total value reported by the combo layout.
        GiftRechargeHelper.showRechargeDialog(getBaseActivity(), totalValue, 7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveClearFrontEvent(LiveClearFrontEvent event) {
        // Any clear-front event closes the host activity, on the main thread.
        if(getActivity()!=null){
            getActivity().finish();
        }
    }

    private void finishActivity() {
        if(getActivity()!=null){
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters first so no event reaches the views while they are released.
        EventBus.getDefault().unregister(this);
        if (presenter != null){
            presenter.onDestroy();
        }
        if(blurPopup!=null){
            blurPopup.release();
        }
        if (mGiftContainer != null) {
            mGiftContainer.onDestroy();
        }
    }

    /**
     * Ignored; the receiver comes from the arguments and from gift responses instead.
     */
    @Override
    public void setReceiver(@NonNull LiveUser receiver) {
    }


    /**
     * 余额不足
     */
    private static class BalanceLackCallback extends BaseWeakCallback {
        @Override
        public void onResponse(final Object obj, Object data) {
            handleBalanceLack((LiveGiftFragment) obj, (Wallet) data);
        }

        BalanceLackCallback(LiveGiftFragment fragment) {
            super(fragment);
        }


        public void handleBalanceLack(final LiveGiftFragment fragment, Wallet wallet) {
            fragment.onBalanceLack(wallet);
        }
    }

    private ProductIdCount pendingCount;

    /**
     * 余额不足
     */
    @Override public void onBalanceLack(Wallet wallet) {
        // Requires the context to be a BaseActivity; the cast fails otherwise.
        BaseActivity activity = (BaseActivity) getContext();
        if (activity != null) {
            activity.dismissProgressDialog();
            // Reads pendingCount, which is set only in onSendGiftClick, so this relies on a send
            // having been made first.
            GiftRechargeHelper.showRechargeDialog(activity, pendingCount.productId, 7);
        }
    }

    /**
     * 发送成功回调
     */
    @Override public void onSendSuccess(LZLiveBusinessPtlbuf.ResponseLiveGiveGift response) {
        // Dismisses the dialog opened in onSendGiftClick before the container handles the reply.
        BaseActivity activity= (BaseActivity) getContext();
        if(activity!=null){
            activity.dismissProgressDialog();
        }
        if(mGiftContainer!=null){
            mGiftContainer.handleSendSuccess(response);
        }
    }

    /**
     * When the receiver leaves the seat, any running combo is ended with 0 and the panel is reset.
     */
    @Override public void onReceiverOffSeat() {
        ToastUtils.showShortToast(getContext(), R.string.live_fun_gift_off_seat);
        if (hitLayout != null) {
            hitLayout.endHit(0);
        }
        if (mGiftContainer != null) {
            mGiftContainer.reset();
        }
    }

    @Override public void onWalletUpdate(Wallet wallet) {
        if (mGiftContainer != null) {
            mGiftContainer.updateWallet(wallet);
        }
    }

    @Override public void onDismiss() {
        BaseActivity ba = (BaseActivity) getContext();
        if (ba != null) {
            ba.dismissProgressDialog();
        }
    }

    /**
     * 发送礼物回调
     */
    private static class SendGiftCallback extends BaseWeakCallback {
        @Override
        public void onResponse(final Object obj, Object data) {
            handleSendSuccess((LiveGiftFragment) obj, (LZLiveBusinessPtlbuf.ResponseLiveGiveGift) data);
        }

        SendGiftCallback(LiveGiftFragment fragment) {
            super(fragment);
        }


        public void handleSendSuccess(final LiveGiftFragment fragment, LZLiveBusinessPtlbuf.ResponseLiveGiveGift response) {
            fragment.onSendSuccess(response);
        }
    }

    public LiveGiftComponent.IPresenter createPresenter() {
        return null;
    }

    public void bindPresenter(LiveGiftComponent.IPresenter presenter) {

    }

    //设置模糊的来源视图

    private View contentView2;

    /**
     * Must be called before initView, which hands this view to the blur popup.
     */
    public void setContentView(View contentView) {
        contentView2 = contentView;
    }


}
