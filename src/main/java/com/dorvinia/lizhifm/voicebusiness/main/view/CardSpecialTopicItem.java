/*
 * Shows a section card with a title, a description and a rounded cover image taken from a
 * CardSectionItem, plus a feedback button that opens a popup offering a single "not interested"
 * option. Every constructor runs initView, which inflates the layout, looks up the child views and
 * builds the image options once. setSpecialCardData then fills those views and wires the feedback
 * button. Picking "not interested" posts a ViewIndexInfo carrying this card on the default
 * EventBus and closes the popup. The popup is only shown while the host is a
 * NavbarActivityInterface whose current visible fragment is a visible LZVoiceMainFragment.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.listeners.NavbarActivityInterface;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.MediumTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.fragment.LZVoiceMainFragment;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.ViewIndexInfo;
import com.dorvinia.lizhifm.voicebusiness.main.view.popup.PopupHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * @类名 栏目卡片
 */
public class CardSpecialTopicItem extends RelativeLayout {

    /**
     * Built once in initView and reused by every setSpecialCardData call: center-cropped, not
     * animated, with the same drawable for placeholder and error, and 10dp rounded corners.
     */
    ImageLoaderOptions imageOptions;
    //标题TextView
    private MediumTextView titleView;
    //描述TextView
    private TextView contentView;
    //封面ImageView
    private ImageView coverView;
    //栏目卡片数据
    private CardSectionItem cardItem;
    //反馈view
    private View feedbackView;
    //反馈Icon
    private View feedbackIcon;

    public CardSpecialTopicItem(Context context) {
        super(context);
        initView(context);
    }

    public CardSpecialTopicItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CardSpecialTopicItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        // Inflation attaches the layout's children to this view, so it must come before findViews;
        // the lookups there would find nothing without it.
        inflate(context, R.layout.view_main_card_special_item_2, this);
        initViews();
        findViews();
        imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop().dontAnimate().setPlaceholderResId(R.drawable.icon_default_special)
                .setErrorResId(R.drawable.icon_default_special)
                .setCornerRadius(DensityUtils2.dpToPx(10f))
                .build();
    }

    private void initViews() {

    }

    private void findViews() {
        titleView = findViewById(R.id.tv_special_title);
        contentView = findViewById(R.id.tv_content);
        coverView = findViewById(R.id.rimg_special_cover);
        feedbackView = findViewById(R.id.ll_feedback);
        feedbackIcon = findViewById(R.id.icon_feed_back);

    }


    /**
     * A null item changes nothing, so the card keeps its previous content and cardItem. Each
     * non-null bind sets a new feedback click listener, which replaces the one from the last bind.
     */
    public void setSpecialCardData(CardSectionItem item) {

        if (item != null) {
            this.cardItem = item;
            titleView.setText(StringUtils2.emptyIfNull(this.cardItem.getTitle2()));
            contentView.setText(StringUtils2.emptyIfNull(this.cardItem.getDesc()));
            String imgUrl = this.cardItem.getImageUrl();
            LZImageLoader.getInstance().displayImage(imgUrl, coverView, imageOptions);

            feedbackView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFeedbackPopup(feedbackIcon);
                }
            });
        }
    }

    /**
     * The row is looked up by id inside this view. If no such view exists, neither the selector
     * background nor the listener is applied.
     */
    public void setOnSpecialClickListener(OnClickListener listener) {
        View root = findViewById(R.id.root);
        if (root != null){
            root.setBackgroundResource(R.drawable.lizhi_list_item_selector);
            root.setOnClickListener(listener);
        }
    }

    private void showFeedbackPopup(View anchor) {
        // The popup content is inflated without a parent, so its root layout params are not used;
        // the width is set on the builder instead (155dp wide, height wrapping content).
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.voice_main_feedback_popup, null);

        // Of the three options in the shared popup layout, only "not interested" is left visible
        // on this card.
        root.findViewById(R.id.option_content_is_bad).setVisibility(GONE);
        root.findViewById(R.id.option_not_interested).setVisibility(VISIBLE);
        root.findViewById(R.id.option_listen_before).setVisibility(GONE);

        // Chooses the animation style: the drop-down style if PopupHelper reports room below the
        // anchor for this content, otherwise the style that opens upward.
        boolean isShowDropDownAnim = PopupHelper.hasRoomBelow(anchor, root);
        PopupHelper.Builder builder = new PopupHelper.Builder(getContext())
                .setAnchor(root)
                .setOutsideTouchable(true)
                .setSize(DensityUtils2.dpToPx(getContext(), 155.0F), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(isShowDropDownAnim ? R.style.FeedbackPopupWindow_show_drop_down_anim_style
                        : R.style.FeedbackPopupWindow_show_up_anim_style);
        final PopupHelper popupWindow = builder.build();


        root.findViewById(R.id.option_not_interested).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries this card view and the fixed index 0 to whichever subscriber handles the
                // event. The popup is dismissed right after posting.
                EventBus.getDefault()
                        .post(new ViewIndexInfo(CardSpecialTopicItem.this, 0));
                popupWindow.dismiss();
            }
        });
        // In any other host, or when the main fragment is hidden, the built popup is never shown.
        // When it is shown, it is offset 16dp horizontally from the feedback icon.
        if (getContext() instanceof NavbarActivityInterface) {
            Fragment fragment = ((NavbarActivityInterface) getContext()).getCurrentVisibleFragment();
            if (fragment instanceof LZVoiceMainFragment) {
                if (fragment.isVisible()) {
                    popupWindow.show(anchor, true, DensityUtils2.dpToPx(getContext(), 16.0f), 0);
                }
            }
        }
    }

}
