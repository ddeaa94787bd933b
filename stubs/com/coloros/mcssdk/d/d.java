// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves.
// The SPT data message the code keeps as com.coloros.mcssdk.d.d.
package com.coloros.mcssdk.d;

public class d {
    public String content;
}
