package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.social.NotifyDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleService;
import com.dorvinia.lizhifm.common.base.views.activitys.LZTradeActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.ScrollableViewPager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.ProgramMessageFragment;

@RouteNode(path = "/NotifyMsgActivity")
@NBSInstrumented
public class NotifyMsgActivity extends LZTradeActivity implements NotifyDBListener {
    public static final int VIEW_PAGER_FOR_NOTIFY = 0;
    public static final int VIEW_PAGER_FOR_SNS = 1;
    public static final int VIEW_PAGER_FOR_PROGRAM = 2;
    public static final String KEY_EXTRA_CURRENT_PAGER = "current_pager";
    public static final String KEY_EXTRA_HAS_RENDERED = "has_rendered";
    public static final String KEY_EXTRA_FROM_NOTIFICATION = "from_notification";
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private TabLayout tabLayout;
    private FragmentTabAdapter pagerAdapter;
    private ScrollableViewPager messageViewPager;
    private int currentPageIndex = -1;
    private ProgramMessageFragment currentFragment;
    private Fragment sysMessageFragment;
    private ProgramMessageFragment programMessageFragment;
    IMessageModuleDBService messageDBService = ServiceLocator.MessageServices.messageModuleDB;
    IMessageModuleService messageService = ServiceLocator.MessageServices.messageModule;


    private boolean hasRendered;
    private boolean fromNotification;

