package com.dorvinia.lizhifm.utilities;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

/**
 * Any static use loads the library first, so the native methods below resolve only after loading
 * succeeds.
 */
public class NativeUtils {
    // Loads the 'native_utils' library when the class is first used.
    static {
    	LibraryLoader.loadLibrary("native_utils");
    }
    
    /**
     * Native methods implemented by the 'native_utils' library.
     */
    public static native boolean rename(String path, String render);
    public static native int abcd(String name, int num);
}
