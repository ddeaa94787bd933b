/*
 * Shows a popup with a gift's thumbnail, name, price, coin icon and scrollable description,
 * positioned just above an anchor view. Callers fill the content with setGift, which returns the
 * popup so it can be chained, and then call showAtView. showAtView measures the inflated container
 * to centre the popup over the anchor, so the content should be set before showing.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomGift;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.socialbusiness.R;

public class VoiceGiftDetailView extends PopupWindow {
    private ImageView thumbImage;
    private ImageView coinIcon;
    private TextView titleTV;
    private TextView feeTV;
    private TextView describeTV;
    private RelativeLayout containerLayout;
    private Context context;


    public VoiceGiftDetailView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceGiftDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors pass a null attribute set and a zero style here, so init runs
     * once whichever constructor is used.
     */
    public VoiceGiftDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background drawable for outside-touch dismissal on older
        // platform releases, so an empty BitmapDrawable is set here.
        setBackgroundDrawable(new BitmapDrawable());
        // The layout is inflated with no parent, so its own root layout params are not applied;
        // the popup's size comes from the WRAP_CONTENT values above.
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_gift_detail, null);
        bindViews(view);
        setContentView(view);
    }


    private void bindViews(View view) {
        describeTV = (TextView) view.findViewById(R.id.voice_room_gift_describe);
        // The scrolling movement method lets a long description scroll inside its fixed TextView
        // area.
        describeTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        thumbImage = (ImageView) view.findViewById(R.id.voice_room_gift_thumb_img);
        coinIcon = (ImageView) view.findViewById(R.id.coin_icon);
        titleTV = (TextView) view.findViewById(R.id.voice_room_gift_title);
        feeTV = (TextView) view.findViewById(R.id.voice_room_gift_fee);
        containerLayout = (RelativeLayout) view.findViewById(R.id.rl_gift_container);
    }


    public void showAtView(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // An AT_MOST spec with the largest size value lets the container report its natural size,
        // because the popup has not been laid out yet. The same spec is used for height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        containerLayout.measure(widthMeasureSpec, widthMeasureSpec);
        // For example, an anchor at x=100 with width 60 and a popup 200 wide gives x = 100 + 30 -
        // 100 = 30. The y position puts the popup's bottom 25dp above the anchor's top.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - containerLayout.getMeasuredWidth() / 2,
                location[1] - containerLayout.getMeasuredHeight() - DensityUtils2.dpToPx(25f));

    }

    public VoiceGiftDetailView setGift(VoiceChatRoomGift voiceChatRoomGift) {
        // A null gift leaves whatever content was shown before unchanged.
        if (voiceChatRoomGift != null) {
            titleTV.setText(voiceChatRoomGift.name);
            feeTV.setText(String.valueOf(voiceChatRoomGift.goldCoins));
            LZImageLoader.getInstance().displayImage(voiceChatRoomGift.thumbUrl, thumbImage, ImageOptions.plainCover);
            describeTV.setText(voiceChatRoomGift.desc);
            // Only GIFT_TYPE_GOLD gets the gold coin icon; any other coin type shows the silver
            // icon.
            coinIcon.setImageDrawable(voiceChatRoomGift.coinType == VoiceChatRoomGift.GIFT_TYPE_GOLD ?
                    context.getResources().getDrawable(R.drawable.ico_coin) : context.getResources().getDrawable(R.drawable.ic_social_silver));
        }
        return this;
    }

}
