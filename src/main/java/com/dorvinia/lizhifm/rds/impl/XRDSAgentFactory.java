/*
 * Factory that hands out one shared XRDSAgent: every getRdsAgent call returns the same instance.
 */
package com.dorvinia.lizhifm.rds.impl;

import com.dorvinia.lizhifm.rds.IRdsAgentFactory;
import com.dorvinia.lizhifm.rds.RdsAgent;

public class XRDSAgentFactory implements IRdsAgentFactory {

    final static XRDSAgent SINGLE=new XRDSAgent();

    @Override
    public RdsAgent getRdsAgent() {
        return SINGLE;
    }
}
