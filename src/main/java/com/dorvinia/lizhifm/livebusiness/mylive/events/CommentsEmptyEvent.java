/*
 * Event class with no data, posted by LiveCommentCache when current comments run out while pending
 * ones remain.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.events;

public class CommentsEmptyEvent {
}
