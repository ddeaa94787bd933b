package com.dorvinia.lizhifm.network.checker.callback;

/**
 * Told of each address a check type (0 http, 1 tcp, 2 ssl, 3 traceroute, 4 resolve) reaches.
 */
public interface NetCheckerProgressListener {
    void progress(int checkType, Object subType, int currentStep, int totalStep, String msg);
}
