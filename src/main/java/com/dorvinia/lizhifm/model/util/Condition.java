package com.dorvinia.lizhifm.model.util;

/**
 * Where an image dialog may show: on which platform, and there for which channels, carriers and builds.
 */
public class Condition {
    public Platform platform;

    public static class Platform {
        public Android android;
    }
}
