package com.dorvinia.lizhifm.commonbusiness.search.base.cobub.event;

/**
 * A search analytics event: its event key and its JSON arguments, posted through SearchBasePoster.
 */
public abstract class SearchBaseCobubModel {

    public abstract String getKey();

    public abstract String getArgs();

    public void post() {
        SearchBasePoster.postCobubData(this);
    }
}
