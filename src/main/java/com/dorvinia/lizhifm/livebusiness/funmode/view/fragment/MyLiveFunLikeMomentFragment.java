/*
 * Hosts two settings panels, like moment and team war, switched by two tab rows. initData reads
 * the live id and the team war from the arguments and passes them to both panels. It then opens
 * the team-war tab when the team war's state is 1, and the like-moment tab otherwise. The two tab
 * handlers mirror each other, so exactly one panel is visible and one row is selected. The
 * like-moment panel's callback calls back into the host activity, and the host can call the
 * refresh methods later.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.MyLiveFunActivity;
import com.dorvinia.lizhifm.livebusiness.funmode.view.items.MyLiveFunLikeMomentView;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.MyLiveFunTeamWarSettingView;

/**
 * 点赞设置&车轮战设置界面
 */
public class MyLiveFunLikeMomentFragment extends BaseWrapperFragment {

    @BindView(R2.id.ll_like_moment)
    LinearLayout mLLLikeMoment;
    @BindView(R2.id.icon_iv_like_moment)
    IconFontTextView mLikeMomentIcon;
    @BindView(R2.id.tv_like_moment_text)
    TextView mLikeMomentTittle;
    @BindView(R2.id.ll_team_war)
    LinearLayout mLLTeamWar;
    @BindView(R2.id.icon_iv_team_war)
    IconFontTextView mTeamWarIcon;
    @BindView(R2.id.tv_team_war_text)
    TextView mTeamWarTittle;

    @BindView(R2.id.live_fun_like_moment_setting)
    MyLiveFunLikeMomentView mMyLiveFunLikeMomentView;

    @BindView(R2.id.live_fun_team_war_setting)
    MyLiveFunTeamWarSettingView mMyLiveFunTeamWarSettingView;

    /**
     * Null when no team war was passed in the arguments.
     */
    private LiveFunTeamWar teamWar;
    private long liveId=0;

    /**
     * The keys "live_id" and "team_war" must match the ones read in initData.
     */
    public static MyLiveFunLikeMomentFragment newInstance(long liveId,LiveFunTeamWar teamWar){
        MyLiveFunLikeMomentFragment myLiveFunLikeMomentFragment=new MyLiveFunLikeMomentFragment();
        Bundle bundle=new Bundle();
        bundle.putLong("live_id",liveId);
        bundle.putSerializable("team_war",teamWar);
        myLiveFunLikeMomentFragment.setArguments(bundle);
        return myLiveFunLikeMomentFragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_fun_like_moment_list;
    }

    @Override
    protected void initData() {
        // Needs the arguments set by newInstance; a missing live id falls back to 0.
        liveId = getArguments().getLong("live_id",0);
        teamWar= (LiveFunTeamWar) getArguments().getSerializable("team_war");

        //初始化点赞设置
        mMyLiveFunLikeMomentView.setLiveId(liveId);
        // The Boolean in the reply is cast but not checked; any reply opens the tip.
        mMyLiveFunLikeMomentView.setCallBack(new BaseCallback() {
            @Override
            public void onResponse(Object data) {
                handleResponse((Boolean) data);
            }
            public void handleResponse(Boolean isTip) {
                showTip();
            }
        });

        // Passed on even when null, before the tab choice below.
        mMyLiveFunTeamWarSettingView.setmTeamWarTime(teamWar);
        mMyLiveFunTeamWarSettingView.setLiveId(liveId);

        // state为1时默认选中teamwar
        if (teamWar!=null){

            // For example, a team war with state 1 opens the team-war tab, while state 0, any
            // other value or no team war opens like moment.
            if (teamWar.state==1){
                onTeamWarClick();
            }
            else{
                onLikeMomentClick();
            }
        }
        // 默认选中like moment
        else{
            onLikeMomentClick();
        }


    }

    /**
     * 刷新 车轮站设置
     */
    public void refreshTeamWarSetting() {
        if (mMyLiveFunLikeMomentView!=null){
            mMyLiveFunTeamWarSettingView.refresh();
        }
    }

    @OnClick(R2.id.ll_like_moment)
    void onLikeMomentClick() {
        // Selected rows get solid white text and the other row gets the 80-alpha white; the
        // team-war handler does the reverse.
        mLLLikeMoment.setSelected(true);
        mLikeMomentIcon.setTextColor(getResources().getColor(R.color.color_ffffff));
        mLikeMomentTittle.setTextColor(getResources().getColor(R.color.color_ffffff));
        mLLTeamWar.setSelected(false);
        mTeamWarIcon.setTextColor(getResources().getColor(R.color.color_80ffffff));
        mTeamWarTittle.setTextColor(getResources().getColor(R.color.color_80ffffff));
        mMyLiveFunLikeMomentView.setVisibility(View.VISIBLE);
        mMyLiveFunTeamWarSettingView.setVisibility(View.GONE);
    }

    @OnClick(R2.id.ll_team_war)
    void onTeamWarClick() {
        mLLLikeMoment.setSelected(false);
        mLikeMomentIcon.setTextColor(getResources().getColor(R.color.color_80ffffff));
        mLikeMomentTittle.setTextColor(getResources().getColor(R.color.color_80ffffff));
        mLLTeamWar.setSelected(true);
        mTeamWarIcon.setTextColor(getResources().getColor(R.color.color_ffffff));
        mTeamWarTittle.setTextColor(getResources().getColor(R.color.color_ffffff));
        mMyLiveFunTeamWarSettingView.setVisibility(View.VISIBLE);
        mMyLiveFunLikeMomentView.setVisibility(View.GONE);
    }

    /**
     *  显示提示
     *
     */
    public void showTip() {
        ((MyLiveFunActivity)getActivity()).onTipClick();
    }

    /**
     *刷新点赞界面数据
     */
    public void refreshLikeMoment() {
        // Skips the refresh when the panel view is not bound.
        if (mMyLiveFunLikeMomentView!=null){
            mMyLiveFunLikeMomentView.refresh();
        }
    }
}
