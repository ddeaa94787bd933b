/*
 * Collects picture URLs for the user id extra from the gallery storage, falling back to the
 * portrait. It then clamps the start position and, when only one picture is wanted, cuts the list
 * down to that URL. A ViewPager built in code on a black background shows each URL in a
 * fit-centered ImageView loaded by LZImageLoader. Pages are created and removed as the pager asks.
 */
package com.dorvinia.lizhifm.activities.account;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.luojilab.router.facade.annotation.RouteNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's pictures full screen, paged, starting at the one tapped: the gallery, or the portrait when there
 * is none. With key_user_show_one only the tapped picture is shown. A tap closes the page.
 */
@RouteNode(path = "/UserHeadActivity")
public class UserHeadActivity extends BaseActivity {
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_USER_HEAD_POSITION = "key_user_head_position";
    private static final String KEY_USER_SHOW_ONE = "key_user_show_one";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long userId = getIntent().getLongExtra(KEY_USER_ID, 0);
        int position = getIntent().getIntExtra(KEY_USER_HEAD_POSITION, 0);
        boolean showOne = getIntent().getBooleanExtra(KEY_USER_SHOW_ONE, false);

        final List<String> urls = pictureUrls(userId);
        // An out-of-range position falls back to 0, and so does any position when the list is
        // empty. For example, position 5 with three pictures opens the first.
        if (position < 0 || position >= urls.size()) {
            position = 0;
        }
        // The list is trimmed in place because the adapter below reads this same list. Position
        // resets to 0 because the kept picture is now the only page. Example: position 2 of [a, b,
        // c] leaves [c] at page 0.
        if (showOne && !urls.isEmpty()) {
            String one = urls.get(position);
            urls.clear();
            urls.add(one);
            position = 0;
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                LZImageLoader.getInstance().displayImage(urls.get(index), image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the pager has pages to move to. With an empty list the screen
        // is plain black.
        pager.setCurrentItem(position);
        setContentView(pager);
    }

    private static List<String> pictureUrls(long userId) {
        List<String> urls = new ArrayList<>();
        // Each gallery picture adds its original file URL, in the order the storage returns them.
        for (Picture picture : PhotoGroupListStorage.getInstance().getGalleryGroupList(userId)) {
            urls.add(picture.photo.original.file);
        }
        // The portrait is used only when the gallery gives nothing, and only if both the user and
        // the portrait exist. Otherwise the list stays empty.
        if (urls.isEmpty()) {
            User user = UserStorage.getInstance().getUser(userId);
            if (user != null && user.portrait != null) {
                urls.add(user.portrait.original.file);
            }
        }
        return urls;
    }
}
