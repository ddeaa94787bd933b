/*
 * Detects whether the design library's TextInputLayout class can be loaded, and caches the answer
 * in a volatile flag for later calls.
 */
package com.fentenor;

/**
 * Encapsulation class for TextInputLayout
 *
 */
public class TextInputChecker {

    private static final int SUPPORT_WITH_DESIGN = 1;
    private static final int NOT_SUPPORT = 2;
    private static volatile int cachedState = 0;

    private static void initState() {
        cachedState = hasTextInputLayout() ? SUPPORT_WITH_DESIGN
                : NOT_SUPPORT;
    }

    public static boolean isTextInputAvailable() {
        switch (cachedState) {

            case SUPPORT_WITH_DESIGN:
                return true;

            case NOT_SUPPORT:
                return false;

            default:
                initState();
                // On the first call, the class lookup runs once to store the state and once more
                // for the returned value; later calls only read the stored flag.
                return hasTextInputLayout();
        }
    }

    private static boolean hasTextInputLayout() {
        try {
            Class.forName("android.support.design.widget.TextInputLayout");
            return true;
        } catch (Throwable e) {
            AdhocLog.logError(e);
            return false;
        }
    }
}
