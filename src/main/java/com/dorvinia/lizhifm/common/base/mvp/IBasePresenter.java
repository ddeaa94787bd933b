/*
 * Presenter contract with a Context-taking init and an onDestroy teardown hook.
 */
package com.dorvinia.lizhifm.common.base.mvp;

import android.content.Context;

public interface IBasePresenter {
    void init(Context context);

    void onDestroy();
}
