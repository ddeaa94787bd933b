/*
 * Swaps a RecyclerView's adapter for a generated subclass of that adapter's own class, whose
 * onBindViewHolder goes to a RecyclerAdapterInterceptor. The original is read reflectively from
 * RecyclerView's private mAdapter field. The proxy is generated with ByteBuddy, loaded from a
 * private app directory, instantiated and filled by ObjectCopier, then linked back to the
 * interceptor and installed with AdhocViewReflect. An observer on the original copies its fields
 * into the proxy on onChanged, while the interceptor copies the other way at edge positions,
 * keeping the two in step. isProxyAdapter stops an adapter from being wrapped twice.
 */
package com.fentenor;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.ClassFileVersion;
import net.bytebuddy.NamingStrategy;
import net.bytebuddy.android.AndroidClassLoadingStrategy;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.matcher.ElementMatchers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerAdapterSwitcher {


    private static HashMap<String, ArrayList<Object>> cache = new HashMap<>();

    /**
     * Returns null when mAdapter cannot be found or read; both failures are only logged.
     */
    public static RecyclerView.Adapter getExistingAdapter(RecyclerView view) {
        Field field = null;
        RecyclerView.Adapter existingAdapter = null;
        try {
            field = ReflectUtil.findDeclaredField(RecyclerView.class, "mAdapter");
        } catch (NoSuchFieldException e) {
            AdhocLog.printError(e);
        }
        if (field == null) {
            AdhocLog.error("RecyclerAdapterSwitcher", "swizzleRecyclerViewAdapter -------- " + "field is null.");
            return null;
        } else {
            try {
                existingAdapter = (RecyclerView.Adapter) ReflectUtil.getFieldValue(field, view);
            } catch (IllegalAccessException e) {
                AdhocLog.printError(e);
            }
        }
        return existingAdapter;
    }

    private static ClassLoadingStrategy<ClassLoader> createStrategy(Activity activity) {
        // Generated classes are written under this private directory, which getDir creates when
        // absent.
        File file = activity.getDir("AdhocSdkClassDir", Context.MODE_PRIVATE);
        AdhocLog.info("file name " + file.getAbsolutePath());
        RecyclerStrategyFactory.RecyclerDefaultStrategyFactory strategyFactory = new RecyclerStrategyFactory.RecyclerDefaultStrategyFactory();
        return strategyFactory.createStrategy(file);
    }

    public static void switchAdapter(final Activity activity, final RecyclerView view, final ViewBeans absListBean) {
        try {
            if (!isProxyAdapter(view)) {
                final RecyclerView.Adapter existingAdapter = getExistingAdapter(view);
                final RecyclerView.Adapter[] installedProxy = new RecyclerView.Adapter[1];
                final RecyclerView.AdapterDataObserver observer;
                // Without an adapter there is nothing to subclass, so the method returns before
                // any class is generated.
                if (existingAdapter == null) {
                    AdhocLog.error("RecyclerAdapterSwitcher", "swizzleRecyclerViewAdapter -------- " + "existingAdapter is null");
                    return;
                } else {
                    // 设置监听
                    observer = new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            // The original's fields are copied only while the view still holds
                            // the proxy installed below. Only onChanged is handled, so item-range
                            // notifications trigger no copy.
                            super.onChanged();
                            AdhocLog.error("RecyclerAdapterSwitcher", "onChanged -------- ");
                            AdhocLog.error("RecyclerAdapterSwitcher", "isProxyAdapter -------- object is not null");
                            if (view.getAdapter() != installedProxy[0]) {
                                return;
                            }
                            // 复制属性，这里的 Adapter 是新的。
                            ObjectCopier copier = new ObjectCopier();
                            copier.copyFields(existingAdapter, view.getAdapter());
                        }
                    };
                }

                // The observer is registered only once the proxy is installed below.
                ClassLoadingStrategy<ClassLoader> strategy = createStrategy(activity);
                if (strategy == null) {
                    AdhocLog.warn("Can not create an AndroidClassLoadingStrategy.");
                } else {
                    // The interceptor holds the original adapter weakly; the generated class name
                    // contains "AdhocDC", which marks the view as switched for isProxyAdapter.
                    RecyclerAdapterInterceptor adapterInterceptor = new RecyclerAdapterInterceptor(existingAdapter, view);
                    adapterInterceptor.setAbsListBean(absListBean);
                    // generated subclass of the adapter whose onBindViewHolder is delegated to the interceptor
                    final Class<?> proxyClass = new ByteBuddy(ClassFileVersion.JAVA_V6).with(new NamingStrategy.SuffixingRandom("AdhocDC"))
                            .subclass(existingAdapter.getClass())
                            .method(ElementMatchers.named("onBindViewHolder"))
                            .intercept(MethodDelegation.to(adapterInterceptor))
                            .make()
                            .load(activity.getClass().getClassLoader(), strategy)
                            .getLoaded();

                    ObjectCopier copier = new ObjectCopier();
                    // Shallow copy: the proxy starts with the original's field values and shares
                    // the objects they point to.
                    RecyclerView.Adapter newAdapter = (RecyclerView.Adapter) copier.createAndCopy(proxyClass, existingAdapter);
                    if (newAdapter != null) {
                        // The interceptor gets the proxy before installation, so its first
                        // edge-position copy has a source. The holder is set before the observer
                        // is registered, so the observer's identity check matches.
                        adapterInterceptor.setNewProxyAdapter(newAdapter);
                        installedProxy[0] = newAdapter;
                        // 将新的 adapter 设置给 view
                        AdhocViewReflect.setRecyclerAdapter(view, newAdapter);
                        existingAdapter.registerAdapterDataObserver(observer);
                    }
                    // Logged whether or not a proxy was installed.
                    AdhocLog.error("RecyclerAdapterSwitcher", "swizzleRecyclerViewAdapter: switch end.");
                }
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }

    public static boolean isProxyAdapter(RecyclerView view) {
        RecyclerView.Adapter existingAdapter = getExistingAdapter(view);
        AdhocLog.error("RecyclerAdapterSwitcher", "isProxyAdapter -------- existingAdapter is null?=" + (existingAdapter == null));
        boolean isFinal = false;
        if (existingAdapter != null) {
            isFinal = Modifier.isFinal(existingAdapter.getClass().getModifiers());
            AdhocLog.error("RecyclerAdapterSwitcher", "isProxyAdapter -------- existingAdapter name = " + existingAdapter.getClass().getName());
            if (isFinal) AdhocLog.warn("is final class");
        }
        // True for no adapter, a final class, or an already generated proxy; unlike the list
        // switcher, no adapter class is excluded by name.
        return existingAdapter == null || isFinal || existingAdapter.getClass().getName().contains("AdhocDC");
    }


    /**
     * Factory for the class-loading strategy; the default wraps the given directory in an
     * AndroidClassLoadingStrategy.
     */
    interface RecyclerStrategyFactory {

        class RecyclerDefaultStrategyFactory implements RecyclerStrategyFactory {

            public ClassLoadingStrategy<ClassLoader> createStrategy(File file) {
                return new AndroidClassLoadingStrategy.Wrapping(file);
            }
        }

    }
}
