package com.dorvinia.lizhifm.livebusiness.comment.events;

/**
 * Reload the comment bubble effects.
 */
public class RefreshBubbleEffectEvent {
}
