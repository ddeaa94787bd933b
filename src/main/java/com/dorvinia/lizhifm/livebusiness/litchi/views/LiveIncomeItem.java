/*
 * A 60dp list row that shows one income record. It displays the sender's avatar and name, an
 * optional gift image, the time with the record's content, the amount, the trade detail text and
 * the sender's non-zero level icons. Construction inflates the row layout and caches its child
 * views. bindRecord calls record.checkParse() before reading any field, then copies each field
 * into its view, and hides the row when the record is null.
 */
package com.dorvinia.lizhifm.livebusiness.litchi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveTradeRecord;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveUserLevelLayout;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class LiveIncomeItem extends RelativeLayout {
    private UserIconHollowImageView coverView;
    private TextView countText;
    private ImageView iconView;
    private TextView nameText;
    private TextView timeText;
    private TextView tradeText;
    private LiveUserLevelLayout levelLayout;

    public LiveIncomeItem(Context context) {
        this(context, null);
    }

    public LiveIncomeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveIncomeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 60.0F)));
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
        inflate(context, R.layout.view_live_income_item, this);
        initViews();
    }

    private void initViews(){
        coverView = (UserIconHollowImageView) findViewById(R.id.live_income_user_cover);
        countText = (TextView) findViewById(R.id.live_income_lizhi_count);
        iconView = (ImageView) findViewById(R.id.live_income_lizhi_img);
        nameText = (TextView) findViewById(R.id.live_income_user_name);
        timeText = (TextView) findViewById(R.id.live_income_lizhi_time);
        tradeText = (TextView) findViewById(R.id.live_income_trade);
        levelLayout = (LiveUserLevelLayout) findViewById(R.id.live_income_level_layout);
    }

    public void bindRecord(LiveTradeRecord record) {
        if (record == null) {
            setVisibility(INVISIBLE);
        } else {
            record.checkParse();
            if (!StringUtils2.isBlankOrNull(record.mCover)) {
                LZImageLoader.getInstance().displayImage(record.mCover, iconView);
            } else {
                // A null or blank cover clears the image, so an earlier record's picture is not
                // left in place.
                iconView.setImageBitmap(null);
            }
            setVisibility(VISIBLE);
            //显示直播头像
            coverView.setUserOrDefaultUserIcon(record.mSimpleUser);

            //用户名
            if (record.mSimpleUser != null) {
                // A missing user or a null name both show as an empty name, not as the text
                // "null".
                nameText.setText(record.mSimpleUser.name == null ? "" : record.mSimpleUser.name);
            } else {
                nameText.setText("");
            }

            //记录内容
            String content = record.mContent;
            // mTime is multiplied by 1000L, so it is treated as seconds and passed on as
            // milliseconds; for example 90 becomes 90000. The long literal makes this long
            // arithmetic, so large second values cannot overflow an int.
            timeText.setText(getResources().getString(R.string.live_trade_record_content, TimerUtil.formatClockTime(record.mTime * 1000L), content));

            //礼物数量
            String giftCount = String.valueOf(record.mAmount);
            // The amount is turned into a string and placed into the income format string.
            countText.setText(getResources().getString(R.string.live_trade_record_income, giftCount));
            //交易信息
            if (record.mDetail != null) {
                tradeText.setText(record.mDetail);
            } else {
                tradeText.setText("");
            }
            //设置用户非0等级
            if (record.mUserNoZeroLevelList != null && record.mUserNoZeroLevelList.size() > 0) {
                // The level row is shown only when the list is non-null and non-empty; otherwise
                // it is set to GONE, so it takes no space.
                levelLayout.setVisibility(VISIBLE);
                levelLayout.setLevelIcons(null, record.mUserNoZeroLevelList);
            } else {
                levelLayout.setVisibility(GONE);
            }
        }
    }
}
