/*
 * Integer codes for where a recharge was started, held as constants of an annotation type.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

public @interface RechargeSource {
	int PLAYER = 10;
	int BUBBLE = 11;
	int H5 = 12;
	int DOWNLOAD = 13;
}
