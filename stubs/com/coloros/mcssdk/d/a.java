// Stand-in for the OPPO (ColorOS) push SDK (com.coloros.mcssdk), which no registry serves.
// The app message the code keeps as com.coloros.mcssdk.d.a.
package com.coloros.mcssdk.d;

public class a {
    public String title;
    public String content;
}
