/*
 * Renders a link card from a JSON string into a LinearLayout whose layout each subclass picks
 * through getLayoutResId. setLinkCard parses the JSON into linkCard. It inflates and binds the
 * subclass layout only when the chosen id differs from the one already inflated. updateViews then
 * fills the image, the text line, the optional title and the subtitle, and hides parts that have
 * no data. layoutResId and linkCard hold the state shared between these steps, and updateViews
 * relies on views bound by an earlier setLinkCard.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.messagecenter.R2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public abstract class BaseLinkCardMessageView extends LinearLayout {


    @BindView(R2.id.link_card_image)
    ImageView linkCardImage;

    @BindView(R2.id.link_text)
    TextView linkText;

    /**
     * Optional: a subclass layout may leave this view out, which leaves the field null, so every
     * use checks for null.
     */
    @Nullable
    @BindView(R2.id.link_card_title)
    TextView linkCardTitle;


    @BindView(R2.id.link_card_content)
    TextView linkCardContent;

    /**
     * Id of the layout currently inflated as children; it is 0 until the first setLinkCard, so
     * that first call inflates for any valid id.
     */
    @LayoutRes
    protected int layoutResId;

    protected ChatLinkCard linkCard;


    public BaseLinkCardMessageView(Context context) {
        super(context);
        initAttrs(context, null);

    }

    public BaseLinkCardMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);

    }

    public BaseLinkCardMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Empty; every constructor still calls it with the attrs it received.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
    }


    public void setLinkCard(String cardJson) {

        // Replaces the previous card, so updateViews renders this call's data; a null result makes
        // updateViews clear the views.
        linkCard = ChatLinkCard.parseJson(cardJson);

        //加载layout
        int refLayoutId = getLayoutResId();


        // Binding a card that uses the same layout reuses the existing children; only a different
        // id from getLayoutResId triggers the rebuild below.
        if (refLayoutId != layoutResId) {

            if (getChildCount() > 0) {
                // The old children are removed first so the new layout is not stacked beneath the
                // previous one in this LinearLayout.
                removeAllViews();
            }

            layoutResId = refLayoutId;

            // Inflating with this as root adds the layout's views as children; ButterKnife.bind
            // then reads the fields from them, so it must follow every inflate.
            inflate(getContext(), refLayoutId, this);

            // 绑定控件
            ButterKnife.bind(this);
        }

        updateViews();
    }

    protected void updateViews() {

        if (linkCard != null) {

            //加载卡片图片
            if (linkCard.card != null && !TextUtils.isEmpty(linkCard.card.imageUrl)) {

                // The 8 dp radius is converted to pixels for the current screen density, for
                // example 16 px on a 2x screen; RGB_565 decodes without an alpha channel.
                LZImageLoader.getInstance().displayImage(
                        linkCard.card.imageUrl,
                        linkCardImage,
                        new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                                .setDecodeFormat(ImageLoaderOptions.DecodeFormat.RGB_565)
                                .setCornerRadius(DensityUtils2.dpToPx(8.0F))
                                .dontCrossFade()
                                .build()
                );

            } else {
                // Clearing matters when a view is reused: without it the previous card's image
                // would stay.
                linkCardImage.setImageBitmap(null);
            }

            if (!TextUtils.isEmpty(linkCard.text)) {
                linkText.setText(linkCard.text);
                linkText.setVisibility(View.VISIBLE);
            } else {
                linkText.setVisibility(View.GONE);
            }

            if (linkCardTitle != null) {

                // The title row is hidden only when the card is missing or both its tag and its
                // title are empty.
                if (linkCard.card == null || (TextUtils.isEmpty(linkCard.card.title) && TextUtils.isEmpty(linkCard.card.tag))) {
                    linkCardTitle.setVisibility(GONE);
                } else {
                    linkCardTitle.setVisibility(VISIBLE);
                    // The tag wins over the title: tag A with title B shows A, and an empty tag
                    // shows the title, which the check above ensures is not empty here.
                    String title = !TextUtils.isEmpty(linkCard.card.tag) ? linkCard.card.tag : "" + linkCard.card.title;
                    linkCardTitle.setText(title);
                }
            }

            if (linkCard.card != null && !TextUtils.isEmpty(linkCard.card.subtitle)) {
                linkCardContent.setText(linkCard.card.subtitle);
                linkCardContent.setVisibility(VISIBLE);
            } else {
                linkCardContent.setVisibility(GONE);
            }

        } else {

            // With no card, the texts are emptied, but their visibility stays as the last card
            // left it.
            linkCardImage.setImageBitmap(null);
            if (linkCardTitle != null) {
                linkCardTitle.setText("");
            }
            linkCardContent.setText("");
            if (linkText != null) {
                linkText.setText("");
            }
        }

    }

    /**
     * The returned layout must contain link_card_image, link_text and link_card_content, since
     * binding requires them, and may contain link_card_title.
     */
    @LayoutRes
    protected abstract int getLayoutResId();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Logs the image's measured size on each measure pass; it expects linkCardImage to be
        // bound already, which setLinkCard does.
        LogUtils.info(getClass().getSimpleName() + " onMeasure linkCardImage[%d, %d]", linkCardImage.getMeasuredWidth(), linkCardImage.getMeasuredHeight());

    }

}
