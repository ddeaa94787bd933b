/*
 * Shows one incoming PK invite in a list: it loads the creator's cover and name and formats a
 * duration line. Taps on its refuse and accept views are passed, together with the item's position
 * and invite, to an OnPkInviteItemListener. Views and click handlers are wired by ButterKnife
 * after inflation, and setData must be called before the item is shown.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;

public class LivePkInviteItem extends RelativeLayout {

    @BindView(R.id.iv_cllapse_ic_wave)
    ImageView mIconImageView;
    @BindView(R.id.tv_cllapse_login)
    TextView mNameTextView;
    @BindView(R.id.tv_lab)
    TextView mDurationTextView;

    private PkInfo invite;
    private int position;
    private OnPkInviteItemListener listener;

    public LivePkInviteItem(Context context) {
        this(context, null);
    }

    public LivePkInviteItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePkInviteItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_pk_invite_list, this);
        // Binding must follow inflate, because the annotated ids only exist once the layout has
        // been added to this view.
        ButterKnife.bind(this);
    }

    /**
     * invite and its creator must be non-null; bindData reads them without checking.
     */
    public void setData(int position, PkInfo invite) {
        this.position = position;
        this.invite = invite;
        bindData();
    }

    private void bindData() {
        // The default user cover is used both when loading fails and when the url is missing.
        LZImageLoader.getInstance().displayImage(invite.creator.cover, mIconImageView,
                new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                        .setErrorResId(R.drawable.default_user_cover)
                        .setFallbackResId(R.drawable.default_user_cover)
                        .build());
        mNameTextView.setText(invite.creator.name);
        mDurationTextView.setText(getResources().getString(
                R.string.pk_user_duration,
                invite.duration / 60,
                (invite.flag & 2) > 0 ? "语音互通" : ""));
    }

    @OnClick(R.id.tv_collapse_login_out)
    void refuse() {
        if (listener != null) {
            listener.onRefuse(position, invite);
        }
    }

    @OnClick(R.id.tv_console_btn)
    void accept() {
        if (listener != null) {
            listener.onAccept(position, invite);
        }
    }

    public void setOnPkInviteItemListener(OnPkInviteItemListener listener) {
        this.listener = listener;
    }

    public interface OnPkInviteItemListener {
        void onRefuse(int index, PkInfo invite);
        void onAccept(int index, PkInfo invite);
    }
}
