/*
 * Pairs a key and label with a selection flag, and decides equality by key.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

/**
 * 文案 + 选择状态
*
 */
public class SelectableItem {

  private String key;

  private String label;

  private boolean selected = false;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * Two items are equal when the other is a SelectableItem whose key equals this key, regardless
   * of label or selection; otherwise equality falls back to identity. The other item's key must be
   * non-null.
   */
  @Override public boolean equals(Object o) {
    if (o == null) {
      return false;
    } else {
      if (o instanceof SelectableItem) {
        SelectableItem selectableItem = (SelectableItem) o;
        if (selectableItem.getKey().equals(key)) {
          return true;
        }
      }
    }
    return super.equals(o);
  }
}
