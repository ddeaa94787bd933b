/*
 * Broadcasts a log-flush action that carries the sender's process id, so receivers in other
 * processes can flush their buffers.
 */
package com.dorvinia.lizhifm.commonbusiness.logan;

import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class LoganFlushHelper {

    public static void sendFlushBroadcast(){
        Intent flushIntent = new Intent("com.dorvinia.lizhifm.logan.flush");
        flushIntent.putExtra("processId", android.os.Process.myPid());
        AppContext.getContext().sendBroadcast(flushIntent);
    }
}
