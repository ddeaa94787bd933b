/*
 * Hosts a two-step setup flow inside pk_fragment_container. initData shows step one.
 * onPkInitNextStep replaces it with step two on the back stack. handleBackPress pops step two and
 * builds a new step one. currentStep and pkId are static, so every instance shares them, and the
 * static reset methods also reset state in the step fragments.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.IPkFlow;

public class PkContainerFragment extends BaseWrapperFragment implements IPkFlow
{
    private static int currentStep= 1;

    private static int pkId = 10;

    private Fragment stepOneFragment;

    private Fragment stepTwoFragment;

    private Fragment currentFragment;

    public static PkContainerFragment newInstance(){
        return new PkContainerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_pk_container;
    }

    @Override
    protected void initData() {
        showStepOne();
    }

    private void showStepOne(){
        currentStep = 1;
        stepOneFragment = PkStepOneFragment.newInstance();
        // Step one is not put on the back stack, so it is the base of the flow.
        replaceFragment(stepOneFragment, "one", false);
        currentFragment = stepOneFragment;
    }

    private FragmentManager fragmentManager(){
        // This uses the activity's fragment manager, so it needs the fragment to be attached.
        return getActivity().getSupportFragmentManager();
    }

    @Override
    public void onPkInitNextStep(int pkId, int pkTime) {
        currentStep = 2;
        this.pkId = pkId;
        stepTwoFragment = PkStepTwoFragment.trackLifecycle(pkId);
        replaceFragment(stepTwoFragment, "two", true);
    }

    private void replaceFragment(Fragment fragment, String tag, boolean requireBackStack){
        if(requireBackStack) {
            // commitAllowingStateLoss lets the switch happen after the state is saved, but the
            // change may be lost if the activity is restored.
            fragmentManager().beginTransaction().replace(R.id.pk_fragment_container, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        }else{
            fragmentManager().beginTransaction().replace(R.id.pk_fragment_container, fragment, tag).commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    public boolean handleBackPress() {
        // Returns false unless step two is showing, so the caller handles back itself.
        if(currentFragment == stepTwoFragment){
            fragmentManager().popBackStack("two", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Step one is created fresh rather than restored from the back stack.
            showStepOne();
            return true;
        }
        return false;
    }

    public static void resetStepOne(){
        PkStepOneFragment.resetState();
    }

    public static void trackLifecycle(int pkId){
        currentStep = pkId;
    }

    public static void resetAll(){
        currentStep = 1;
        PkStepOneFragment.resetState();
        PkStepTwoFragment.resetState();
    }
}
