/*
 * Declares an empty public interface with no methods or constants.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

public interface PodcastDataListCardType {
}
