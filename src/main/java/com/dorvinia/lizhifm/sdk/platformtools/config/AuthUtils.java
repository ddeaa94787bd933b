/*
 * Maps an action bit mask to the highest configured auth level whose mask shares a bit with it,
 * checking level 3, then 2, then 1, and returning 0 when none match.
 */
package com.dorvinia.lizhifm.sdk.platformtools.config;

public class AuthUtils {

    public interface AuthAction {
    }

    public interface Levels {
    }

    static int getAuthLevel(int action) {
        if ((AppConfig.getInstance().getAuthLevel3() & action) > 0) {
            return 3;
        }

        if ((AppConfig.getInstance().getAuthLevel2() & action) > 0) {
            return 2;
        }

        if ((AppConfig.getInstance().getAuthLevel1() & action) > 0) {
            return 1;
        }

        return 0;
    }

}
