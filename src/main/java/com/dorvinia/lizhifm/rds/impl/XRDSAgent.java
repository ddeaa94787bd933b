/*
 * Adapts the static RDSAgent API to the RdsAgent interface. Each method forwards its arguments
 * unchanged to the static method of the same name, so callers can hold an instance and swap it for
 * another implementation such as the no-op agent.
 */
package com.dorvinia.lizhifm.rds.impl;

import android.content.Context;

import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.rds.RdsAgent;

public class XRDSAgent implements RdsAgent {
    @Override
    public void init(long AdHopePid, long cid, String deviceId, String rdsHttpUrl) {
        RDSAgent.init(AdHopePid,cid,deviceId,rdsHttpUrl);
    }

    @Override
    public void postEvent(Context ctx, String uid, String identify, int mAdHopePid) {
        RDSAgent.postEvent(ctx,uid,identify,mAdHopePid);
    }

    @Override
    public void setMyip(String myip) {
        RDSAgent.setMyip(myip);
    }

    @Override
    public void postArchivedData(Context ctx) {
        RDSAgent.postArchivedData(ctx);
    }
}
