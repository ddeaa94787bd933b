package com.dorvinia.lizhifm.livebusiness.common.base.events;

/**
 * The room got its first guardian.
 */
public class FirstGuardianEvent {
}
