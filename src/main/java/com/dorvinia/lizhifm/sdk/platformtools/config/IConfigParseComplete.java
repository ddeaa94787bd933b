package com.dorvinia.lizhifm.sdk.platformtools.config;

/**
 * Hears that AppConfig has parsed the server's config.
 */
public interface IConfigParseComplete {
    void onAppConfigParse();
}
