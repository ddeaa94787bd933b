package com.dorvinia.lizhifm.rds.helper;

import com.dorvinia.lizhifm.rds.IRdsAgentFactory;
import com.dorvinia.lizhifm.rds.RdsAgent;

/**
 * Gives the agent that reports nothing, for when no agent is bound.
 */
public class NOPRdsAgentFactory implements IRdsAgentFactory {
    @Override
    public RdsAgent getRdsAgent() {
        return NOPRdsAgent.NOP_RDS_AGENT;
    }
}
