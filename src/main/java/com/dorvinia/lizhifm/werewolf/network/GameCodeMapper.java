/*
 * Maps a code to fixed output codes: 4172 gives 4172 as primary and 4166 as secondary, and every
 * other input gives 4103 and 4104.
 */
package com.dorvinia.lizhifm.werewolf.network;

public class GameCodeMapper {
    public static int mapPrimaryCode(int code) {
        switch (code) {
            case 4172:
                return 4172;
            default:
                return 4103;
        }
    }

    public static int mapSecondaryCode(int code) {
        switch (code) {
            case 4172:
                return 4166;
            default:
                return 4104;
        }
    }
}
