/*
 * Shows a horizontal row of up to three fan avatar images taken from a ranking list. initView
 * creates the three image views once. setFansList fills them in list order, hides the unused ones
 * and records whether any avatar was shown, which hasFans reports. A click listener set on the row
 * is also set on each image.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

public class LizhiFansLayout extends LinearLayout {
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    /**
     * Avatar width and height in pixels, 22dp.
     */
    private int imageSize = ScreenUtils.dpToPx(22);
    /**
     * Result of the last setFansList call, read by hasFans.
     */
    private boolean fansShown;

    public LizhiFansLayout(Context context) {
        this(context, null);
    }

    public LizhiFansLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LizhiFansLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        firstImage = new ImageView(context);
        firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp = new LayoutParams(imageSize, imageSize);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(firstImage, lp);

        secondImage = new ImageView(context);
        secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lp = new LayoutParams(imageSize, imageSize);
        lp.leftMargin = ScreenUtils.dpToPx(4);
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(secondImage, lp);

        thirdImage = new ImageView(context);
        thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Reuses the second image's params object, so the third image gets the same size, the same
        // 4dp left margin and the same vertical centering.
        addView(thirdImage, lp);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        // The same listener goes on the row and on each image, so a tap on an avatar or on the row
        // calls it, with the tapped view as its argument.
        firstImage.setOnClickListener(l);
        secondImage.setOnClickListener(l);
        thirdImage.setOnClickListener(l);
    }

    /**
     * 设置设置列表,只展示前三
     */
    public void setFansList(List<LZModelsPtlbuf.userPropRank> lzModelsPtlbufs) {
        if (lzModelsPtlbufs != null && !lzModelsPtlbufs.isEmpty()) {
            int showcount = 0;
            ImageView currentImg = null;
            String imgUrl;
            int size = lzModelsPtlbufs.size();

            // Null entries are skipped without using a slot, so the loop may read past index 2
            // until three avatars are shown or the list ends.
            for (int i = 0; i < size && showcount < 3; i++) {
                LZModelsPtlbuf.userPropRank userProp = lzModelsPtlbufs.get(i);
                if (userProp == null) {
                    continue;
                }
                imgUrl = Photo.getPbPhotoThumbUrl(userProp.getUserCover());

                // showcount picks the next free slot in order: first, second, third.
                if (showcount == 0) {
                    currentImg = firstImage;
                } else if (showcount == 1) {
                    currentImg = secondImage;
                } else if (showcount == 2) {
                    currentImg = thirdImage;
                }

                if (currentImg != null) {
                    currentImg.setVisibility(VISIBLE);
                    LZImageLoader.getInstance().displayImage(imgUrl, currentImg, ImageOptions.userCover);
                    showcount++;
                }

            }

            setVisibility(VISIBLE);
            // Cases fall through: 0 hides all three images, 1 hides the second and third, 2 hides
            // only the third, and 3 hides none. Example: the list [null, a, b] shows a and b and
            // hides the third image.
            switch (showcount) {
                case 0:
                    firstImage.setVisibility(GONE);
                case 1:
                    secondImage.setVisibility(GONE);
                case 2:
                    thirdImage.setVisibility(GONE);
            }

            // A non-empty list holding only nulls still makes the row visible with all its images
            // hidden, and records false here.
            if (showcount > 0) {
                fansShown = true;
            } else {
                fansShown = false;
            }
        } else {
            // A null or empty list hides the whole row.
            setVisibility(GONE);
            fansShown = false;
        }
    }

    /**
     * 是否展示了至少一个头像
     */
    public boolean hasFans() {
        return fansShown;
    }

}
