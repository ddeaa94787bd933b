package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * Screen and dp helpers under the name that some callers use; they are DensityUtils2's.
 */
public class DensityUtils2 extends com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2 {
}
