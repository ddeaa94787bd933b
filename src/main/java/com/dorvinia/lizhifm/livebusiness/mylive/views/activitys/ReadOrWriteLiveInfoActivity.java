/*
 * Runs the screen where the user creates, edits, schedules and starts a live broadcast. On
 * creation it registers for three network command results, shows a cancelable loading dialog and
 * requests the user's lives. end() routes each result by command id: the lives result either jumps
 * straight to the studio or shows the editing step. Three fragments (write, read, select date)
 * share one container and are swapped by switchStep, which tracks the visible one in currentStep.
 * Saves go through sendPubLive and starting goes through sendOpenLive, while the flags
 * saveRequested, finishAfterSave and coverChanged carry what a click wants done into the handler
 * of that click's response.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.FragmentUtils;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.PubLive;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LivePrice;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveShareInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.fragments.ReadLiveInfoFragment;
import com.dorvinia.lizhifm.livebusiness.common.views.fragments.SelectLiveDateFragment;
import com.dorvinia.lizhifm.livebusiness.common.views.share.LiveShareProvider;
import com.dorvinia.lizhifm.livebusiness.mylive.events.BooleanEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.storage.BulletinStore;
import com.dorvinia.lizhifm.livebusiness.mylive.storage.LiveTagStore;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.MyLivesScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.OpenLiveScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.PubLiveScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.OpenLiveResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLivesResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.OpenLiveConfig;
import com.dorvinia.lizhifm.livebusiness.mylive.views.fragments.WriteLiveInfoFragment;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 带有SelectLiveDateFragment的直播信息编辑Activity
 */

