// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves.
// The app message, com.coloros.mcssdk.mode.AppMessage.
package com.coloros.mcssdk.mode;

public class AppMessage {
    public String title;
    public String content;
}
