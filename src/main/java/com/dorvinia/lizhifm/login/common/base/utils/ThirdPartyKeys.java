package com.dorvinia.lizhifm.login.common.base.utils;

/**
 * Keys of the operator one-tap login SDKs and the privacy page the login screens link to. The
 * SDKs are stand-ins here (stubs/), so their app keys stay empty: no key is made up for them.
 */
public class ThirdPartyKeys {

    /** China Mobile quick login: app id and app key. */
    public static String clientId = "";
    public static String clientSecret = "";

    /** China Telecom quick login: partner id and api key. */
    public static String partnerId = "";
    public static String apiKey = "";

    /** The privacy policy, beside the fixed service agreement of LoginAgreementLayout. */
    public static String privacyUrl = "https://short.audioapp.example/agree/privacy.html";
}
