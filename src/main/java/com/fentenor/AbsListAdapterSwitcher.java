/*
 * Replaces an AbsListView's adapter at runtime with a generated subclass of that adapter's own
 * class, whose getView goes to an AbsListAdapterInterceptor carrying the given ViewBeans. The
 * subclass is built with ByteBuddy and loaded through an Android wrapping strategy backed by a
 * private app directory. It is then instantiated and filled with the original's field values
 * through ObjectCopier. The original stays the data source: a DataSetObserver on it copies its
 * fields into the proxy again on each change. isProxyAdapter stops a second switch and skips
 * adapters that cannot be subclassed.
 */
package com.fentenor;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.fentenor.adhocsdk.AdhocTracker;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.ClassFileVersion;
import net.bytebuddy.NamingStrategy;
import net.bytebuddy.android.AndroidClassLoadingStrategy;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.matcher.ElementMatchers;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

public class AbsListAdapterSwitcher {

    private static HashMap<String, ArrayList<Object>> objectCache = new HashMap<>();

    /**
     * Looks up the string resource by name in the SDK context's package; getIdentifier returns 0
     * when no such resource exists. The id is used as the view tag key that stores the original
     * adapter.
     */
    public static int getEditorInStringId() {
        return AdhocTracker.sAdhocContext.getResources()
                .getIdentifier("adhoc_tester_editor_in", "string",
                        AdhocTracker.sAdhocContext.getPackageName());
    }

    private static ClassLoadingStrategy<ClassLoader> createStrategy(Activity activity) {
        // getDir creates the directory if needed, under the app's private data. The wrapping
        // strategy writes the generated classes there before loading them.
        File file = activity.getDir("AdhocSdkClassDir", Context.MODE_PRIVATE);
        AbsStrategyFactory.AbsDefaultStrategyFactory strategyFactory = new AbsStrategyFactory.AbsDefaultStrategyFactory();
        return strategyFactory.createStrategy(file);
    }

    public static void switchAdapter(final Activity activity, final AbsListView view, final ViewBeans absListBean) {
        try {
            if (view != null && !isProxyAdapter(view)) {
                final ListAdapter adapter = view.getAdapter();
                // The proxy gets a shallow copy of the adapter's fields only once. When the
                // original reports a change, its fields are copied again into the proxy while the
                // view still holds it, so the proxy sees replaced data references.
                final ListAdapter[] proxyHolder = new ListAdapter[1];
                // proxyHolder[0] stays null until the proxy is installed, so a change reported
                // before installation copies nothing. A change reported after the view has moved
                // to another adapter also copies nothing, because of the identity check.
                final DataSetObserver observer = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        AdhocLog.error("AbsListAdapterSwitcher", "onChanged -------- ");
                        if (view == null) return;
                        if (proxyHolder[0] != null && view.getAdapter() == proxyHolder[0]) {
                            AdhocLog.error("AbsListAdapterSwitcher", "isProxyAdapter -------- object is null");
                            // 复制属性
                            new ObjectCopier().copyFields(adapter, view.getAdapter());
                        } else {
                            AdhocLog.error("AbsListAdapterSwitcher", "isProxyAdapter -------- object is not null");
                        }
                    }
                };
                // Both the class-loading directory and the class loader come from the activity, so
                // without one the view keeps its adapter.
                if (activity != null) {
                    ClassLoadingStrategy<ClassLoader> strategy = createStrategy(activity);
                    if (strategy == null) {
                        AdhocLog.warn("Can not create an AndroidClassLoadingStrategy.");
                    } else {
                        // The random naming strategy puts "AdhocDC" into the generated class name,
                        // which is what isProxyAdapter later uses to recognize a proxy.
                        AbsListAdapterInterceptor methodDelegator = new AbsListAdapterInterceptor(adapter);
                        methodDelegator.setAbsListBean(absListBean);
                        // generated subclass of the adapter whose getView is delegated to the interceptor
                        Class<?> proxyClass = new ByteBuddy(ClassFileVersion.JAVA_V6).with(new NamingStrategy.SuffixingRandom("AdhocDC"))
                                .subclass(adapter.getClass())
                                .method(ElementMatchers.named("getView"))
                                .intercept(MethodDelegation.to(methodDelegator))
                                .make()
                                .load(activity.getClass().getClassLoader(), strategy)
                                .getLoaded();

                        ObjectCopier copier = new ObjectCopier();
                        // The copy is shallow, so the proxy and the original share the same list
                        // and other referenced objects. A null result means the instance could not
                        // be created.
                        ListAdapter array = (ListAdapter) copier.createAndCopy(proxyClass, adapter);
                        AdhocLog.error("runable", "switch adapter abslist");
                        // Install first, then record the proxy in the holder, then register the
                        // observer, so the first onChanged already finds the holder set. The
                        // original adapter is also kept as a tag on the view under the editor
                        // string id.
                        if (array != null && !activity.isFinishing()) {
                            AdhocViewReflect.setAbsListAdapter(view, array);
                            proxyHolder[0] = array;
                            adapter.registerDataSetObserver(observer);
                            view.setTag(getEditorInStringId(), adapter);
                            AdhocLog.error("AbsListAdapterSwitcher", "swizzleListViewAdapter -------- 11111");
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }

    // 是否是代理adapter
    public static boolean isProxyAdapter(final AbsListView listView) {
        AdhocLog.error("runable", "check is ProxyAdapter" );
        ListAdapter adapter = listView.getAdapter();
        boolean isFinal = false;
        if (adapter != null) {
            // A final class cannot be subclassed, so it is treated as "already handled" and
            // skipped.
            isFinal = Modifier.isFinal(adapter.getClass().getModifiers());
            if (isFinal) AdhocLog.warn("have final AdapterClass ");
        }
        // True for no adapter, a final class, a generated proxy, or the preference list adapter;
        // in each case switchAdapter leaves the view alone.
        return adapter == null
                || isFinal
                || adapter.getClass().getName().contains("AdhocDC")
                || adapter.getClass().getName().equals("android.preference.PreferenceGroupAdapter");
    }

    /**
     * Factory for the class-loading strategy; the default wraps the given directory in an
     * AndroidClassLoadingStrategy.
     */
    public interface AbsStrategyFactory {

        class AbsDefaultStrategyFactory implements AbsStrategyFactory {

            public ClassLoadingStrategy<ClassLoader> createStrategy(final File file) {
                return new AndroidClassLoadingStrategy.Wrapping(file);
            }
        }

    }

}
