/*
 * Runs a network check whose address data holds only a resolve entry for localhost. It checks that
 * progress callbacks arrive on the main looper and that the check ends with a report naming the
 * host and its text. The app context, storage paths and account storage are set up first. The test
 * then idles the main looper every 20 ms until a report and a progress call are both seen, or 30
 * seconds pass.
 */
package com.dorvinia.lizhifm.network.checker.netchecktask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckCallback;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetCheckTaskTest {

    @Test
    public void theChecksProgressReachesTheMainThreadAndTheCheckEndsWithItsReport() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        // Records, for each progress call, whether it ran on the main looper.
        final List<Boolean> progressOnMain = new ArrayList<>();
        final String[] report = new String[1];
        NetCheckTask task = new NetCheckTask(RuntimeEnvironment.getApplication(), new NetCheckCallback() {
            @Override public void onNetDisconn(String msg) { }
            @Override public void onCheckTypeChange(int checkType, String msg) { }
            @Override public void loadCheckAddressBean(CheckAddressBean bean, String address) { }
            @Override public void onStart() { }
            // A failure also fills the report, prefixed "failed", so the assertion message below
            // shows the failure's info.
            @Override public void onFailed(JSONObject results, Exception e, String info) { report[0] = "failed " + info; }

            @Override
            public void netCheckProgress(int checkType, Object subType, int currentStep, int totalStep, String msg) {
                progressOnMain.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onSuccess(JSONObject results, String info, String checkAddress) {
                report[0] = info;
            }
        });
        // The http, tcp, ssl and traceroute lists are empty, leaving one resolve of localhost with
        // text "local".
        task.setCheakAddressData(new Gson().fromJson("{\"http\":[],\"tcp\":[],\"ssl\":[],\"traceroute\":[],"
                + "\"resolve\":[{\"host\":\"localhost\",\"text\":\"local\"}]}", CheckAddressBean.class));

        task.executeNetTask();
        long deadline = System.currentTimeMillis() + 30000;
        // idle runs what is queued on the main looper, and the sleep gives other threads time to
        // work between rounds.
        while ((report[0] == null || progressOnMain.isEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // report[0] is also the assertion message, and a null report after the timeout throws a
        // NullPointerException here instead of failing the assertion.
        assertTrue(report[0], report[0].contains("localhost(local)"));
        // Exactly one progress call is expected for this single resolve check.
        assertEquals(1, progressOnMain.size());
        assertTrue(progressOnMain.get(0));
    }
}
