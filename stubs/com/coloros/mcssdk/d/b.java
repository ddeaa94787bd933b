// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves.
// The command message the code keeps as com.coloros.mcssdk.d.b.
package com.coloros.mcssdk.d;

public class b {
    public int command;
    public String content;
}
