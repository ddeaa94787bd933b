/*
 * RdsAgent implementation whose four methods do nothing. The shared NOP_RDS_AGENT instance can
 * fill any place that needs an agent but must not initialise or send anything.
 */
package com.dorvinia.lizhifm.rds.helper;

import android.content.Context;

import com.dorvinia.lizhifm.rds.RdsAgent;

public class NOPRdsAgent implements RdsAgent {

    public final static NOPRdsAgent NOP_RDS_AGENT=new NOPRdsAgent();

    @Override
    public void init(long AdHopePid, long cid, String deviceId, String rdsHttpUrl) {

    }

    @Override
    public void postEvent(Context ctx, String uid, String identify, int mAdHopePid) {

    }

    @Override
    public void setMyip(String myip) {

    }

    @Override
    public void postArchivedData(Context ctx) {

    }
}
