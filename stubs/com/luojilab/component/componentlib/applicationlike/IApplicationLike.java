// Stand-in for the DDComponent component router (com.luojilab), which Maven Central does not serve.
package com.luojilab.component.componentlib.applicationlike;

public interface IApplicationLike {
    void onCreate();

    void onStop();
}
