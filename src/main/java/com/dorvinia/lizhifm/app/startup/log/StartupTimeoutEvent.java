package com.dorvinia.lizhifm.app.startup.log;

/**
 * A start-up task that took too long: its name, its cost in ms and the stage it ran in
 * ("appLoadCost" in the application project, "logoPageCost" in the entry project).
 */
public class StartupTimeoutEvent {
    public String name;
    public int cost;
    public String stage;
}
