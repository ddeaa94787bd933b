/*
 * Renders one row of a channel schedule from a SequenceInfo: avatar and host name, a status badge,
 * the start to end time, and either a subscribe button or a row of operation buttons. setData
 * stores the position and item. Every click handler later passes these to its listener along with
 * the clicked view, and before setData they are 0 and null. The row inflates its own layout in the
 * constructor and asks for full width and a height of 72dp.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.SequenceInfo;

import java.util.List;

public class SequenceItemView extends ConstraintLayout implements ICustomLayout, IItemView<SequenceInfo> {

    @BindView(R.id.iv_item_avatar_header)
    ImageView mAvatar;
    @BindView(R.id.tv_iv_item_name)
    MarqueeControlTextView mName;
    @BindView(R.id.tv_item_status)
    TextView mTvStatus;
    @BindView(R.id.tv_item_time)
    TextView mTvTime;
    @BindView(R.id.tv_item_subscribe)
    TextView mTvSubscribe;
    @BindView(R.id.ll_item_operation)
    View lloperation;
    @BindView(R.id.tv_operation_holdonlive)
    TextView mTvHoldOnLive;
    @BindView(R.id.tv_operation_holdoutlive)
    TextView mTvHoldOutLive;
    @BindView(R.id.tv_operation_updata)
    TextView mTvUpData;

    /**
     * Set by setData and passed back in every listener callback, so the receiver can tell which
     * row and item were tapped.
     */
    private int position;
    private SequenceInfo item;

    public interface OnItemAvatarClickListener {
        void onItemAvatarClick(int pos, SequenceInfo sequenceInfo, View v);
    }

    public interface OnOperationClickListener {
        void onOperationClick(int pos, SequenceInfo sequenceInfo,TextView itemView, int operationType);
    }

    public interface OnSubscribeClickListener {
        void onSubscribeClick(int pos, SequenceInfo sequenceInfo, View v);
    }

    private OnItemAvatarClickListener itemAvatarClickListener;
    private OnSubscribeClickListener subscribeClickListener;
    private OnOperationClickListener operationClickListener;

    public SequenceItemView(Context context) {
        this(context, null);
    }

    public SequenceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SequenceItemView(Context context, AttributeSet attrs, int defaultAttr) {
        super(context, attrs, defaultAttr);
        init(context, attrs, defaultAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sequence_item;
    }


    @Override
    public void init(Context context, AttributeSet attrs, int defaultAttr) {
        // Inflation must come before ButterKnife.bind so the bound ids exist. A parent that
        // assigns its own layout params replaces the 72dp height requested here.
        View.inflate(context, getLayoutId(), this);
        setLayoutParams(new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils2.dpToPx(context, 72f)));//设置高度
        ButterKnife.bind(this);
    }

    public void setOnOperationClickListener(OnOperationClickListener listener) {
        operationClickListener = listener;
    }

    public void setOnItemAvatarClickListener(OnItemAvatarClickListener listener) {
        itemAvatarClickListener = listener;
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener listener) {
        subscribeClickListener = listener;
    }

    @Override
    public void setData(int pos, SequenceInfo sequenceInfo) {
        this.position = pos;
        item = sequenceInfo;
        // When hostInfo is missing an empty string is loaded, so the placeholder cover remains.
        // The avatar is cropped to a circle.
        ImageLoaderHelper.builder()
                .load(sequenceInfo.hostInfo != null ?
                        sequenceInfo.hostInfo.getImage() : "")
                .placeholder(R.drawable.default_user_cover)
                .centerCrop()
                .circleCrop()
                .into(mAvatar);
        mName.setText(EmojiHelper.getInstance().replaceEmoji(sequenceInfo.hostInfo != null ? (CharSequence) sequenceInfo.hostInfo.name : ""));
        // Statuses 1 to 4 each set a badge background, text and colour. Any other value leaves the
        // badge untouched, so a reused row keeps the previous item's badge.
        if (sequenceInfo.sequenceStatus == 1) {
            mTvStatus.setBackgroundResource(R.drawable.bg_sequenceinfo_living_shape);
            mTvStatus.setText(getResources().getString(R.string.channel_living));
            mTvStatus.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else if (sequenceInfo.sequenceStatus == 2) {
            mTvStatus.setBackgroundResource(R.drawable.bg_sequenceinfo_onlive_shape);
            mTvStatus.setText(getResources().getString(R.string.channel_waiting));
            mTvStatus.setTextColor(getResources().getColor(R.color.color_10bfaf));
        } else if (sequenceInfo.sequenceStatus == 3) {
            mTvStatus.setBackgroundResource(R.drawable.bg_sequenceinfo_outlive_shape);
            mTvStatus.setText(getResources().getString(R.string.channel_outing));
            mTvStatus.setTextColor(getResources().getColor(R.color.color_10bfaf));
        } else if (sequenceInfo.sequenceStatus == 4) {
            mTvStatus.setBackgroundResource(R.drawable.bg_sequenceinfo_outlive_shape);
            mTvStatus.setText(getResources().getString(R.string.channel_ending));
            mTvStatus.setTextColor(getResources().getColor(R.color.color_10bfaf));
        }
        // Both times are formatted with TimerUtil.formatHourMinute and joined as "start - end".
        String startTime = TimerUtil.formatHourMinute(sequenceInfo.startTime);
        String endTime = TimerUtil.formatHourMinute(sequenceInfo.endTime);
        String time = startTime + " - " + endTime;
        mTvTime.setText(time);
        // A selected row shows the operation buttons and hides subscribe. An unselected row hides
        // the operations and shows subscribe only when visible is false.
        if (sequenceInfo.selected) {
            lloperation.setVisibility(VISIBLE);
            mTvSubscribe.setVisibility(GONE);
            updateOperationVisibility(sequenceInfo.operations);
        } else {
            lloperation.setVisibility(GONE);
            if (sequenceInfo.visible) {
                mTvSubscribe.setVisibility(GONE);
            } else {
                mTvSubscribe.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * 更新所有操作按钮的显示/隐藏
     */
    private void updateOperationVisibility(List<Integer> operations) {
        // All three buttons are hidden first, so a reused row never keeps buttons from an earlier
        // item. Then each id shows its button: 1 hold-on, 2 hold-out and 3 update. For example,
        // [3, 1] shows hold-on and update. A null list leaves all three hidden, duplicates are
        // harmless and unknown ids are ignored. Elements must be non-null, because each is unboxed
        // to long.
        mTvHoldOnLive.setVisibility(GONE);
        mTvUpData.setVisibility(GONE);
        mTvHoldOutLive.setVisibility(GONE);
        if (operations != null) {
            for (int i = 0; i < operations.size(); i++) {
                long operationId = (long) operations.get(i);
                if (operationId == 1L) {
                    mTvHoldOnLive.setVisibility(VISIBLE);
                }
                if (operationId == 2L) {
                    mTvHoldOutLive.setVisibility(VISIBLE);
                }
                if (operationId == 3L) {
                    mTvUpData.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Each operation button reports the type code that made it visible in
     * updateOperationVisibility: 1 here, and 2 and 3 in the two handlers below.
     */
    @OnClick(R.id.tv_operation_holdonlive)
    void onHoldonliveClick(TextView tvView) {
        if (operationClickListener != null) {
            operationClickListener.onOperationClick(position, item,tvView,1);
        }
    }
    @OnClick(R.id.tv_operation_holdoutlive)
    void tv_operation_outonlive(TextView tvView) {
        if (operationClickListener != null) {
            operationClickListener.onOperationClick(position, item,tvView,2);
        }
    }
    @OnClick(R.id.tv_operation_updata)
    void onUpdateClick(TextView tvView) {
        if (operationClickListener != null) {
            operationClickListener.onOperationClick(position, item, tvView,3);
        }
    }

    /**
     * Passes the tapped subscribe view to the listener. Nothing happens when no listener is set.
     */
    @OnClick(R.id.tv_item_subscribe)
    void onSubscribeClick(TextView tvSubscribe) {
        if (subscribeClickListener != null) {
            subscribeClickListener.onSubscribeClick(position, item, tvSubscribe);
        }
    }

    /**
     * The avatar and the name share this handler, and v tells the listener which of the two was
     * tapped.
     */
    @OnClick({R.id.iv_item_avatar_header, R.id.tv_iv_item_name})
    void onItemAvatarClick(View v) {
        if (itemAvatarClickListener != null) {
            itemAvatarClickListener.onItemAvatarClick(position, item, v);
        }
    }
}
