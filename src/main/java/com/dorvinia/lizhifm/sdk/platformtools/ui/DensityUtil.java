package com.dorvinia.lizhifm.sdk.platformtools.ui;

/**
 * Screen and dp helpers under the name that some callers use; they are DensityUtils2's.
 */
public class DensityUtil extends DensityUtils2 {
}
