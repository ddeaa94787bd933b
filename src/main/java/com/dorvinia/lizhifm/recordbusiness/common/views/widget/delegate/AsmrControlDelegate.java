/*
 * Shows and hides the ASMR control view and keeps two timers for statistics: how long the ASMR
 * panel stays open, and how long recording runs while it is open. Each timer is a start timestamp,
 * where 0 means idle, plus a running total. openAsmr and updateRecordingState start the timers.
 * pauseRecording, closeAsmr and onSave add the elapsed interval to the total and reset the start
 * to 0. onSave reports the open total through EventReporter and clears both totals, so each total
 * covers every interval between two saves.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget.delegate;

import android.view.View;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.ASMRViewWrapper;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.base.events.EventReporter;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * ASMR控制视图管理
 *
 */
public class AsmrControlDelegate {

    private ASMRViewWrapper mAsmrView;
    /** ASMR 相关统计数据上报 */
    private long mAsmrRecordStartMillis;
    /**
     * Start of the current open interval. It is 0 while the panel is closed or once the interval
     * has been added to mASMROpenMillis.
     */
    private long mAsmrOpenStartMillis;

    /**
     * Open time summed since the last onSave. For example, opens from 1000 to 6000 and from 10000
     * to 12000 give 7000.
     */
    private long mASMROpenMillis;
    private long mASMRDurationMillis;
    private BaseActivity mActivity;

    /**
     * The view lookup runs at once, so rootView must already contain record_asmr_control.
     */
    public AsmrControlDelegate(BaseActivity activity, View rootView, int liveMode) {
        mActivity = activity;
        initView(rootView, liveMode);
    }

    private void initView(View rootView, int liveMode) {
        mAsmrView = rootView.findViewById(R.id.record_asmr_control);
        mAsmrView.setIsLiveMode(false);
        // Here the listener is attached only when liveMode is non-zero. openAsmr attaches it for a
        // matching activity whatever the mode, and closeAsmr clears it.
        if (liveMode != 0 && mActivity instanceof ASMRViewWrapper.ASMRControlViewListener) {
            mAsmrView.setASMRControlViewListener((ASMRViewWrapper.ASMRControlViewListener) mActivity);
        }
    }

    public void openAsmr(boolean isRecording) {
        EventReporter.trackEvent(mActivity, "EVENT_RECORD_ASMR_USEASMR");
        LogUtils.info("jdoe   打开ASMR开关");
        // Both start checks skip a running timer, so calling openAsmr twice does not restart an
        // interval and lose the time already elapsed.
        if (RecordManager.getInstance().isRecording() && mAsmrRecordStartMillis == 0L) {
            mAsmrRecordStartMillis = System.currentTimeMillis();
            LogUtils.info("jdoe   开始使用ASMR录音时间");
        }
        if (mAsmrOpenStartMillis == 0L) {
            mAsmrOpenStartMillis = System.currentTimeMillis();
            LogUtils.info("jdoe   打开ASMR时间");
        }
        mAsmrView.setVisibility(View.VISIBLE);
        if (mActivity instanceof ASMRViewWrapper.ASMRControlViewListener) {
            mAsmrView.setASMRControlViewListener((ASMRViewWrapper.ASMRControlViewListener) mActivity);
        }
        mAsmrView.refresh();
        mAsmrView.setRecordingState(isRecording);
        // The persisted flag is set right after the guide is first requested, so later opens never
        // show it again.
        if(!RecordPrefs.isFlagSet("RECORD_TUTORIAL_ASMR")){
            mAsmrView.setShowGuide(true);
            RecordPrefs.setFlagSet("RECORD_TUTORIAL_ASMR");
        }
    }

    public void closeAsmr() {
        // Resetting the start to 0 after adding means a later close, pause or save adds nothing
        // for the same interval.
        if (mAsmrRecordStartMillis != 0L) {
            mASMRDurationMillis += System.currentTimeMillis() - mAsmrRecordStartMillis;
            LogUtils.info("jdoe   结束使用ASMR录音时间，使用ASMR时长："+mASMRDurationMillis/1000);
            mAsmrRecordStartMillis = 0L;
        }

        if (mAsmrOpenStartMillis != 0L) {
            mASMROpenMillis += System.currentTimeMillis() - mAsmrOpenStartMillis;
            LogUtils.info("jdoe   结束打开ASMR录音时间，打开ASMR时长："+mASMROpenMillis/1000);
            mAsmrOpenStartMillis = 0L;
        }
        mAsmrView.setVisibility(View.GONE);
        mAsmrView.setASMRControlViewListener(null);
    }

    /**
     * 根据录制状态更新ASMR视图，主要用来设置上报的 开始使用ASMR时间
     */
    public void updateRecordingState(boolean isRecording) {
        // Starts the recording timer whenever it is idle, whatever isRecording says. Only
        // pauseRecording, closeAsmr or onSave stop it.
        if (mAsmrRecordStartMillis == 0L) {
            mAsmrRecordStartMillis = System.currentTimeMillis();
            LogUtils.info("jdoe   开始使用ASMR录音时间");
        }
        mAsmrView.setRecordingState(isRecording);
    }

    public void pauseRecording() {
        if (mAsmrRecordStartMillis != 0L) {
            mASMRDurationMillis += System.currentTimeMillis() - mAsmrRecordStartMillis;
            LogUtils.info("jdoe   结束使用ASMR录音时间，打开ASMR时长："+mASMRDurationMillis/1000);
            mAsmrRecordStartMillis = 0L;
        }
        mAsmrView.setRecordingState(false);
    }

    public void onSave() {
        long duration = RecordManager.getInstance().getRecordMillisecond();
        EventReporter.trackRecDuration(mActivity.getBaseContext(), "EVENT_RECORD_DURATION", duration, 1);
        if (mAsmrRecordStartMillis != 0L) {
            mASMRDurationMillis += System.currentTimeMillis() - mAsmrRecordStartMillis;
            mAsmrRecordStartMillis = 0L;
        }
        LogUtils.info("jdoe   点击保存。结束使用ASMR录音时间，使用ASMR时长："+mASMRDurationMillis/1000+"，录音时间= "+duration/1000);
        // The recording total is logged above but not passed to EventReporter; here it is only
        // cleared.
        if (mASMRDurationMillis > 0) {
            mASMRDurationMillis = 0;
        }

        if (mAsmrOpenStartMillis != 0L) {
            mASMROpenMillis += System.currentTimeMillis() - mAsmrOpenStartMillis;
            mAsmrOpenStartMillis = 0L;
        }
        LogUtils.info("jdoe   点击保存。结束打开ASMR时间，打开ASMR时长："+mASMROpenMillis/1000);
        // Reported in whole seconds by integer division, so 7999 ms becomes 7.
        if (mASMROpenMillis > 0) {
            EventReporter.trackLongEvent(mActivity.getBaseContext(), "EVENT_RECORD_ASMR_DURATION", "asmrDuration", mASMROpenMillis/1000);
            mASMROpenMillis = 0;
        }
    }

    public ASMRViewWrapper getAsmrView() {
        return mAsmrView;
    }
}
