package com.dorvinia.lizhifm.rds;

/**
 * Gives the agent that reports go through.
 */
public interface IRdsAgentFactory {
    RdsAgent getRdsAgent();
}
