/*
 * Wraps a list of LabelClass entries as one multitype list item; the list starts empty and not
 * null, so callers can add to it directly.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class InterestTagsItemData implements Item {
    public List<LabelClass> labelClassList;

    public InterestTagsItemData(){
        labelClassList = new ArrayList<>();
    }
}
