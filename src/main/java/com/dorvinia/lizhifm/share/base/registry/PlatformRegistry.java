/*
 * Holds one shared BasePlatform instance per numbered slot in a lazily created singleton. The
 * setters fill the slots, and injectAll asks PluginInjector to run an "inject" method on each
 * named class. Each obtain method writes the given config into its slot's instance and returns
 * that same object, so every caller shares it and a later call reconfigures it for all. A slot's
 * setter must have run before its obtain method, because the field stays null until then.
 */
package com.dorvinia.lizhifm.share.base.registry;

import com.dorvinia.lizhifm.share.base.utils.PluginInjector;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;

public class PlatformRegistry {
    /**
     * volatile makes sure a thread reading the field outside the lock sees a fully built instance.
     */
    private volatile static PlatformRegistry instance;

    private PlatformRegistry() {

    }

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists. The second
     * check stops two threads that both saw null from creating two instances.
     */
    public static PlatformRegistry getInstance() {
        if (instance == null) {
            synchronized (PlatformRegistry.class) {
                if (instance == null) {
                    instance = new PlatformRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Each call passes a class name and the method name "inject" to PluginInjector. What happens
     * for a class that is not present depends on PluginInjector.
     */
    public void injectAll() {
        PluginInjector.inject("com.dorvinia.lizhifm.lp.DoubanInject", "inject");
        PluginInjector.inject("com.dorvinia.lizhifm.lp.WeixinInject", "inject");
        PluginInjector.inject("com.dorvinia.lizhifm.lp.QZoneInject", "inject");
        PluginInjector.inject("com.dorvinia.lizhifm.lp.QQInject", "inject");
        PluginInjector.inject("com.dorvinia.lizhifm.lp.SinaInject", "inject");
        PluginInjector.inject("com.dorvinia.lizhifm.lp.GoogleInject", "inject");
        PluginInjector.inject("com.dorvinia.lizhifm.lp.FaceBookInject", "inject");
        PluginInjector.inject("com.dorvinia.lizhifm.lp.InstagramInject", "inject");
    }

    private BasePlatform platformType6;

    public void setPlatformType6(BasePlatform platformType6) {
        this.platformType6 = platformType6;
    }

    private BasePlatform platformType22;

    public void setPlatformType22(BasePlatform platformType22) {
        this.platformType22 = platformType22;
    }

    private BasePlatform platformType23;
    public void setPlatformType23(BasePlatform platformType23) {
        this.platformType23 = platformType23;
    }

    private BasePlatform platformType5;
    public void setPlatformType5(BasePlatform platformType5) {
        this.platformType5 = platformType5;
    }

    private BasePlatform platformType1;
    public void setPlatformType1(BasePlatform platformType1) {
        this.platformType1 = platformType1;
    }

    private BasePlatform platformType24;
    public void setPlatformType24(BasePlatform platformType24) {
        this.platformType24 = platformType24;
    }

    /**
     * Returns the shared instance itself, not a copy, after setConfig has changed its state in
     * place.
     */
    public BasePlatform obtainPlatformType22(BasePlatform.PlatformConfig config, int flagFromProjectInfo) {
        platformType22.setConfig(config, flagFromProjectInfo);
        return platformType22;
    }

    public BasePlatform obtainPlatformType23(BasePlatform.PlatformConfig config, int flagFromProjectInfo) {
        platformType23.setConfig(config, flagFromProjectInfo);
        return platformType23;
    }

    public BasePlatform obtainPlatformType5(BasePlatform.PlatformConfig config, int flagFromProjectInfo) {
        platformType5.setConfig(config, flagFromProjectInfo);
        return platformType5;
    }

    public BasePlatform obtainPlatformType1(BasePlatform.PlatformConfig config, int flagFromProjectInfo) {
        platformType1.setConfig(config, flagFromProjectInfo);
        return platformType1;
    }

    public BasePlatform obtainPlatformType24(BasePlatform.PlatformConfig config, int flagFromProjectInfo) {
        platformType24.setConfig(config, flagFromProjectInfo);
        return platformType24;
    }

    public BasePlatform obtainPlatformType6(BasePlatform.PlatformConfig config, int flagFromProjectInfo) {
        platformType6.setConfig(config, flagFromProjectInfo);
        return platformType6;
    }
}
