/*
 * Lazily binds to StaticRdsAgentBinder on the first call to getIRdsAgentFactory, recording the
 * outcome in a volatile state code that later calls read without locking. Outside Android, binding
 * first scans the class path for duplicate binder classes and reports them. It then loads the
 * binder and checks its requested API version against the compatibility list. If the binder class
 * cannot be found, a no-op factory is used instead; other errors are rethrown, and a recorded
 * failed state makes later calls throw. getRdsAgent simply asks the chosen factory for its agent.
 */
package com.dorvinia.lizhifm.rds;

import com.dorvinia.lizhifm.rds.helper.NOPRdsAgentFactory;
import com.dorvinia.lizhifm.rds.helper.Util;
import com.dorvinia.lizhifm.rds.impl.StaticRdsAgentBinder;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * RdsAgentFactory类是rds的静态绑定工厂
 */
public class RdsAgentFactory {

    /**
     * isAndroid reads this property through Util.safeGetSystemProperty and looks for "android" in
     * it, ignoring case.
     */
    static final String JAVA_VENDOR_PROPERTY = "java.vendor.url";
    static final int UNINITIALIZED = 0;                     // 未初始化
    static final int ONGOING_INITIALIZATION = 1;            // 初始化中
    static final int FAILED_INITIALIZATION = 2;             // 初始化失败
    static final int SUCCESSFUL_INITIALIZATION = 3;         // 初始化成功
    /**
     * Set when the binder class is missing; requests are then served by NOP_FALLBACK_FACTORY.
     */
    static final int NOP_FALLBACK_INITIALIZATION = 4;

    /**
     * Volatile so the unlocked first check in getIRdsAgentFactory sees values written inside the
     * lock. The state moves from UNINITIALIZED to ONGOING_INITIALIZATION and then to one of the
     * other codes.
     */
    static volatile int INITIALIZATION_STATE = UNINITIALIZED;        // 初始化的状态码
    static final NOPRdsAgentFactory NOP_FALLBACK_FACTORY = new NOPRdsAgentFactory();
    /**
     * A binder's version matches when it starts with any entry, so "1.0" and "1.0.5" both pass.
     */
    private final static String[] API_COMPATIBILITY_LIST = new String[]{"1.0"};
    /**
     * Resource path used to find every copy of the binder class on the class path; it must mirror
     * the binder's package and class name.
     */
    private static String STATIC_RdsAgent_BINDER_PATH = "com/dorvinia/lizhifm/rds/impl/StaticRdsAgentBinder.class";

    private RdsAgentFactory () {}

    /**
     * Returning to UNINITIALIZED makes the next getIRdsAgentFactory call run binding again.
     */
    static void reset() {
        INITIALIZATION_STATE = UNINITIALIZED;
    }

    /**
     * The version is checked only after a successful bind, never after the NOP fallback.
     */
    private final static void performInitialization() {
        bind();
        if (INITIALIZATION_STATE == SUCCESSFUL_INITIALIZATION) {
            versionSanityCheck();
        }
    }

