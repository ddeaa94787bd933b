/*
 * Implements IActionService by forwarding every call unchanged to the ActionEngine singleton and
 * returning its result. No state is kept here, so any ordering or validation rules are those of
 * ActionEngine.
 */
package com.dorvinia.lizhifm.host;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;

import java.util.List;

public class ActionServiceImpl implements IActionService {

    /**
     * Passing a literal null as the third argument picks this String overload over the Object one,
     * because Java resolves to the more specific parameter type.
     */
    @Override
    public boolean action(Action action, Context context, String refer) {
        return ActionEngine.getInstance().action(action, context, refer);
    }

    @Override
    public boolean action(Action action, Context context) {
        return ActionEngine.getInstance().action(action, context);
    }

    /**
     * The platform connection object is passed on untyped, so its expected type is decided inside
     * ActionEngine.
     */
    @Override
    public boolean action(Action action, Context context, Object iPlatformConnect) {
        return ActionEngine.getInstance().action(action, context, iPlatformConnect);
    }

    @Override
    public void actionToNjCenter(Context context) {
        ActionEngine.getInstance().actionToNjCenter(context);
    }

    @Override
    public boolean isValid(int actiontype) {
        // The answer comes wholly from ActionEngine.isValid; no action types are checked here.
        return ActionEngine.getInstance().isValid(actiontype);
    }

    @Override
    public Intent getActionIntent(Action action, Context context, String params, int iPageRequestCode, int iActionType) {
        return ActionEngine.getInstance().getActionIntent(action, context, params, iPageRequestCode, iActionType);
    }

    @Override
    public void countAppare(Action action) {
        ActionEngine.getInstance().countAppare(action);
    }

    /**
     * The ad id, URL list and impression time are handed over as given, with no null or empty
     * check on the list.
     */
    @Override
    public void countThirdAdAppare(Action action, long _id, List<String> urlList, int iImpTime) {
        ActionEngine.getInstance().countThirdAdAppare(action, _id, urlList, iImpTime);
    }

    @Override
    public boolean thirdAdAction(Action action, Context context, String refer, ThirdAd thirdAd) {
        return ActionEngine.getInstance().thirdAdAction(action, context, refer, thirdAd);
    }
}
