/*
 * User badge drawn as a single text glyph in a given typeface: a string resource shown in white in
 * an IconFontTextView. Shared instances are built once when the class loads: one heraldry badge in
 * the icon font and ten number badges in the sociality font. createUserBadgeView fills a reused or
 * new view from the badge's resource and typeface.
 */
package com.dorvinia.lizhifm.werewolf.model;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.media.WereWolfTypefaces;

public class WerewolfBadge extends UserBadge {
    @StringRes
    private int textResId;
    private Typeface typeface;

    public static WerewolfBadge heraldryBadge = new WerewolfBadge(R.string.ic_heraldry, WereWolfTypefaces.iconFont);
    //预创建数字徽章
    public static WerewolfBadge[] numberBadges = new WerewolfBadge[10];
    static {
        // Entry i holds the string resource named number_ followed by i+1, so index 0 is number_1
        // and index 9 is number_10; getIdentifier returns 0 for a name that does not exist. The
        // loop needs AppContext to be set before this class is first used.
        for (int i = 0; i < numberBadges.length; i++){
            Context context = AppContext.getContext();
            numberBadges[i] = new WerewolfBadge(context.getResources().getIdentifier("number_" + (i + 1), "string", context.getPackageName()), WereWolfTypefaces.socialityFont);
        }
    }

    public WerewolfBadge(@StringRes int textResId, Typeface typeface) {
        this.textResId = textResId;
        this.typeface = typeface;
    }

    @Override
    public int getBadgeType() {
        return 1;
    }

    @Override
    public View createUserBadgeView(Context context, View convertView, ImageLoaderOptions.ImageLoaderOptionsBuilder options, ImageLoadingListener imageLoadingListener, int viewType) {
        // convertView must be null or an IconFontTextView, or the cast throws ClassCastException;
        // the options, listener and viewType arguments are not used.
        IconFontTextView iconFontTextView = (IconFontTextView) convertView;
        if (iconFontTextView == null) {
            iconFontTextView = new IconFontTextView(context);
        }

        iconFontTextView.setTypeface(typeface);
        iconFontTextView.setText(textResId);
        iconFontTextView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        iconFontTextView.setTextSize(14);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 3dp right margin keeps the badge apart from the next view in a horizontal
        // LinearLayout.
        iconParams.rightMargin = ScreenUtils.dpToPx(context, 3);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconFontTextView.setLayoutParams(iconParams);
        iconFontTextView.setGravity(Gravity.CENTER);

        return iconFontTextView;
    }
}
