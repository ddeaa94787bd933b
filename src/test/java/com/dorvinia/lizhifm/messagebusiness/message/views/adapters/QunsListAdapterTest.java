/*
 * Binds one group to a list-row view holder built on a plain activity, then measures and lays out
 * the row at 1080 px wide. It checks where the portrait, name, level, members and announcement
 * views sit relative to each other. Every size and edge comes from getWidth, getLeft and the like
 * after layout, so each assertion depends on the measure and layout calls that come before it.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.messagecenter.R;

import com.dorvinia.lizhifm.ScreenTestSetup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A group's row in my groups' list: the group's portrait, at its size, beside its name, level and
 * members on one line, with the announcement under the name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QunsListAdapterTest {
    @Rule
    public ScreenTestSetup screens = new ScreenTestSetup();

    @Test
    public void theRowStandsThePortraitBesideNameMembersAndAnnouncement() {
        // A bare Activity serves only as the Context for the holder.
        Activity activity = Robolectric.setupActivity(Activity.class);
        QunsListAdapter.QunListItemViewHolder holder = new QunsListAdapter.QunListItemViewHolder(activity);
        Qun qun = new Qun();
        qun.id = 9301L;
        qun.title = "Alto Section";
        qun.announcement = "Rehearsal at eight";
        // Sets 12 members out of a capacity of 100; only the members view's position is asserted,
        // not its text.
        qun.members = 12;
        qun.memberCapacity = 100;
        holder.bind(qun);
        View row = holder.rootView;
        // Measures at exactly 1080 px wide with unbounded height, so the row takes the height its
        // content needs; layout then uses that measured height.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());

        View portrait = row.findViewById(R.id.portrait_view);
        View name = row.findViewById(R.id.name_view);
        View level = row.findViewById(R.id.qun_level_view);
        View members = row.findViewById(R.id.members_view);
        View announcement = row.findViewById(R.id.announcement_view);
        // The portrait must be 56 dp wide after rounding, for example 56 px at density 1.0 or 168
        // px at density 3.0.
        assertEquals(Math.round(56 * activity.getResources().getDisplayMetrics().density), portrait.getWidth());
        // getLeft and getRight are relative to each view's parent, so these comparisons only mean
        // something while the compared views share a parent.
        assertTrue(name.getLeft() >= portrait.getRight());
        assertEquals(name.getTop(), level.getTop());
        assertTrue(level.getLeft() >= name.getRight());
        assertEquals(name.getTop(), members.getTop());
        // Uses a strict inequality: the members view needs a gap after the level view, whereas
        // name and level may touch.
        assertTrue(members.getLeft() > level.getRight());
        assertEquals(name.getLeft(), announcement.getLeft());
        assertTrue(announcement.getTop() >= name.getBottom());
    }
}
