/*
 * Tests a network result's type and error code to decide whether the request ran to completion.
 */
package com.dorvinia.lizhifm.voicebusiness.common.utils;

public class NetResultUtil {
    /**
     * 成功指的是整个流程跑完了，不管业务层结果如何
     */
    public static boolean isSuccessCode(int netType, int errCode) {
        // Both parts must hold. For example, (0, 245) and (4, 0) give true, while (0, 246) and (1,
        // 0) give false.
        return (netType == 0 || netType == 4)
                && errCode < 246;
    }
}
