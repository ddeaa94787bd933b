package com.dorvinia.lizhifm.rds.impl;

import com.dorvinia.lizhifm.rds.IRdsAgentFactory;

/**
 * Binds RdsAgentFactory to the agent of this build, XRDSAgent.
 */
public class StaticRdsAgentBinder {
    /** The agent API version this binding serves. */
    public static final String REQUESTED_API_VERSION = "1.0";

    private static final StaticRdsAgentBinder SINGLETON = new StaticRdsAgentBinder();
    private final IRdsAgentFactory factory = new XRDSAgentFactory();

    public static StaticRdsAgentBinder getSingleton() {
        return SINGLETON;
    }

    public IRdsAgentFactory getRdsAgentFactory() {
        return factory;
    }

    public String getRdsAgentFactoryClassStr() {
        return XRDSAgentFactory.class.getName();
    }
}
