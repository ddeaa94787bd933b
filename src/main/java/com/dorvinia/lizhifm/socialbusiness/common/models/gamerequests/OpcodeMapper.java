/*
 * Gives the request and reply opcodes for a command, and only 4172 is special-cased: for example,
 * 4172 maps to request 4172 and reply 4166, while any other cmd, say 4220, maps to request 4103
 * and reply 4104.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests;

/**
 * 为request和reply做opcode映射，reply opcode可能与request op不一致。
 */
public class OpcodeMapper {

    public static int mapRequestOpcode(int cmd) {
        switch (cmd) {
            case 4172: {
                return 4172;
            }
            default:
                return 4103;
        }
    }

    public static int mapReplyOpcode(int cmd) {
        int result = 0;
        switch (cmd) {
            case 4172: {
                result = 4166;
                break;
            }
            default:
                result = 4104;
                break;
        }
        return result;
    }
}