public class ReadOrWriteLiveInfoActivity extends NeedLoginOrRegisterActivity implements
        LiveShareInfoComponent.IView,
        SelectLiveDateFragment.OnSelectLiveDateListener,
        WriteLiveInfoFragment.OnWriteFragmentListener, ITNetSceneEnd {

    private Header header;
    private View fragmentLayout;
    private TextView makeLiveNowButton;
    private TextView saveNowButton;
    private TextView shareLiveButton;
    private WriteLiveInfoFragment writeFragment;
    private ReadLiveInfoFragment readFragment;
    private SelectLiveDateFragment selectDateFragment;
    private PubLiveScene pubLiveScene;
    private OpenLiveScene openLiveScene;
    /**
     * Derived from myLive by setLiveData and replaced from each successful save response; null
     * means no live exists yet, which makes saves create (type 1) instead of edit (type 2) and
     * shows the save button instead of share.
     */
    private Live live = null;
    private MyLive myLive;
    private OpenLiveConfig openLiveConfig;
    /**
     * Set only by saveLive, so that a successful save response continues into startLive; end()
     * clears it after handling any response to the current save scene.
     */
    private boolean saveRequested = false;
    /**
     * Set when back is pressed with unsaved edits, so that a successful save finishes the screen
     * instead of reloading the lives list; end() resets it whenever the save response carries an
     * rcode.
     */
    private boolean finishAfterSave = false;
    /**
     * True after the cover picker reports a change. It forces saveLive to save before starting and
     * makes buildPubLive attach the cover file bytes; it is reset on a successful save or when
     * loaded config already has a cover.
     */
    private boolean coverChanged;
    /**
     * Starts at -1, which matches no step constant, so the same-step early return in switchStep
     * never skips the first switch.
     */
    private int currentStep = -1;
    private MyLivesScene myLivesRequest;
    private IThirdPlatformManager mThirdPlatformManager;
    private LiveShareInfoPresenter mLiveShareInfoPresenter;//分享类Presenter
    private LiveShareInfoBean liveShareInfo;//分享信息
    private TextView authCategoryText;//直播认证提示
    /**
     * JSON text of an action from the lives response; parsed and opened when the auth tip is
     * tapped.
     */
    private String authAction;  //跳转用的action
    /**
     * False only when the lives response reports a failed auth state together with an action; it
     * also decides which tag tip onLiveTagSelectEvent shows.
     */
    private boolean authPassed;
    private LinearLayout bottomLayout;
    private TextView liveTagTipText;




    /**
     * Wraps the config and live in a nested Bundle under "INTENT_BUNDLE", the same layout
     * onSaveInstanceState writes.
     */
    public static Intent intentFor(Context context, MyLive myLive, OpenLiveConfig config) {
        Intent intent = new Intent(context, ReadOrWriteLiveInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_config", config);
        bundle.putParcelable("intent_live", myLive);
        intent.putExtra("INTENT_BUNDLE", bundle);
        return intent;
    }

    /**
     * Builds an intent with no extras; the screen loads its data itself through the lives request
     * in onCreate.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, ReadOrWriteLiveInfoActivity.class)
                .getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21, content is laid out behind the status and navigation bars, and both bars
        // are made transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Listeners for all three command ids are added before showLoadingAndFinish sends the
        // lives request, so its result is not missed; onDestroy removes the same three.
        NetworkState.getNetCore().addNetSceneEndListener(373, this);
        NetworkState.getNetCore().addNetSceneEndListener(374, this);
        NetworkState.getNetCore().addNetSceneEndListener(372, this);
        setContentView(R.layout.activity_read_or_write_live_info, false);
        //判断设备是否支持生成录音
        if (isDeviceSupported()){
            //设置默认值开启生成录音
            LivePreferences.setPubLiveSave(true);
        }else {
            //设置默认值关闭生成录音
            LivePreferences.setPubLiveSave(false);
        }
        // Drops any fragments the manager restored, because switchStep recreates its fragments
        // lazily and tracks them only in fields.
        FragmentUtils.clearFragments(getSupportFragmentManager());
        // Sends the lives request before initViews runs; handleMyLivesResponse later uses the
        // views that initViews looks up.
        showLoadingAndFinish();

        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        initViews();
    }


    /**
     * 显示数据的等待状态并在点击dialog的返回时结束当前页面
     */
    private void showLoadingAndFinish()
    {
        // The dialog is cancelable: cancelling it aborts the pending lives request and closes the
        // screen.
        showProgressDialog("", true, new Runnable()
        {
            @Override
            public void run()
            {
                cancelMyLivesRequest();
                finish();
            }
        });
        requestMyLives();
    }

    /**
     * 发送获取我的直播Protocol
     */
    private void requestMyLives()
    {
        // Cancels any earlier lives request first, so only the newest scene is in flight. The
        // field is not cleared afterwards, so a later cancel targets the last scene sent.
        cancelMyLivesRequest();
        myLivesRequest = new MyLivesScene(3);
        NetworkState.getNetCore().send(myLivesRequest);
    }

    /**
     * 取消获取我的直播Protocol
     */
    private void cancelMyLivesRequest()
    {
        if (null != myLivesRequest)
        {
            NetworkState.getNetCore().cancel(myLivesRequest);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(373, this);
        NetworkState.getNetCore().removeNetSceneEndListener(374, this);
        NetworkState.getNetCore().removeNetSceneEndListener(372, this);

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    //添加标签选择判定,判定权限逻辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveTagSelectEvent(BooleanEvent event){
        // The general tip is shown when a tag was chosen (event value true) or auth has not
        // passed; the other tip, in white, only when auth passed and the event is null or false.
        if ((event != null && event.value) || !authPassed)
        {
            liveTagTipText.setText(getResources().getString(R.string.live_tag_chose_tips));
            liveTagTipText.setTextColor(getResources().getColor(R.color.color_4cffffff));
        }
        else
        {
            liveTagTipText.setText(getResources().getString(R.string.live_tag_chose_other_tips));
            liveTagTipText.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }


    private void setLiveData(MyLive myLive, OpenLiveConfig openLiveConfig)
    {
        this.myLive = myLive;
        // Keeps live in step with myLive; a null myLive leaves live null, which later turns saves
        // into creates.
        this.live = (this.myLive != null) ? this.myLive.live : null;
        this.openLiveConfig = openLiveConfig;
    }

    private void initViews()
    {
        header = (Header) findViewById(R.id.header);
        header.setVisibility(View.VISIBLE);
        header.setBackground(null);
        header.setLeftBtnTextColor(R.color.color_ffffff);
        header.setTitleColor(R.color.color_ffffff);
        header.setRightBtnText(R.string.ic_live_bulletin);
        header.setRightBtnTextColor(R.color.color_ffffff);
        fragmentLayout = findViewById(R.id.fragment_layout);
        makeLiveNowButton = (TextView) findViewById(R.id.make_live_now);
        makeLiveNowButton.setVisibility(View.VISIBLE);
        saveNowButton = (TextView) findViewById(R.id.save_now);
        shareLiveButton = (TextView) findViewById(R.id.share_live);
        authCategoryText = (TextView) findViewById(R.id.tv_auth_category);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        liveTagTipText = (TextView) findViewById(R.id.live_tag_tip);
    }

    /**
     * Called from showLiveContent after the lives data arrives, so the buttons do nothing until
     * then. Each later reload sets the listeners again, replacing the previous ones.
     */
    private void bindClickListeners()
    {
        header.setLeftButtonOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ReadOrWriteLiveInfoActivity.this.onBackPressed();
            }
        });

        header.setRightButtonOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //预直播公告
                UmsAgent.b(AppContext.getContext(), "EVENT_ANCHOR_PRELIVE_ANNOUNCEMENT");
                // The bulletin editor gets id 0 when no live exists yet.
                startActivity(EditBulletinActivity.intentFor(ReadOrWriteLiveInfoActivity.this, (live == null) ? 0 : live.id));
            }
        });

        makeLiveNowButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reports whether recording is on and whether the live is paid before saving or
                // starting.
                LiveEventReporter.reportSaveState(ReadOrWriteLiveInfoActivity.this, "EVENT_LIVE_BEGIN_FROM_PHONE", LivePreferences.isPubLiveSave(), (live != null && live.isPayLive()));
                saveLive();
            }
        });

        saveNowButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveFromButton(v);
            }
        });

        shareLiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareLive();
            }
        });

        //权限认证tips有点击事件
        authCategoryText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A blank action does nothing. Malformed JSON is only logged, so the tap has no
                // visible effect.
                try
                {
                    if (!StringUtils2.isBlankOrNull(authAction))
                    {
                        UmsAgent.b(ReadOrWriteLiveInfoActivity.this, "EVENT_START_PLAYING_AUTHENTICATION_CLICK");
                        Action action = Action.parseJson(new JSONObject(authAction), "");
                        Intent intent = ServiceLocator.HostServices.actionService.getActionIntent(action, ReadOrWriteLiveInfoActivity.this, "", 0, 0);
                        startActivity(intent);
                    }
                } catch (JSONException e)
                {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Opens the share sheet right away using the cached liveShareInfo, which may still be null,
     * then asks the presenter for fresh info. callBackLiveShareInfo updates the open sheet when
     * that info arrives. Does nothing without a live.
     */
    private void shareLive()
    {
        if (live != null)
        {
            mThirdPlatformManager = ThirdPlatformHelper.getPlatformManager();
            LiveShareProvider shareProvider = new LiveShareProvider(this, live.id);
            shareProvider.setShareInfo(liveShareInfo);
            mThirdPlatformManager.share(this, shareProvider, true);
            if (null != mLiveShareInfoPresenter)
            {
                mLiveShareInfoPresenter.requestShareInfo(live.id);
            }
            UmsAgent.b(AppContext.getContext(), "LIVE_ANCHOR_PRELIVE_SHARE");
        }
    }

    /**
     * A new live, or one whose cover changed, must be saved first. For a new live,
     * buildPubLive(true) fills the start time, and saveRequested makes end() call startLive after
     * the save succeeds. An existing, unchanged live starts directly.
     */
    private void saveLive()
    {
        if (live == null || coverChanged)
        {
            if (validateForm())
            {
                saveRequested = true;
                sendPubLive(live == null ? 1 : 2, buildPubLive(live == null), live != null ? live.id : 0);
                showProgressDialog(getString(R.string.read_or_write_live_info_progress_dialog_save), false, null);
            }
        }
        else
        {
            startLive();
        }
    }

    /**
     * Recording is treated as supported when at least 240 MB of external storage is free; onCreate
     * and startLive both use this test.
     */
    private boolean isDeviceSupported()
    {
        return LiveUtils.getExternalAvailableMb() >= 240;
    }

    /**
     * Checks run in order and only the first failure is toasted. With no write fragment, every
     * check is skipped and the form passes.
     */
    private boolean validateForm()
    {
        boolean result = false;
        // An all-whitespace title counts as empty because it is trimmed before the check.
        if (writeFragment != null && StringUtils2.isEmpty(writeFragment.getProgramTitle().trim()))
        {
            ToastUtils.showLongToast(this, getString(R.string.read_or_write_live_info_toast_title_empty));
        }

        else if (writeFragment != null && writeFragment.getProgramTitle() != null && writeFragment.getProgramTitle().getBytes().length > 90)
        {
            ToastUtils.showLongToast(this, getString(R.string.read_or_write_live_info_toast_title_title_too_more));
        }

        else if (writeFragment != null && writeFragment.getBulletin() != null && writeFragment.getBulletin().getBytes().length > 12000)
        {
            ToastUtils.showLongToast(this, getString(R.string.read_or_write_live_info_toast_title_info_too_more));
        }

        else if (writeFragment != null && !writeFragment.isPriceValid())
        {
            ToastUtils.showShortToast(this, getString(R.string.read_or_write_live_info_price_invalid));
        }

        else if (writeFragment != null && !writeFragment.isDiscountValid())
        {
            // An invalid discount that is not below the price gets the "discount less" toast; any
            // other invalid discount gets the generic one.
            if (!writeFragment.isDiscountBelowPrice())
            {
                ToastUtils.showShortToast(this, getString(R.string.read_or_write_live_info_discount_less));
            }
            else
            {
                ToastUtils.showShortToast(this, getString(R.string.read_or_write_live_info_discount_invalid));
            }
        }

        else
        {
            result = true;
        }

        return result;
    }

    @Override
    public void onWriteFragmentTimeQuantumClick()
    {
        // Enters date selection only for a valid form. The header button and all three bottom
        // buttons are hidden there until onBackPressed or onSelectLiveDateSave restores them.
        if (validateForm())
        {
            switchStep(STEP_SELECT_DATE, true);
            setTitleForStep(STEP_WRITE_LIVE);
            setRightButtonHidden(true);
            makeLiveNowButton.setVisibility(View.GONE);
            saveNowButton.setVisibility(View.GONE);
            shareLiveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPayLiveChanged(boolean isPayLive)
    {
    }

    /**
     * With an existing live this saves an edit (type 2) at once. Without one it opens date
     * selection, and onSelectLiveDateSave then sends the create (type 1) with the chosen dates.
     */
    private void saveFromButton(View v)
    {
        reportSaveSummary();

        if (validateForm())
        {
            if (live != null)
            {
                sendPubLive(2, buildPubLive(false), live.id);
                showProgressDialog(getString(R.string.read_or_write_live_info_progress_dialog_save), false, null);
            }
            else
            {
                switchStep(STEP_SELECT_DATE, true);
                setTitleForStep(STEP_WRITE_LIVE);
                setRightButtonHidden(true);
                makeLiveNowButton.setVisibility(View.GONE);
                saveNowButton.setVisibility(View.GONE);//存储按钮
            }
        }
    }


    /**
     * 设置顶部header中右侧按钮是否隐藏
     */
    private void setRightButtonHidden(boolean isHidden)
    {
        if (isHidden)
        {
            header.setRightBtnHide();
        }
        else
        {
            header.setRightBtnShown();
        }
    }

    private void reportSaveSummary()
    {
        // type is 1 for a positive price and 0 otherwise, sent as JSON text such as {"type":1}.
        int type = writeFragment.getPrice() > 0 ? 1 : 0;
        UmsAgent.a(this, "EVENT_LIVE_SAVE_SUMMARY_FROM_PHONE", String.format(Locale.CHINA, "{\"type\":%d}", type));
    }

    private static final int STEP_READ_LIVE = 0;
    private static final int STEP_WRITE_LIVE = 1;
    private static final int STEP_SELECT_DATE = 2;

    /**
     * Each fragment is created and added once, then only hidden and shown. On the call that
     * creates one, isAdded() is still false because the transaction is not yet committed, so the
     * refresh call is skipped and the fragment starts from its creation arguments. isShow requests
     * that refresh when an existing fragment is shown again.
     */
    private void switchStep(int step, boolean isShow)
    {
        if (currentStep == step) return;
        currentStep = step;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        switch (step)
        {
            case STEP_READ_LIVE:
                if (readFragment == null)
                {
                    readFragment = ReadLiveInfoFragment.newInstance(myLive);
                    transaction.add(fragmentLayout.getId(), readFragment, "read");
                }
                makeLiveNowButton.setBackgroundResource(R.drawable.shape_live_fill);
                makeLiveNowButton.setTextColor(getResources().getColor(R.color.color_ffffff));

                if (writeFragment != null)
                {
                    writeFragment.clearFocus();
                    transaction.hide(writeFragment);
                }

                if (selectDateFragment != null)
                {
                    transaction.hide(selectDateFragment);
                }

                transaction.show(readFragment);
                if (readFragment.isAdded() && isShow)
                {
                    readFragment.bindLive(myLive);
                }
                break;
            case STEP_WRITE_LIVE:
                if (writeFragment == null)
                {
                    writeFragment = WriteLiveInfoFragment.newInstance(myLive, openLiveConfig);
                    writeFragment.setListener(this);
                    transaction.add(fragmentLayout.getId(), writeFragment, "write");
                }

                if (readFragment != null)
                {
                    transaction.hide(readFragment);
                }

                if (selectDateFragment != null)
                {
                    transaction.hide(selectDateFragment);
                }

                transaction.show(writeFragment);
                if (writeFragment.isAdded() && isShow)
                {
                    writeFragment.updateLive(myLive, true);
                }
                break;
            case STEP_SELECT_DATE:
                // Without a live, the picker defaults to now through one hour later (3600 * 1000
                // ms).
                long startTime = (live != null) ? live.startTime : System.currentTimeMillis();
                long endTime = (live != null) ? live.endTime : System.currentTimeMillis() + 3600 * 1000;
                if (selectDateFragment == null)
                {
                    selectDateFragment = new SelectLiveDateFragment();
                    selectDateFragment.setOnSelectLiveDateListener(this);
                    Bundle bundle = new Bundle();
                    bundle.putLong("intent_start_time", startTime);
                    bundle.putLong("intent_end_time", endTime);
                    selectDateFragment.setArguments(bundle);
                    transaction.add(fragmentLayout.getId(), selectDateFragment, "select_date");
                }

                if (readFragment != null)
                {
                    transaction.hide(readFragment);
                }

                if (writeFragment != null)
                {
                    writeFragment.clearFocus();
                    transaction.hide(writeFragment);
                }

                transaction.show(selectDateFragment);
                // Resets an existing picker to the live's stored times, or to the one-hour
                // default, when isShow is true.
                if (selectDateFragment.isAdded() && isShow)
                {
                    selectDateFragment.setTime(startTime, endTime);
                }
                break;
        }

        // Allowing state loss lets switches driven by network results commit even after state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Callers pass STEP_WRITE_LIVE when showing the date step and STEP_READ_LIVE when showing the
     * write step; other values leave the title unchanged.
     */
    private void setTitleForStep(int step)
    {
        switch (step)
        {
            case STEP_READ_LIVE:
                header.setTitle(R.string.read_or_write_live_info_activity_title);
                break;
            case STEP_WRITE_LIVE:
                header.setTitle(R.string.read_or_write_live_info_live_start_time);
                break;
            default:
                break;
        }
    }

    /**
     * 开始直播
     */
    private void startLive()
    {
        // Requires a non-null live: it is reached from saveLive only when live exists, and from
        // end() only after live has been set from a successful save.
        final Runnable startLiveAction = new Runnable()
        {
            @Override
            public void run()
            {
                sendOpenLive(live.id, LivePreferences.isPubLiveNotify());
                showProgressDialog(getString(R.string.read_or_write_live_info_progress_dialog_ready_to_live), false, null);
            }
        };

        // If recording is on but storage is under the threshold, the user must confirm. Continuing
        // turns recording off before starting; cancelling does nothing.
        if (LivePreferences.isPubLiveSave() && !isDeviceSupported())
        {
            showPosiNaviDialog(getString(R.string.read_or_write_live_info_dialog_save_live_may_be_not_fun_title), getString(R.string.read_or_write_live_info_dialog_save_live_may_be_not_fun), getString(R.string.read_or_write_live_info_dialog_cancel), getString(R.string.read_or_write_live_info_dialog_continue), new Runnable()
            {
                @Override
                public void run()
                {
                    LivePreferences.setPubLiveSave(false);
                    startLiveAction.run();
                }
            });
        }
        else
        {
            startLiveAction.run();
        }
    }

    @Override
    public void onBackPressed()
    {
        // From date selection, back returns to the write step without refreshing it and restores
        // the buttons, showing save for a new live and share for an existing one.
        if (currentStep == STEP_SELECT_DATE)
        {
            switchStep(STEP_WRITE_LIVE, false);
            setTitleForStep(STEP_READ_LIVE);
            makeLiveNowButton.setVisibility(View.VISIBLE);
            saveNowButton.setVisibility(live == null ? View.VISIBLE : View.GONE);
            shareLiveButton.setVisibility(live == null ? View.GONE : View.VISIBLE);
            setRightButtonHidden(false);
        }
        else if (currentStep == STEP_WRITE_LIVE && live != null)
        {
            // An existing live with changes is saved before leaving, and finishAfterSave lets
            // end() close the screen on success. If its start time has already passed, only a
            // toast is shown and the screen stays open.
            if (hasLiveInfoChanged())
            {
                if (isStartTimePassed())
                {
                    ToastUtils.showShortToast(this, getResources().getString(R.string.illegal_time));
                }
                else
                {
                    finishAfterSave = true;
                    sendPubLive(2, buildPubLive(false), live.id);
                    showProgressDialog(getString(R.string.read_or_write_live_info_progress_dialog_save), false, null);
                }
            }
            else
            {
                super.onBackPressed();
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * 保存的直播起始时间是否失效
     */
    private boolean isStartTimePassed() {
        // True only for an existing live whose stored start is earlier than now.
        return live != null && System.currentTimeMillis() > live.startTime;
    }

    @Override
    public void onSelectLiveDateSave()
    {
        // The picker fragment exists by this point, so buildPubLive(false) takes its chosen dates.
        // Creates when there is no live and edits otherwise.
        switchStep(STEP_WRITE_LIVE, false);
        setTitleForStep(STEP_READ_LIVE);
        makeLiveNowButton.setVisibility(View.VISIBLE);
        saveNowButton.setVisibility(View.VISIBLE);
        sendPubLive(live != null ? 2 : 1, buildPubLive(false), live != null ? live.id : 0);
        showProgressDialog(getString(R.string.read_or_write_live_info_progress_dialog_save), false, null);
        setRightButtonHidden(false);
    }

    /**
     * Collects the write form into a PubLive. Cover bytes come from the edit cover file only when
     * coverChanged is set. Prices are multiplied by 100, so a price of 5 is sent as 500. Discount
     * fields are filled only for paid lives.
     */
    private PubLive buildPubLive(boolean startLiveNow)
    {
        PubLive pubLive = new PubLive();
        if (coverChanged)
        {
            pubLive.image = IoUtils.readFileBytes(LiveUtils.getEditLiveCoverFile().getPath());
        }

        if (writeFragment != null)
        {
            pubLive.name = writeFragment.getProgramTitle().trim();
            pubLive.text = writeFragment.getBulletin();

            pubLive.isPayLive = writeFragment.isPayLive();
            if (pubLive.isPayLive)
            {
                pubLive.money = writeFragment.getPrice()*100;
                pubLive.isDiscountEnable = writeFragment.hasDiscount();
                pubLive.discountedMoney = writeFragment.getDiscount()*100;
            }
        }

        //直播标签
        if (writeFragment != null && writeFragment.getSelectedTag() != null)
        {
            CommonUseLiveTag commonUseLiveTag = writeFragment.getSelectedTag();
            pubLive.pubTagNames = new ArrayList<>();
            LZModelsPtlbuf.pubLiveTag.Builder liveTag = LZModelsPtlbuf.pubLiveTag.newBuilder();
            liveTag.setCategoryId(commonUseLiveTag.categoryId);
            liveTag.setName(commonUseLiveTag.liveTag.name);
            liveTag.setId(commonUseLiveTag.liveTag.id);
            pubLive.pubTagNames.add(liveTag.build());
        }


        //上传主播和关联专辑
        pubLive.jockey = SessionDbHolder.getSessionDb().getUid();
        pubLive.radioId = SessionDbHolder.getSessionDb().getSetting10();

        // startLiveNow rounds up to the next half hour, zeroing seconds and milliseconds, and ends
        // one hour later: 10:17 becomes 10:30–11:30, 10:45 becomes 11:00–12:00, and exactly 10:30
        // becomes 11:00. Otherwise the picker's dates are used, else the live's stored times, else
        // the times stay unset.
        if (startLiveNow)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) < 30) ? 30 - calendar.get(Calendar.MINUTE) : 60 - calendar.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            pubLive.startTime = calendar.getTime().getTime();
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            pubLive.endTime = calendar.getTime().getTime();
        }
        else if (selectDateFragment != null)
        {
            pubLive.startTime = selectDateFragment.getStartDate().getTime();
            pubLive.endTime = selectDateFragment.getEndDate().getTime();
        }
        else if(live != null)
        {
            pubLive.startTime = live.startTime;
            pubLive.endTime = live.endTime;
        }

        return pubLive;
    }

    /**
     * 判断是否修改了内容
     */
    private boolean hasLiveInfoChanged()
    {
        boolean result;
        if (live == null)
        {
            result = false;
        }
        else if (coverChanged)
        {
            result = true;
        }
        else if (live.name != null && !live.name.equals(writeFragment.getProgramTitle().trim()))
        {
            result = true;
        }
        else if (writeFragment != null && writeFragment.getSelectedTag() != null) {
            if (live.tags != null && live.tags.size() > 0) {
                if (!live.tags.get(0).name.equals(writeFragment.getSelectedTag().liveTag.name)) {
                    result = true;
                } else {
                    result = false;
                }
            }else {
                result = true;
            }
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * 发送编辑或新增直播信息Protocol
     */
    private void sendPubLive(int type, PubLive pubLive, long liveId)
    {
        // Cancels the previous save so only the newest one is in flight; end() also ignores
        // responses whose scene is not the current pubLiveScene.
        if (null != pubLiveScene)
        {
            pubLiveScene.cancelTask();
        }
        pubLiveScene = new PubLiveScene(type, pubLive, liveId);
        NetworkState.getNetCore().send(pubLiveScene);
    }

    /**
     * 发送开始直播Protocol
     */
    private void sendOpenLive(long liveId, boolean sendNotification)
    {
        // Keeps at most one open request in flight, in the same way as sendPubLive.
        if (null != openLiveScene)
        {
            openLiveScene.cancelTask();
        }
        openLiveScene = new OpenLiveScene(liveId, sendNotification, 1);
        NetworkState.getNetCore().send(openLiveScene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene)
    {
        LogUtils.debug(" end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        // Responses are routed by command id: 373 pairs with pubLiveScene, 374 with openLiveScene
        // and 372 with MyLivesScene. errType 0 or 4 with errCode below 246 counts as success;
        // anything else goes to defaultEnd or a failure dialog.
        if (null == scene)
        {
            return;
        }
        switch (scene.getCmdId())
        {
            case 373:
                dismissProgressDialog();
                if ((errType != 0 && errType != 4) || errCode >= 246)
                {
                    defaultEnd(errType, errCode, errMsg, scene);
                }
                else if (pubLiveScene != scene)
                {
                    // This break leaves the whole switch, so a stale save response does not clear
                    // saveRequested.
                    break;
                }
                else
                {
                    LZLivePtlbuf.ResponsePubLive response = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.PubLiveScene) pubLiveScene.reqResp.getResponse()).response;
                    if (response != null && response.hasRcode())
                    {
                        switch (response.getRcode())
                        {
                            case 0:
                                // Type 3 turns recording back on and closes. For other types the
                                // returned live replaces the local one, and the price is copied
                                // from the PubLive that was sent.
                                if (pubLiveScene.type == 3)
                                {
                                    LivePreferences.setPubLiveSave(true);
                                    finish();
                                }
                                else
                                {
                                    this.live = new Live();
                                    live.copyWithProtoBufLive(response.getLive());
                                    if (myLive == null)
                                    {
                                        myLive = new MyLive();
                                    }
                                    myLive.live = live;
                                    myLive.price = new LivePrice();
                                    myLive.price.originalPrice = pubLiveScene.live.money;
                                    myLive.price.discountPrice = pubLiveScene.live.discountedMoney;
                                    // A save made by the start button goes straight on to starting
                                    // the live. Any other save refreshes the cover config and the
                                    // form, swaps save for share, then either finishes or reloads
                                    // the lives list.
                                    if (saveRequested)
                                    {
                                        startLive();
                                    }
                                    else
                                    {
                                        if (openLiveConfig == null)
                                        {
                                            if (live.image != null && live.image.original != null && live.image.original.file != null) {
                                                openLiveConfig = new OpenLiveConfig();
                                                openLiveConfig.cover = live.image.original.file;
                                            }
                                        }
                                        else
                                        {
                                            if (live.image != null && live.image.original != null && live.image.original.file != null) {
                                                openLiveConfig.cover = live.image.original.file;
                                            }
                                        }
                                        refreshWriteFragment(false);
                                        saveNowButton.setVisibility(View.GONE);//存储按钮
                                        shareLiveButton.setVisibility(View.VISIBLE);//分享按钮
                                        ToastUtils.showLongToast(this, getString(R.string.read_or_write_live_info_toast_save_success));

                                        if (finishAfterSave)
                                        {
                                            finish();
                                        }
                                        else
                                        {
                                            requestMyLives();
                                        }
                                    }
                                }
                                coverChanged = false;
                                break;
                            case 1:
                                ToastUtils.showLongToast(this, getString(R.string.read_or_write_live_info_toast_title_exception));
                                break;
                            case 2:
                                ToastUtils.showLongToast(this, getString(R.string.read_or_write_live_info_toast_text_exception));
                                break;
                            case 3:
                                ToastUtils.showLongToast(this, getString(R.string.read_or_write_live_info_toast_time_exception));
                                break;
                            case 4:
                                ToastUtils.showLongToast(this, response.getText());
                                break;
                            default:
                                break;
                        }
                        // Any response with an rcode ends a back-triggered save attempt, so a
                        // rejected save leaves the screen open and the next back press tries
                        // again.
                        finishAfterSave = false;
                    }
                }
                saveRequested = false;
                break;
            case 374:
                dismissProgressDialog();
                if ((errType != 0 && errType != 4) || errCode >= 246)
                {
                    defaultEnd(errType, errCode, errMsg, scene);
                }
                else if (openLiveScene == scene)
                {
                    LZLivePtlbuf.ResponseOpenLive response = ((OpenLiveResponse) openLiveScene.reqResp.getResponse()).response133;
                    if (response != null && response.hasRcode())
                    {
                        switch (response.getRcode())
                        {
                            case 0:
                                // On success the live is rebuilt from the response and its id is
                                // stored as the live in progress; the studio opens with the
                                // current recording preference.
                                finish();
                                this.live = new Live();
                                live.copyWithProtoBufLive(response.getMyLive().getLive());
                                LivePreferences.setPubLivingId(live.id);
                                startActivity(MyLiveStudioActivity.intentFor(ReadOrWriteLiveInfoActivity.this, live.id, true, LivePreferences.isPubLiveSave()));
                                break;
                            case 1:
                                ToastUtils.showLongToast(this, response.getText());
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case 372:
                dismissProgressDialog();
                MyLivesScene myLivesScene = (MyLivesScene) scene;
                // A missing rcode falls through to the failure dialog, just like a network error;
                // the break after a handled response skips it.
                if ((errType == 0 || errType == 4) && errCode < 246)
                {
                    LZLivePtlbuf.ResponseMyLives responseMyLives = ((MyLivesResponse) myLivesScene.reqResp.getResponse()).response132;

                    if (responseMyLives != null && responseMyLives.hasRcode())
                    {
                        handleMyLivesResponse(responseMyLives);
                        break;
                    }
                }
                showRequestFailedDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Only the first of the returned lives is used. A live whose state is 1 opens the studio
     * immediately. Otherwise the config bulletin is stored and the write step is shown. The auth
     * result is then applied to the tip, the tag category and the bottom layout.
     */
    private void handleMyLivesResponse(LZLivePtlbuf.ResponseMyLives responseMyLives)
    {
        MyLive myLive = null;
        if (responseMyLives.getMyLivesCount() != 0)
        {
            myLive = new MyLive(responseMyLives.getMyLives(0));
        }

        // userId stays 0 when no session is logged in, so tag bookkeeping then uses id 0.
        long userId = 0;
        SessionDBHelper sessionHelper = SessionDbHolder.getSessionDb();
        if (sessionHelper.isLoggedIn()) {
            userId = sessionHelper.getUid();
        }
        OpenLiveConfig config = OpenLiveConfig.from(responseMyLives.getConfig());
        if (myLive != null && myLive.live != null && myLive.live.state == 1)
        {
            openLiveStudio(myLive);
        }
        else
        {
            if (config != null && config.bulletin != null)
            {
                BulletinStore.setBulletin(config.bulletin);
            }
            showLiveContent(myLive, config);
        }

        if (config != null && config.liveTitle != null) {
            if (writeFragment != null) {
                writeFragment.setLiveTitleInfo(config.liveTitle);
            }
        }

        //认证授权问题
        if (responseMyLives.hasAuthState() && !responseMyLives.getAuthState() && responseMyLives.hasAction())
        {
            authAction = responseMyLives.getAction();
            authPassed = false;
            authCategoryText.setVisibility(View.VISIBLE);
            if (writeFragment != null) {
                writeFragment.setCategoryVisible(false);
            }
        }
        else
        {
            //首次通过认证时，清空本地用过的标签
            if (!LiveTagStore.isAuthTag(userId)) {
                LiveTagStore.clearCommonUsedTags(userId);
                LiveTagStore.setAuthTag(userId, true);
            }
            authPassed = true;
           //认证给隐藏了，就要把起播按钮顶到下面了
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomLayout.setLayoutParams(layoutParams);
            authCategoryText.setVisibility(View.GONE);
            if (writeFragment != null) {
                writeFragment.setCategoryVisible(true);
            }
        }
    }

    /**
     * 没有人直播，展示View
     */
    private void showLiveContent(MyLive myLive, OpenLiveConfig config)
    {
        // Runs again after each lives reload. Setting the write step then has no effect because it
        // is already current, and a new share presenter is created each time.
        setLiveData(myLive, config);
        bindClickListeners();
        switchStep(STEP_WRITE_LIVE, true);
        saveNowButton.setVisibility(live == null ? View.VISIBLE : View.GONE); //保存按钮
        shareLiveButton.setVisibility(live == null ? View.GONE : View.VISIBLE);//分享按钮
        if (openLiveConfig != null && openLiveConfig.cover != null)
        {
            coverChanged = false;
        }
        initShareInfoPresenter();
    }

    /**
     * 开启直播间
     */
    private void openLiveStudio(MyLive myLive)
    {
        // Closes this screen before starting the studio, so back from the studio does not return
        // here.
        finish();
        startActivity(MyLiveStudioActivity.intentFor(this, myLive.live.id, false, LivePreferences.isPubLiveSave()));
    }

    /**
     * 显示请求网络失败的Dialog
     */
    private void showRequestFailedDialog()
    {
        // Not cancelable; the only button closes the screen.
        showDialog(getString(R.string.read_or_write_live_info_dialog_title), getString(R.string.read_or_write_live_info_dialog_request_live_info_failed), getString(R.string.read_or_write_live_info_dialog_ok), new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        }, false);
    }

    /**
     * 刷新WriteFragment的数据
     */
    private void refreshWriteFragment(boolean isFirstLive)
    {
        // Applies only while the write step is visible and its fragment is attached.
        if (currentStep == STEP_WRITE_LIVE && writeFragment != null && writeFragment.isAdded())
        {
            writeFragment.updateLive(myLive, isFirstLive);
            writeFragment.renderMoreTag();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes config and live in the same nested layout as intentFor.
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_config", openLiveConfig);
        bundle.putParcelable("intent_live", myLive);
        outState.putBundle("INTENT_BUNDLE", bundle);
    }

    //分享的回调实现实时更新
    @Override
    public void callBackLiveShareInfo(LiveShareInfoBean shareInfo)
    {
        // Caches the info for the next shareLive and pushes it to any share sheet that is already
        // open.
        if (shareInfo != null && null != live)
        {
            this.liveShareInfo = shareInfo;
            LiveShareProvider shareProvider = new LiveShareProvider(this, live.id);
            shareProvider.setShareInfo(shareInfo);
            if (null != mThirdPlatformManager)
            {
                mThirdPlatformManager.update(shareProvider);
            }
        }
    }

    //实例化presenter
    private void initShareInfoPresenter()
    {
        // A new presenter is created on each call, and share info is requested at once when a live
        // exists.
        mLiveShareInfoPresenter = new LiveShareInfoPresenter(this);
        mLiveShareInfoPresenter.init(this);
        if (null != live)
        {
            mLiveShareInfoPresenter.requestShareInfo(live.id);
        }
    }

    //添加图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 0:
                switch (resultCode)
                {
                    case RESULT_OK:
                        if (data != null)
                        {
                            // The "result" flag decides coverChanged and defaults to false. The
                            // path only updates the form preview; buildPubLive reads the cover
                            // from the edit cover file.
                            coverChanged = data.getBooleanExtra("result", false);
                            final String path = data.getStringExtra("path");
                            if (writeFragment != null && path != null)
                            {
                                writeFragment.setCoverPath(path);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
