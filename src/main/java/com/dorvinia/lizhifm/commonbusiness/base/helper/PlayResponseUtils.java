/*
 * Returns true only for errType 0 or 4 with errCode below 246.
 */
package com.dorvinia.lizhifm.commonbusiness.base.helper;

public class PlayResponseUtils {
    public static boolean isSuccessResponse(int errType, int errCode) {
        return (errType == 0 || errType == 4) && errCode < 246;
    }
}
