/*
 * Declares an empty annotation that is kept only in source code, not in compiled classes.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LiveCoverStatus {
}
