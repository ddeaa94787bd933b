package com.dorvinia.lizhifm.model;

/**
 * The programme of a legacy trend card, read back from its stored JSON.
 */
public class ProgramCard {
}
