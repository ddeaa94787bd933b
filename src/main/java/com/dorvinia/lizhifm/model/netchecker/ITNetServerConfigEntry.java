package com.dorvinia.lizhifm.model.netchecker;

/**
 * The "ITNetServerConfig" object of the server config, kept as Gson reads it; no setting of it is
 * read yet.
 */
public class ITNetServerConfigEntry {
}
