/*
 * Handles a broadcast carrying the post-archived action by logging a warning and asking a shared
 * agent to post its archived data; any other broadcast is ignored.
 */
package com.dorvinia.lizhifm.itnet.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.rds.RdsAgent;
import com.dorvinia.lizhifm.rds.RdsAgentFactory;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 废弃
 */
@Deprecated
public class InterProcessReceiverPush extends BroadcastReceiver {
    final static org.slf4j.Logger logger = LoggerFactory.getLogger(InterProcessReceiverPush.class);
    /**
     * Obtained once when the class loads and shared by every receiver instance.
     */
    final static RdsAgent rdsAgent = RdsAgentFactory.getRdsAgent();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // A null intent or a null or empty action falls through with no log and no call.
            if (!StringUtils2.isEmpty(action)) {
                if (action.equals("com.dorvinia.lizhifm.rds.postarchived")) {
                    logger.warn("onReceive rds push pro post archived");
                    // Passes the context from AppContext, not the context argument handed to
                    // onReceive.
                    rdsAgent.postArchivedData(AppContext.getContext());
                }
            }

        }

    }
}
