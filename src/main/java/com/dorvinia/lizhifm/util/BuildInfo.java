/*
 * Returns a fixed revision string built into the class.
 */
package com.dorvinia.lizhifm.util;

public class BuildInfo {
        /**
         * @return the revision
         */
        public static String getRevision() {
                return "9da90b8";
        }
}
