/*
 * A message list row that shows or hides its new-message hint, given a visibility value.
 */
package com.dorvinia.lizhifm.common.base.listeners.message;

public interface IMessageListItem {
    void setNewMsgTipsVisibility(int visibility);
}
