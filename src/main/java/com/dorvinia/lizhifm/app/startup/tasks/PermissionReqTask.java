/*
 * Requests four runtime permissions: coarse location, external storage read and write, and phone
 * state. The task finishes through its completion handler only when the permission manager reports
 * back, whether granted or denied, so runTask returning does not mean the task is done.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.dorvinia.lizhifm.permission.Action;
import com.dorvinia.lizhifm.permission.PermissionManager;

import java.util.List;

import taskmanger.lizhifm.yibasan.com.alpha.CompleteHandler;
import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class PermissionReqTask extends Task {

    /**
     * Created at field initialization, so it already exists when the constructor registers it.
     */
    private CompleteHandler completeHandler = new CompleteHandler();
    private Context context;

    public PermissionReqTask(Context context) {
        super("PermissionReqTask");
        this.context = context;
        setCompleteHandler(completeHandler);
    }

    @Override
    public void runTask() {

        PermissionManager.with(context)
                .runtime()
                .permission(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.d("LzPermissionTAG", "onAction: " + data);
                        // Granted and denied both complete the task. If neither callback fires,
                        // the handler is never completed.
                        completeHandler.complete();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Log.d("LzPermissionTAG", "onAction: " + data);
                        completeHandler.complete();
                    }
                })
                .start();
    }
}
