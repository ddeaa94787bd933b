/*
 * Declares a memberless annotation type that is kept only in source.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlaylistCollectionDataType {
}
