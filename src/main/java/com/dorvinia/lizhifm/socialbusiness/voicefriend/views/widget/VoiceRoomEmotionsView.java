/*
 * Sets up a voice room emoji grid on top of BaseGameEmotionsView. The overrides supply its
 * background, layout, page and row sizes, indicator drawables and spacing. setGameRoomId starts
 * loading the emotions for a room through the inherited loadGameEmotions. Sizes given in dp are
 * converted to pixels against the current context each time they are asked for.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.BaseGameEmotionsView;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.IndicatorDrawable;

public class VoiceRoomEmotionsView extends BaseGameEmotionsView implements ITNetSceneEnd {

    /**
     * Both indicators are built once per view from resources and filled, with a final argument of
     * 0; the selected one uses color_ffffff and the unselected one uses color_ffffff_50.
     */
    private IndicatorDrawable selectedIndicator = new IndicatorDrawable(getResources()
            .getColor(R.color.color_ffffff), Paint.Style.FILL, 0.0F);
    private IndicatorDrawable unselectedIndicator = new IndicatorDrawable(getResources()
            .getColor(R.color.color_ffffff_50), Paint.Style.FILL, 0.0F);

    public VoiceRoomEmotionsView(Context context) {
        super(context);
    }

    public VoiceRoomEmotionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceRoomEmotionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取游戏表情
     */
    public void setGameRoomId(long gameRoomId) {
        // Passes the room id together with the fixed value 4172 to the inherited loader; nothing
        // is returned here, so the caller gets no result from this call.
        loadGameEmotions(gameRoomId, 4172);
    }

    @Override
    protected int getGameEmotionBgRes() {
        return R.drawable.bg_voice_room_pop_view_shape;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_voice_room_emotions;
    }

    @Override
    protected int getEmotionPageCount() {
        return 15;
    }

    @Override
    protected int getEmotionRowCount() {
        return 3;
    }

    @Override
    protected Drawable getSelectedIndicatorDrawable() {
        return selectedIndicator;
    }

    @Override
    protected Drawable getUnselectedIndicatorDrawable() {
        return unselectedIndicator;
    }

    @Override
    protected int getIndicatorSide() {
        // Converted on every call, so it follows the current display; for example 6 dp on a
        // display with density 3 gives 18 px.
        return DensityUtils2.dpToPx(getContext(), 6.0F);
    }

    @Override
    protected int getIndicatorMargin() {
        return DensityUtils2.dpToPx(getContext(), 8.0F);
    }

    @Override
    protected int getEmotionVerticalSpacing() {
        // Cells touch with no gaps; the 8 dp left and right grid padding below is the only
        // horizontal inset this view sets.
        return 0;
    }

    @Override
    protected int getEmotionHorizontalSpacing() {
        return 0;
    }

    @Override
    protected int getEmotionsGridPaddingLeft() {
        return DensityUtils2.dpToPx(getContext(), 8.0F);
    }

    @Override
    protected int getEmotionsGridPaddingRight() {
        return DensityUtils2.dpToPx(getContext(), 8.0F);
    }
}
