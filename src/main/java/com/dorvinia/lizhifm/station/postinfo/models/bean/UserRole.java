/*
 * Marks int values as user roles, as on Post.role; kept only in source, with no runtime effect.
 */
package com.dorvinia.lizhifm.station.postinfo.models.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserRole {
}
