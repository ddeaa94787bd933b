package com.dorvinia.lizhifm.network.checker.netchecktask;

import android.content.Context;
import android.net.Uri;

import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckCallback;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckResultListener;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.util.NetChecker;

import io.reactivex.Flowable;

import java.net.InetAddress;

import org.json.JSONObject;

/**
 * One network diagnosis over a check list (http, tcp, ssl, traceroute and resolve addresses):
 * startCheck2 streams its steps; as a task it writes the whole report on a worker thread and hands
 * it to the callback and the result listener.
 */
public class NetCheckTask implements INetCheckTask {
    private final Context context;
    private final NetCheckCallback callback;
    private CheckAddressBean checkAddressData;
    private NetCheckResultListener resultListener;

    public NetCheckTask(Context context, NetCheckCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setCheakAddressData(CheckAddressBean checkAddressData) {
        this.checkAddressData = checkAddressData;
    }

    public void setResultListener(NetCheckResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The given list, or the one fetched from the check list address.
     */
    private CheckAddressBean checkList() {
        return checkAddressData != null ? checkAddressData : CheckAddressBean.getCheakAddressData();
    }

    public Flowable<StepResult> startCheck2(JSONObject results) {
        return Flowable.defer(() -> NetChecker.startCheck(checkList(), results));
    }

    @Override
    public void executeNetTask() {
        new Thread(this::runCheck, "net-check").start();
    }

    void runCheck() {
        if (callback != null) {
            callback.onStart();
        }
        JSONObject results = new JSONObject();
        try {
            CheckAddressBean list = checkList();
            String listAddress = CheckAddressBean.CDN_LIST_URL;
            if (callback != null) {
                callback.loadCheckAddressBean(list, listAddress);
            }
            // Progress goes to the main thread: the screen shows it in its progress dialog.
            String report = NetChecker.buildReport(list, results, (checkType, subType, currentStep, totalStep, msg) -> {
                if (callback != null) {
                    ThreadUtils.MainHandler.post(() -> callback.netCheckProgress(checkType, subType, currentStep, totalStep, msg));
                }
            });
            report += NetChecker.deviceInfoReport(context, results);
            if (callback != null) {
                callback.onSuccess(results, report, listAddress);
            }
            if (resultListener != null) {
                String host = Uri.parse(listAddress).getHost();
                String ip = "";
                try {
                    ip = InetAddress.getByName(host).getHostAddress();
                } catch (Exception e) {
                    // the list host may not resolve; its address is then left empty
                }
                resultListener.onSuccess(results, host, ip, list.getResultCode(), list.getAutoTriggerTime());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailed(results, e, e.toString());
            }
            if (resultListener != null) {
                resultListener.onFail(e);
            }
        }
    }
}
