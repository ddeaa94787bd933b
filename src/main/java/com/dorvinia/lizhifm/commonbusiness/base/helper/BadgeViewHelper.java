/*
 * Binds a list of user badges onto a LinearLayout, reusing views where it can. At each index the
 * current child is kept and rebound when its tagged badge type matches. Otherwise that child is
 * pooled by type in the caller's SparseArray and removed, and a pooled view is passed to the
 * badge's own view builder. Only the first childCount minus childNumNoUsed children count as badge
 * slots. Slots beyond the new list length are pooled and removed after the loop.
 */
package com.dorvinia.lizhifm.commonbusiness.base.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;

import java.util.LinkedList;
import java.util.List;

public class BadgeViewHelper {
    /**
     * Shared by every bind; badge images decode as RGB_565.
     */
    private static ImageLoaderOptions.ImageLoaderOptionsBuilder displayOptions =
            new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565);

    /**
     * Hides a badge whose image fails to load; success needs no extra step.
     */
    private static ImageLoadingListener loadingListener = new ImageLoadingListener() {
        @Override
        public void onResourceReady(String url, View view, Bitmap loadedImage) {
        }

        @Override
        public void onException(String url, View view, Exception failReason) {
            view.setVisibility(View.GONE);
        }
    };

    /**
     * Adds the view to its type's list unless it is already there, so one view is never pooled
     * twice.
     */
    private static void recycleBadgeView(int type, View view, SparseArray<LinkedList<View>> recycledViews) {
        LinkedList<View> list = recycledViews.get(type);
        if (list == null) {
            list = new LinkedList<>();
            recycledViews.put(type, list);
        }
        if (!list.contains(view)) {
            list.add(view);
        }
    }

    /**
     * Takes the oldest pooled view for the type, or null when that type's list is missing or
     * empty.
     */
    private static View obtainRecycledView(int type, SparseArray<LinkedList<View>> recycledViews) {
        LinkedList<View> list = recycledViews.get(type);
        if (list != null && list.size() > 0) {
            return list.removeFirst();
        }
        return null;
    }

    public static void bindUserBadges(Context context, List<? extends UserBadge> userBadgeList,
                                      LinearLayout userBadgesContainer, int childNumNoUsed,
                                      SparseArray<LinkedList<View>> recycledViews,
                                      int badgeBorderColor) {
        // Example: 5 children with childNumNoUsed 2 give badge slots 0 to 2.
        int childNum = userBadgesContainer.getChildCount() - childNumNoUsed;

        if (userBadgeList != null && userBadgeList.size() > 0) {
            for (int i = 0; i < userBadgeList.size(); i++) {
                UserBadge userBadge = userBadgeList.get(i);
                boolean isAddedToContainer = true;
                View oldUserBadgeView = null;
                if (childNum > i) {
                    oldUserBadgeView = userBadgesContainer.getChildAt(i);
                    // A child without a UserBadge tag is not reused; it stays, and the new view is
                    // inserted in front of it.
                    if (oldUserBadgeView.getTag(R.id.tag_user_badge) != null && oldUserBadgeView.getTag(R.id.tag_user_badge) instanceof UserBadge) {
                        UserBadge oldBadge = (UserBadge) oldUserBadgeView.getTag(R.id.tag_user_badge);
                        if (oldBadge.getBadgeType() == userBadge.getBadgeType()) {//同一个类型
                            // Same type: the child is rebound in place and not added again.
                            isAddedToContainer = false;
                        } else { //不同类型
                            recycleBadgeView(oldBadge.getBadgeType(), oldUserBadgeView, recycledViews);
                            userBadgesContainer.removeViewAt(i);
                            oldUserBadgeView = null;
                        }
                    } else {
                        oldUserBadgeView = null;
                    }
                }

                if (oldUserBadgeView == null) {
                    oldUserBadgeView = obtainRecycledView(userBadge.getBadgeType(), recycledViews);
                }
                View contentView = userBadge.createUserBadgeView(context, oldUserBadgeView, displayOptions, loadingListener, badgeBorderColor);
                // The tag lets the next bind compare types and pool the view by type.
                contentView.setTag(R.id.tag_user_badge, userBadge);

                if (isAddedToContainer) {
                    userBadgesContainer.addView(contentView, i);
                }
            }
        }
        int oldChildNum = userBadgeList == null ? 0 : userBadgeList.size();
        if (childNum > oldChildNum) {
            // Walks backwards so removals do not shift indices still to visit; untagged children
            // stay. Example: 4 slots and 2 badges remove index 3, then 2.
            for (int i = childNum - 1; i >= oldChildNum; i--) {
                View child = userBadgesContainer.getChildAt(i);
                if (child.getTag(R.id.tag_user_badge) != null && child.getTag(R.id.tag_user_badge) instanceof UserBadge) {
                    recycleBadgeView(((UserBadge) child.getTag(R.id.tag_user_badge)).getBadgeType(), child, recycledViews);
                    userBadgesContainer.removeViewAt(i);
                }
            }
        }
    }
}
