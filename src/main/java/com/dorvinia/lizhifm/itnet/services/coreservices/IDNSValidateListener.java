package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * Told of the outcome of validating a connection the DNS gave.
 */
public interface IDNSValidateListener {
    void onConnectValidateSuccess(String checkInfo);

    void postAction(String info);
}
