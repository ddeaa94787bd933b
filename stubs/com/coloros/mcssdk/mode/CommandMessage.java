// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves.
// The command message, com.coloros.mcssdk.mode.CommandMessage.
package com.coloros.mcssdk.mode;

public class CommandMessage {
    public int command;
    public String content;
}
