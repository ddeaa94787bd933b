/*
 * Holds one publicly assignable CdnIpList reference, null until something sets it.
 */
package com.dorvinia.lizhifm.network.cdn;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 持有Cdn返回的ip列表
 */
@NBSInstrumented
public class CdnIpHolder {

    public CdnIpList ipList;

}
