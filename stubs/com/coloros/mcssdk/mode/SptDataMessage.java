// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves.
// The SPT data message, com.coloros.mcssdk.mode.SptDataMessage.
package com.coloros.mcssdk.mode;

public class SptDataMessage {
    public String content;
}
