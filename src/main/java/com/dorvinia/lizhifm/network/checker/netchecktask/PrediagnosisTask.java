/*
 * Runs a one-off pre-diagnosis check away from the main thread and reports its duration and result
 * to RDS. startDiagnosis moves to the IO executor when called on the main thread. diagnosis then
 * fetches the check address data and stops unless it has result code 200 and diagnosis entries. It
 * runs a NetCheckTask whose listener posts to RdsReporter and then forwards to the optional caller
 * listener.
 */
package com.dorvinia.lizhifm.network.checker.netchecktask;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.RdsReporter;
import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckResultListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import org.json.JSONObject;

/**
 * Des：预诊断任务
 */
public class PrediagnosisTask {

    private NetCheckResultListener mNetCheckResultListener;
    private NetCheckTask netCheckTask;
    /**
     * 创建预诊断，并设置结果回调
     */
    public void startDiagnosis(Context context,NetCheckResultListener resultListener){
        // The listener stays in the field, so later calls on this instance reuse it.
        mNetCheckResultListener = resultListener;
        startDiagnosis(context);
    }

    public void startDiagnosis(Context context){
        // Taken before the thread switch, so the reported duration includes time spent waiting in
        // the IO queue.
        final long preTime = System.currentTimeMillis();
        final Context context1 = context;
        if (Thread.currentThread() == ThreadUtils.MainThread){
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {
                    diagnosis(context1, preTime);
                }
            });
        }else{
            diagnosis(context1, preTime);
        }
    }

    private void diagnosis(Context context1, final long preTime) {
        LogUtils.info("NetCheckTaskManager Thread = %s",Thread.currentThread());
        CheckAddressBean diagnosisCheakAddressData = CheckAddressBean.getDiagnosisCheakAddressData();
        // Returns silently, without calling any listener, when data is missing, the code is not
        // 200, or there is nothing to diagnose.
        if (diagnosisCheakAddressData == null ||
                (diagnosisCheakAddressData != null
                        && (diagnosisCheakAddressData.getResultCode() != 200
                        || diagnosisCheakAddressData.isDiagnosisIsEmpty()))){
            return;
        }
        // The field holds only the latest task, and each run replaces it.
        netCheckTask = new NetCheckTask(context1, null);
        netCheckTask.setCheakAddressData(diagnosisCheakAddressData);

        netCheckTask.setResultListener(new NetCheckResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject, String mCDNHost, String mResultIP, int responseCode, int interval) {
                // Milliseconds since startDiagnosis was called, posted with PREDIAGNOSIS_URL.
                long second = System.currentTimeMillis() - preTime;
                RdsReporter.postPreNetCheck(CheckAddressBean.PREDIAGNOSIS_URL, responseCode, second, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
                if (null != mNetCheckResultListener) {
                    mNetCheckResultListener.onSuccess(jsonObject,mCDNHost,mResultIP,responseCode,interval);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (null != mNetCheckResultListener) {
                    mNetCheckResultListener.onFail(e);
                }
            }
        });
        netCheckTask.executeNetTask();
    }
}
