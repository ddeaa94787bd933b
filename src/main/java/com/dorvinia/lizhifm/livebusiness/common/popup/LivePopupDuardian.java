/*
 * Shows the intimacy-rank introduction text cached for a live room in a popup lined up with the
 * anchor's top edge. show() reads the intro from IntimacyRankIntroCache, renders its detail
 * through EmojiHelper and then displays the popup through the base class.
 */
package com.dorvinia.lizhifm.livebusiness.common.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupBase;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.IntimacyRankIntro;
import com.dorvinia.lizhifm.livebusiness.common.utils.IntimacyRankIntroCache;

/**
 * Description: 开启守护
 */
public class LivePopupDuardian extends LivePopupBase {
    private TextView contentView;
    private long liveId;

    public LivePopupDuardian(Context context) {
        super(context);
    }

    public LivePopupDuardian(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePopupDuardian(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        inflate(context, R.layout.popup_live_guardian, this);
        super.initView(context);
        contentView = findViewById(R.id.live_popup_content_tv);
    }

    public void show(long liveId, ViewGroup parent, View anchor) {
        this.liveId = liveId;
        // A live with no cached intro gets an empty content view rather than text left from an
        // earlier show().
        IntimacyRankIntro intimacyRankIntro = IntimacyRankIntroCache.getInstance().getIntimacyRankIntro(this.liveId);
        String detailTxt = intimacyRankIntro != null ? intimacyRankIntro.detail : "";
        contentView.setText(EmojiHelper.getInstance().parseEmoji((CharSequence)detailTxt));
        this.show(parent, anchor);
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(ViewGroup parent, View anchor) {
        FrameLayout.LayoutParams params = super.createLayoutParams(parent, anchor);
        // Screen width minus 32dp, centred, leaves 16dp on each side.
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 32.0F);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        int[] locationCavans = new int[2];
        int[] locationAnchor = new int[2];
        parent.getLocationOnScreen(locationCavans);
        anchor.getLocationOnScreen(locationAnchor);
        // The top margin is the anchor's vertical offset inside the parent, so the popup's top
        // meets the anchor's top.
        params.topMargin = locationAnchor[1] - locationCavans[1];
        return params;
    }

    @Override
    public int computeRevealX(View anchor) {
        return super.computeRevealX(anchor);
    }

    @Override
    public int computeRevealY(View anchor) {
        return super.computeRevealY(anchor);
    }
}
