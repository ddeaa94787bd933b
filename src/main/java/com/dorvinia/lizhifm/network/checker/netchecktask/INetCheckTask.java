package com.dorvinia.lizhifm.network.checker.netchecktask;

/**
 * A network check job that runs on its own once executed.
 */
public interface INetCheckTask {
    void executeNetTask();
}
