// Stand-in for the DDComponent component router (com.luojilab), which Maven Central does not serve.
// Marks an activity with its route path; the gen routers (com.luojilab.gen.router) map the paths by hand.
package com.luojilab.router.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouteNode {
    String path();
}
