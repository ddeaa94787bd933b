/*
 * Registers and unregisters module service implementations in the shared component Router, using
 * the service interface's simple class name as the key. One lazily created instance holds the
 * reference from Router.getInstance().
 */
package com.dorvinia.lizhifm.common.base.router;

import com.luojilab.component.componentlib.router.Router;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 服务注册管理（注册和取消注册服务）
 */
public class RouterService {

    private Router router;

    private RouterService() {
        router = Router.getInstance();
    }

    /**
     * Holder idiom: the JVM creates the single instance during this class's initialization, which
     * first happens on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final RouterService instance = new RouterService();
    }

    public static RouterService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 注册服务
     *
     * @param tClass 类
     * @param imp    服务实现IBaseService接口
     * @param <T>    服务对象，继承自IBaseService
     */
    public <T extends IBaseService> void addService(Class<T> tClass, T imp) {
        LogUtils.debug("LZRouterService addService name = %s   imp = %s", tClass.getSimpleName(), imp);
        // The key is getSimpleName only, so interfaces with the same simple name in different
        // packages share one key. ServiceLocator.getService2 must look up with the same key. A
        // null tClass throws NullPointerException already at the log line.
        router.addService(tClass.getSimpleName(), imp);
    }


    /**
     * 取消服务注册
     *
     * @param tClass 类
     * @param <T>    继承自IBaseService
     */
    public <T extends IBaseService> void removeService(Class<T> tClass) {
        LogUtils.debug("LZRouterService removeService name = %s   ", tClass.getSimpleName());
        router.removeService(tClass.getSimpleName());
    }
}
