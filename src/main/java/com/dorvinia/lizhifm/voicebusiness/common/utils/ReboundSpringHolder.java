/*
 * Hands out new Spring objects from one SpringSystem held through a SoftReference. The system is
 * reused until the garbage collector clears the reference under memory pressure, and the next call
 * then creates and stores a new one.
 */
package com.dorvinia.lizhifm.voicebusiness.common.utils;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.lang.ref.SoftReference;

/**
 * {@link SpringSystem} 管理类，避免重复创建
 */
public class ReboundSpringHolder {

    private static SoftReference<SpringSystem> springRef;

    public static Spring getSharedSpring() {
        SpringSystem spring = null;
        if (springRef != null) {
            spring = springRef.get();
        }
        if (spring == null) {
            spring = SpringSystem.create();
            springRef = new SoftReference<>(spring);
        }
        // Each call returns a new Spring; only the SpringSystem behind it is shared.
        return spring.createSpring();
    }
}
