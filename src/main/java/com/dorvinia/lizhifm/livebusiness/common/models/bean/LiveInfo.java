package com.dorvinia.lizhifm.livebusiness.common.models.bean;

/**
 * The live that LivePlayerHelper keeps beside its session; its callers only hand it over or clear
 * it, and read no field of it.
 */
public class LiveInfo {
}
