package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

/**
 * Matching an opponent for a PK timed out.
 */
public class PkMatchTimeoutEvent {
}
