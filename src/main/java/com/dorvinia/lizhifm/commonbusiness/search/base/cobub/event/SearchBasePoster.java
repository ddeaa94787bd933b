/*
 * Passes a search event model's key and arguments, with the app context, to UmsAgent.a and skips
 * null models; the one-argument form passes isInstant as false.
 */
package com.dorvinia.lizhifm.commonbusiness.search.base.cobub.event;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class SearchBasePoster {

    static void postCobubData(SearchBaseCobubModel obj) {
        postCobubData(obj, false);
    }

    static void postCobubData(SearchBaseCobubModel obj, boolean isInstant) {
        if (null != obj) {
            UmsAgent.a(AppContext.getContext(), obj.getKey(), obj.getArgs(), 1, isInstant ? 1 : 0);
        }
    }

}
