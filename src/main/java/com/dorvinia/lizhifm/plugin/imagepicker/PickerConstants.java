/*
 * Holds two integer constants shared by the picker plugin.
 */
package com.dorvinia.lizhifm.plugin.imagepicker;

public class PickerConstants {

	public static final int CODE_A = 2;
	public static final int CODE_B = 5;
}
