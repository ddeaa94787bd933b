package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.model.ThirdAd;

import java.util.List;

/**
 * Contract for resolving and launching Action objects. Each action overload returns a boolean to
 * its caller.
 */
public interface IActionService extends IBaseService{
    boolean isValid(int broadcastId);

    /**
     * Launches an action on behalf of a third-party ad, with the ThirdAd passed alongside the
     * usual sourceDoc.
     */
    boolean thirdAdAction(Action action, Context context, String sourceDoc, ThirdAd thirdAd);

    /**
     * 根据uri跳到不同的页面
     *
     * @param action
     * @param context
     * @param sourceDoc
     * @param requestCode
     * @param flags
     * @return
     */
    Intent getActionIntent(Action action, Context context, String sourceDoc, int requestCode, int flags);

    /**
     * 计算action的效果
     *
     * @param action
     */
    void countAppare(Action action);

    /**
     * 计算第三方广告的效果
     *
     * @param action 计算效果的ACTION
     * @param adId 广告ID
     * @param sourceDoc 来源类型
     * @param requestId 请求ID
     */
    void countThirdAdAppare(Action action, long adId, List<String> sourceDoc, int requestId);

    /**
     * A String third argument, including a bare null, picks the sourceDoc overload rather than the
     * Object extras one, because Java calls the most specific match. Cast to Object to reach the
     * extras overload.
     */
    boolean action(Action action, Context context);

    /**
     * 跳转到Action
     *
     * @param action
     * @param context
     * @param sourceDoc
     * @return
     */
    boolean action(Action action, Context context, String sourceDoc);

    /**
     * 特殊处理Action
     *
     * @param action
     * @param extras
     * @param context
     * @return
     */
    boolean action(Action action, Context context, Object extras);

    /**
     * 在状态栏跳转到node中心
     *
     * @param context
     */
    void actionToNjCenter(Context context);

}
