package com.dorvinia.lizhifm.activities.moments;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

/**
 * Base of the fragments that list or show moments.
 */
public abstract class BaseMomentFragment extends BaseFragment {
}
