/*
 * Row for a suggested user with an avatar, name, reason and follow button. Tapping the row opens
 * the user's profile. Tapping the button sends a follow (op 1) or, after a confirm dialog, an
 * unfollow (op 2) as a FollowUserScene, and end() updates the button when the server reports
 * success. A follow change on EventBus for the same user also updates the button. The scene-end
 * listener is dropped on detach and re-added on attach only while a request is still pending.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.interest.InterestedUser;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.base.holder.TimedValueHolder;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaybeInterestedFriendItem extends RelativeLayout implements ITNetSceneEnd {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.bt_follow)
    TextView btFollow;

    private InterestedUser item;

    /**
     * Non-null only while a follow request is in flight; end() clears it, and onAttachedToWindow
     * checks it to decide whether to listen again.
     */
    private FollowUserScene followScene;

    public MaybeInterestedFriendItem(Context context) {
        this(context, null);
    }

    public MaybeInterestedFriendItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A new click listener is set on every bind, but it reads the item field at click time, so it
     * opens the profile of whichever user is bound then.
     */
    public void setData(InterestedUser item) {
        this.item = item;
        refreshItem();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getContext().startActivity(UserPlusActivity.intentFor(getContext(), MaybeInterestedFriendItem.this.item.user.userId));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initView() {
        inflate(getContext(), R.layout.item_maybe_interested_friend, this);
        if (getLayoutParams() == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(76.0F));
            setLayoutParams(layoutParams);
        }
        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Detach removes the scene listener whether or not a request is pending, so it is re-added
        // here only while one is.
        if (followScene != null) {
            NetworkState.getNetCore().addNetSceneEndListener(5133, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NetworkState.getNetCore().removeNetSceneEndListener(5133, this);
    }

    private void refreshItem() {
        if (item != null) {
            bindUserInfo();
            updateFollowButton();
        }
    }

    private void bindUserInfo() {
        // Avatar and name are set only when a thumbnail exists; without one the name keeps the
        // text the view showed before, while the reason is always replaced.
        if (item.user != null && item.user.portrait != null && item.user.portrait.thumb != null) {
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .circleCrop()
                    .setFallbackResId(R.drawable.default_user_cover)
                    .build();
            LZImageLoader.getInstance().displayImage(item.user.portrait.thumb.file, ivAvatar, options);
            tvName.setText(item.user.name);
        }
        tvReason.setText(item.reason);
    }

    private void updateFollowButton() {
        // True means already followed and shows the grey outlined button; false shows the filled
        // follow button.
        if (item.interested) {
            btFollow.setBackground(getResources().getDrawable(R.drawable.selector_stroke_1dp_4c000000_corner_22dp));
            btFollow.setTextColor(getResources().getColor(R.color.color_000000_30));
            btFollow.setText(getResources().getString(R.string.address_book_friend_followed));
        } else {
            btFollow.setBackground(getResources().getDrawable(R.drawable.bg_25dp_solid_fe5353_selector));
            btFollow.setTextColor(getResources().getColor(R.color.color_ffffff));
            btFollow.setText(getResources().getString(R.string.add_follow));
        }
    }

    // op: 1 follows, 2 unfollows
    private void sendFollowRequest(int op) {
        // The listener is added before send, so the end callback can't be missed. A second request
        // replaces followScene, and end() then ignores the earlier scene because of its identity
        // check.
        NetworkState.getNetCore().addNetSceneEndListener(5133, this);
        followScene = new FollowUserScene(op, item.user.userId);
        NetworkState.getNetCore().send(followScene);
    }

    @OnClick(R.id.bt_follow)
    void onFollowClick() {
        // Unfollowing asks for confirmation first; the cast means this view must be hosted in a
        // BaseActivity context.
        if (item.interested) {
            ((BaseActivity) getContext()).showPosiNaviDialog(getContext().getString(R.string.cancel_follow),
                    getContext().getString(R.string.cancel_follow_msg2, item.user.name), () -> {
                        sendFollowRequest(2);
                    });
        } else {
            sendFollowRequest(1);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the scene this row sent counts; other scene ends under the same key are ignored.
        if (scene == followScene) {
            NetworkState.getNetCore().removeNetSceneEndListener(5133, this);

            if (scene != null) {
                final LZCommonBusinessPtlbuf.ResponseFollowUser response = ((FollowUserResponse) followScene.request.getResponse()).response;
                if (response != null) {
                    // The server's prompt is shown whatever the outcome below.
                    PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), getContext());
                }
            }

            // Error when errType is neither 0 nor 4, or when errCode is 246 or more. Example:
            // errType 4 with errCode 0 takes the success path, and errType 0 with errCode 246
            // shows the network error toast.
            if ((errType != 0 && errType != 4) || errCode >= 246) {
                ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
            } else {
                // The button changes only for rcode 0, and the new state follows the operation
                // sent: op 1 sets followed and op 2 sets not followed.
                if (((FollowUserResponse) followScene.request.getResponse()).response != null && ((FollowUserResponse) followScene.request.getResponse()).response.getRcode() == 0) {
                    if (followScene.operation == 1) {
                        item.interested = true;
                    } else {
                        item.interested = false;
                    }
                    updateFollowButton();
                }
            }
            // Cleared in every case, so a later attach doesn't re-add the listener.
            followScene = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserEvent(TimedValueHolder timedValueHolder) {
        // The event's timeMillis field is compared with the user id; flag true marks the user
        // followed, false marks not followed.
        if (item != null && item.user != null && timedValueHolder.timeMillis == item.user.userId) {
            if (timedValueHolder.flag) {
                item.interested = true;
            } else {
                item.interested = false;
            }
            updateFollowButton();
        }
    }
}