    /**
     * A NoClassDefFoundError message may name the class in slash or dot form, so both are tested;
     * a null message counts as no match.
     */
    private static boolean messageContainsStaticBinder(String msg) {
        if (msg == null)
            return false;
        else if (msg.contains("com/dorvinia/lizhifm/rds/impl/StaticRdsAgentBinder")) {
            return true;
        } else if (msg.contains("com.dorvinia.lizhifm.rds.impl.StaticRdsAgentBinder")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 绑定
     * 1. 非Android环境下查找所有 StaticRdsAgentBinder 并报告多重绑定
     * 2. 加载 StaticRdsAgentBinder
     */
    private final static void bind() {
        // Stays null on Android, which makes reportActualBinding skip its report.
        Set<URL> staticBinderPathSet = null;
        try {
            if (!isAndroid()) {
                staticBinderPathSet = findPossibleStaticRdsAgentBinderPathSet();
                reportMultipleBindingAmbiguity(staticBinderPathSet);
            }
            // the next line does the binding
            StaticRdsAgentBinder.getSingleton();
            // Reached only if getSingleton returned without throwing.
            INITIALIZATION_STATE = SUCCESSFUL_INITIALIZATION;
            reportActualBinding(staticBinderPathSet);
        } catch (NoClassDefFoundError e) {
            String msg = e.getMessage();
            // Only a missing binder leads to the NOP fallback; any other missing class is reported
            // as a failed binding and rethrown.
            if (messageContainsStaticBinder(msg)) {
                INITIALIZATION_STATE = NOP_FALLBACK_INITIALIZATION;
                Util.report("Failed to load class \"com.dorvinia.lizhifm.rds.impl.StaticRdsAgentBinder\".");
                Util.report("Defaulting to no-operation (NOP) RdsAgent implementation");
            } else {
                failedBinding(e);
                throw e;
            }

        } catch (NoSuchMethodError e) {
            String msg = e.getMessage();
            // The state becomes FAILED_INITIALIZATION only when the message contains this
            // getSingleton signature; otherwise it stays ONGOING_INITIALIZATION, so later calls
            // get the NOP factory. The error is rethrown in both cases.
            if (msg != null && msg.contains("org.rds.impl.StaticRdsAgentBinder.getSingleton()")) {
                INITIALIZATION_STATE = FAILED_INITIALIZATION;
            }
            throw e;
        } catch (Exception e) {
            failedBinding(e);
            // Wrapped so callers see an unchecked exception that keeps the original as its cause.
            throw new IllegalStateException("Unexpected initialization failure", e);
        }
    }

    /**
     * Marks the failure, so every later getIRdsAgentFactory call throws until reset.
     */
    static void failedBinding(Throwable t) {
        INITIALIZATION_STATE = FAILED_INITIALIZATION;
        Util.report("Failed to instantiate rds RdsAgentFactory", t);
    }

    private final static void versionSanityCheck() {
        try {
            String requested = StaticRdsAgentBinder.REQUESTED_API_VERSION;

            boolean match = false;
            for (String aPAI_COMPATIBILITY_LIST : API_COMPATIBILITY_LIST) {
                if (requested.startsWith(aPAI_COMPATIBILITY_LIST)) {
                    match = true;
                }
            }
            // A mismatch is only reported; the binding state stays successful.
            if (!match) {
                Util.report("The requested version " + requested
                        + " by your rds binding is not compatible with "
                        + Arrays.asList(API_COMPATIBILITY_LIST).toString());
            }
        } catch (NoSuchFieldError nsfe) {
            // binder does not declare REQUESTED_API_VERSION: skip the compatibility check
        } catch (Throwable e) {
            // we should never reach here
            Util.report("Unexpected problem occured during version sanity check", e);
        }
    }

    /**
     * Uses this class's own loader, or the system loader when that is null. The LinkedHashSet
     * keeps discovery order and drops repeated URLs. On IOException the error is reported and
     * whatever was gathered so far is returned.
     */
    static Set<URL> findPossibleStaticRdsAgentBinderPathSet() {
        Set<URL> pathSet = new LinkedHashSet<URL>();
        try {
            ClassLoader loggerFactoryClassLoader = RdsAgentFactory.class.getClassLoader();
            Enumeration<URL> paths;
            if (loggerFactoryClassLoader == null) {
                paths = ClassLoader.getSystemResources(STATIC_RdsAgent_BINDER_PATH);
            } else {
                paths = loggerFactoryClassLoader.getResources(STATIC_RdsAgent_BINDER_PATH);
            }
            while (paths.hasMoreElements()) {
                URL path = paths.nextElement();
                pathSet.add(path);
            }
        } catch (IOException ioe) {
            Util.report("Error getting resources from path", ioe);
        }
        return pathSet;
    }

    private static boolean isAmbiguousStaticRdsAgentBinderPathSet(Set<URL> binderPathSet) {
        // Two or more distinct URLs count as ambiguous; zero or one is not reported.
        return binderPathSet.size() > 1;
    }

    private static void reportMultipleBindingAmbiguity(Set<URL> binderPathSet) {
        if (isAmbiguousStaticRdsAgentBinderPathSet(binderPathSet)) {
            Util.report("Class path contains multiple rds bindings.");
            Iterator<URL> iter = binderPathSet.iterator();
            while (iter.hasNext()) {
                URL path = iter.next();
                Util.report("Found binding in [" + path + "]");
            }
        }
    }

    private static boolean isAndroid() {
        String vendor = Util.safeGetSystemProperty(JAVA_VENDOR_PROPERTY);
        // A missing property is treated as non-Android, so the class path scan runs.
        if (vendor == null) {
            return false;
        } else {
            return vendor.toLowerCase().contains("android");
        }
    }

    private static void reportActualBinding(Set<URL> staticBinderPathSet) {
        // The binding actually used is named only when several candidates were reported.
        if (staticBinderPathSet != null && isAmbiguousStaticRdsAgentBinderPathSet(staticBinderPathSet)) {
            Util.report("Actual binding is of type [" + StaticRdsAgentBinder.getSingleton().getRdsAgentFactoryClassStr() + "]");
        }
    }

    /**
     * Only the first caller runs performInitialization, holding the class lock; concurrent callers
     * that also saw UNINITIALIZED wait on the lock and then read the final state. A caller that
     * sees ONGOING_INITIALIZATION gets the NOP factory instead of blocking, for example one that
     * re-enters from inside binding on the same thread.
     */
    public static IRdsAgentFactory getIRdsAgentFactory() {
        if (INITIALIZATION_STATE == UNINITIALIZED) {
            synchronized (RdsAgentFactory.class) {
                if (INITIALIZATION_STATE == UNINITIALIZED) {
                    INITIALIZATION_STATE = ONGOING_INITIALIZATION;
                    performInitialization();
                }
            }
        }
        switch (INITIALIZATION_STATE) {
            case SUCCESSFUL_INITIALIZATION:
                return StaticRdsAgentBinder.getSingleton().getRdsAgentFactory();
            case NOP_FALLBACK_INITIALIZATION:
                return NOP_FALLBACK_FACTORY;
            case FAILED_INITIALIZATION:
                throw new IllegalStateException("Failed to init!");
            case ONGOING_INITIALIZATION:
                return NOP_FALLBACK_FACTORY;
        }
        // Reached only if the state holds a value that none of the cases cover.
        throw new IllegalStateException("Unreachable code");
    }

    public static RdsAgent getRdsAgent() {
        return getIRdsAgentFactory().getRdsAgent();
    }

}
