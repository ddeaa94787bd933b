/*
 * Holds only UserTypeDef, a package-private, source-retained annotation with no members.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserType {

  @Retention(RetentionPolicy.SOURCE) @interface UserTypeDef {

  }
}