    public static Intent intentFor(Context context, int currentPager, boolean hasRendered, boolean fromNotification) {
        IntentBuilder intentBuilder = new IntentBuilder(context, NotifyMsgActivity.class);
        intentBuilder.putExtra(KEY_EXTRA_CURRENT_PAGER, currentPager);
        intentBuilder.putExtra(KEY_EXTRA_HAS_RENDERED, hasRendered);
        intentBuilder.putExtra(KEY_EXTRA_FROM_NOTIFICATION, fromNotification);
        return intentBuilder.getIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_set, false);
        hasRendered = getIntent().getBooleanExtra(KEY_EXTRA_HAS_RENDERED, false);
        fromNotification = getIntent().getBooleanExtra(KEY_EXTRA_FROM_NOTIFICATION, false);
        initViews();
        messageDBService.getNotifyListStorage().addChangeListener(this);
        NBSTraceEngine.exitMethod();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (!hasRendered) {
            selectInitialTab();
            hasRendered = true;
        }
        renderBadges();

    }

    private void selectInitialTab() {
        int curIndex = getIntent().getIntExtra(KEY_EXTRA_CURRENT_PAGER, VIEW_PAGER_FOR_NOTIFY);
        if (curIndex != VIEW_PAGER_FOR_SNS) {
            if (!fromNotification) {
                int notifyCount = messageDBService.getNotifyListStorage().getUnReadCount();
                int programCount = messageDBService.getProgramMessageStorage().getUnReadCount();
                curIndex = notifyCount > 0 ? VIEW_PAGER_FOR_NOTIFY :
                        programCount > 0 ? VIEW_PAGER_FOR_PROGRAM
                                : VIEW_PAGER_FOR_NOTIFY;
            }
        }
        changeSelectedTab(curIndex);
        LogUtils.debug("rroe changSelectedTab onResume");
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        header.setTitle(R.string.my_notify_message);
        messageViewPager = (ScrollableViewPager) findViewById(R.id.message_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.msg_group_tab_layout);
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        messageViewPager.setCanScroll(false);
        tabLayout.setVisibility(View.GONE);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (messageViewPager.getCurrentItem() == VIEW_PAGER_FOR_NOTIFY) {
                    clearNotifyBadge();
                }
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            final String[] options = getResources().getStringArray(R.array.message_more_options);

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Dialog listDialog = CommonDialog.showListDialog(NotifyMsgActivity.this,
                        getResources().getString(R.string.radio_list_item_more), options, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (options[which].equals(getResources().getString(R.string.message_more_options_read))) {
                                    // 将当前页的消息标记为已读
                                    switch (messageViewPager.getCurrentItem()) {
                                        case VIEW_PAGER_FOR_NOTIFY:
                                            clearNotifyBadge();
                                            break;
                                        case VIEW_PAGER_FOR_PROGRAM:
                                            clearProgramBadge();
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (options[which].equals(getResources().getString(R.string.message_more_options_clear))) {
                                    // 确认后清空当前页的消息
                                    switch (messageViewPager.getCurrentItem()) {
                                        case VIEW_PAGER_FOR_NOTIFY:
                                            showPosiNaviDialog(getString(R.string.notify_delete_item_title), getString(R.string.notify_delete_list_content), new Runnable() {
                                                @Override
                                                public void run() {
                                                    messageDBService.getNotifyListStorage().removeAllNotify();

                                                }
                                            });
                                            break;
                                        case VIEW_PAGER_FOR_PROGRAM:
                                            showPosiNaviDialog(getString(R.string.message_delete_item_title), getString(R.string.message_delete_list_content), new Runnable() {
                                                @Override
                                                public void run() {
                                                    clearProgramMessages();
                                                    renderProgramBadge();
                                                }
                                            });
                                        default:
                                            break;
                                    }
                                }
                            }
                        });
                CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(NotifyMsgActivity.this, listDialog);
                commonDialogBuilder.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (sysMessageFragment == null) {
            sysMessageFragment = messageService.getSysMessageFragment();
        }
        pagerAdapter.addFragment(sysMessageFragment, getResources().getString(R.string.msg_notification_notify));
        if(programMessageFragment == null){
            programMessageFragment = new ProgramMessageFragment();
        }
        pagerAdapter.addFragment(programMessageFragment, getResources().getString(R.string.msg_notification_comment));
        currentFragment = programMessageFragment;
        messageViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(messageViewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                changeSelectedTab(index);
                reportTabEvent();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getPosition() == VIEW_PAGER_FOR_NOTIFY) {
                    clearNotifyBadge();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void renderBadges() {
        renderNotifyBadge();
        renderProgramBadge();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageDBService.getNotifyListStorage().removeChangeListener(this);
        NotificationCenter.getInstance().removeObservers(this);
        clearBadgesOnDestroy();
    }

    private void clearBadgesOnDestroy() {
        if (getCurrentPageIndex() == VIEW_PAGER_FOR_PROGRAM) {
            clearProgramBadge();
        } else if (getCurrentPageIndex() == VIEW_PAGER_FOR_NOTIFY) {
            clearNotifyBadge();
        }
    }

    private void changeSelectedTab(int index) {

        switch (index) {
            case VIEW_PAGER_FOR_NOTIFY:
                header.setTitle(R.string.system_notification);
                break;
            case VIEW_PAGER_FOR_PROGRAM:
                header.setTitle(R.string.comment_message);
                break;
            default:
                break;
        }

        if (index == currentPageIndex) {
            LogUtils.debug("rroe changeSelectedTab return  curindex = %s", index);
            return;
        } else {
            LogUtils.debug("rroe changeSelectedTab mCurPageIndex = %s", currentPageIndex);
            int curIndex = getCurrentPageIndex();
            if (curIndex == VIEW_PAGER_FOR_NOTIFY) {
                clearNotifyBadge();
                LogUtils.debug("rroe clearNotifyBadge on changSelectedTab");
            } else if (curIndex == VIEW_PAGER_FOR_PROGRAM) {
                clearProgramBadge();
                LogUtils.debug("rroe clearNotifyBadge on changSelectedTab");
            }

            currentPageIndex = index;
            messageViewPager.setCurrentItem(index, true);
        }


    }

    private void reportTabEvent() {
        switch (getCurrentPageIndex()) {
            case VIEW_PAGER_FOR_NOTIFY:
                UmsAgent.onEvent(this, "EVENT_MY_MESSAGE_NOTIFY");
                break;
            case VIEW_PAGER_FOR_SNS:
                UmsAgent.onEvent(this, "EVENT_MY_MESSAGE_FEED");
                break;
            case VIEW_PAGER_FOR_PROGRAM:
                UmsAgent.onEvent(this, "EVENT_MY_MESSAGE_COMMENT");
                break;
            default:
                break;
        }
    }

    private int getCurrentPageIndex() {
        return currentPageIndex;
    }

    private void renderNotifyBadge() {
        LogUtils.error("jdoe renderNotifyBadge");
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        int count = messageDBService.getNotifyListStorage().getUnReadCount();
        if (sessionDBHelper.isLoggedIn() && count > 0) {
            tabLayout.setTabViewPointVisibility(VIEW_PAGER_FOR_NOTIFY, true);
        } else {
            tabLayout.setTabViewPointVisibility(VIEW_PAGER_FOR_NOTIFY, false);
        }
    }

    private void renderProgramBadge() {
        LogUtils.error("jdoe renderProgramBadge");
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        int count = messageDBService.getProgramMessageStorage().getUnReadCount();
        if (sessionDBHelper.isLoggedIn() && count > 0) {
            tabLayout.setTabViewPointVisibility(VIEW_PAGER_FOR_PROGRAM, true);
        } else {
            tabLayout.setTabViewPointVisibility(VIEW_PAGER_FOR_PROGRAM, false);
        }
    }

    private void clearNotifyBadge() {
        LogUtils.error("NotifyMsgActivity clearNotifyBadge");
        messageDBService.getNotifyListStorage().updateNotifyReadState();
        renderNotifyBadge();
    }

    private void clearProgramBadge() {
        LogUtils.error("NotifyMsgActivity clearProgramBadge");
        messageDBService.getProgramMessageStorage().updateMsgReadState();
        renderProgramBadge();
    }

    private void clearProgramMessages() {
        messageDBService.getProgramMessageStorage().removeAllMsg();
    }


    @Override
    public void updateNotify() {

    }

    @Override
    public void add(SystemMessage msg) {
        LogUtils.error("NotifyMsgActivity add");
        renderNotifyBadge();
    }

    @Override
    public void remove(SystemMessage msg) {
        renderNotifyBadge();
    }

    @Override
    public void removeAllNotify() {
        LogUtils.error("NotifyMsgActivity removeAllNotify");
        renderNotifyBadge();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(currentFragment!=null&&currentFragment.handleBackPressed()){
                return  true;
            }
            if (messageViewPager.getCurrentItem() == VIEW_PAGER_FOR_NOTIFY){
                clearNotifyBadge();
            }
            finish();

        }
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
