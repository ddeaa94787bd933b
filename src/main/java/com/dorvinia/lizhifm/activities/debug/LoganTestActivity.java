/*
 * Debug screen with four buttons for exercising LzLogger. Two write a batch of error-level log
 * lines on the IO executor and then flush. One sends a flush broadcast and then requests a log
 * upload, and one crashes the app on purpose. onClick dispatches by view id, and the lifecycle
 * overrides only wrap the base calls in NBS instrumentation hooks.
 */
package com.dorvinia.lizhifm.activities.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.logan.LoganFlushHelper;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.util.List;
import java.util.UUID;

@NBSInstrumented
public class LoganTestActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Public field of the NBS trace type; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    private Button printMessageButton;

    private Button printMessagesButton;

    private Button sendFileButton;

    private Button crashButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing start and exitMethod bracket the whole onCreate body. The button ids must
        // exist in activity_logan_test, or findViewById returns null and setOnClickListener fails.
        NBSTraceEngine.startTracing(getClass().getName());
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_logan_test);
            printMessageButton = (Button) findViewById(R.id.print_file_message);
            printMessagesButton = (Button) findViewById(R.id.print_file_messages);
            sendFileButton = (Button) findViewById(R.id.send_logan_file);
            crashButton=(Button) findViewById(R.id.logan_crash);
            printMessageButton.setOnClickListener(this);
            printMessagesButton.setOnClickListener(this);
            sendFileButton.setOnClickListener(this);
            crashButton.setOnClickListener(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.print_file_message:
                // Writes 5 lines; the next case writes 10000.
                printLoganMessages(5);
                break;
            case R.id.print_file_messages:
                printLoganMessages(10000);
                break;
            case R.id.send_logan_file:
                sendLoganFile();
                break;
            case R.id.logan_crash:
                // 故意触发崩溃，用于测试
                List array=null;
                // The NullPointerException escapes onClick, so onClickEventExit below is not
                // reached on this path.
                array.add("jdkjkfd");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void printLoganMessages(final int count){
        // Runs on the IO executor, so even the 10000-line batch stays off the main thread. Any
        // exception is printed, and the remaining lines and the flush are skipped.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Counts from 1 through count inclusive. For count 5 this logs five lines of
                    // the form 'ab12cd34>>1' through '>>5' under the LoganTask tag, then a summary
                    // line, then flushes.
                    for (int i=1;i<=count;i++){
                        LzLogger.tag("LoganTask").e(getUUIDRandom()+">>"+String.valueOf(i));
                    }
                    LzLogger.tag("LoganTask").e(String.valueOf(count)+"条数据打印完毕！");
                    LzLogger.flush();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    private void sendLoganFile(){
        // The flush broadcast is sent before uploadLogs. A failure in it is only printed, so the
        // upload request is still made.
        notifyFlush();
        LzLogger.uploadLogs(System.currentTimeMillis(), 16, false, false);
    }

    public  void notifyFlush() {

        try {
            LoganFlushHelper.sendFlushBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUUIDRandom(){
        // A random UUID's string starts with 8 hex digits, so this returns those 8 characters as a
        // short random prefix for each line.
        return UUID.randomUUID().toString().substring(0,8);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below only report the event to NBS hooks around the
        // normal super call.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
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
