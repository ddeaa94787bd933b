/*
 * A plain multitype list item holding a title, a subtitle, a click listener and a SizeHolder, all
 * public and mutable.
 */
package com.dorvinia.lizhifm.activities.profile.items;

import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.SizeHolder;

import me.drakeet.multitype.Item;

public class ProfileItem implements Item {

    public SizeHolder data = new SizeHolder();

    public String title;
    public String subtitle;
    public View.OnClickListener clickListener;
}
