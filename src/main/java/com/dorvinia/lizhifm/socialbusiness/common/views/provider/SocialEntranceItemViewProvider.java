/*
 * Supplies a list row for a social entrance: it inflates the item layout, fills it from a
 * SocialEntranceViewItem and handles taps on it. bindItem records the position and hands the item
 * to the holder. The holder keeps the item so that a later click reads the same data that was
 * shown. On a click the holder passes an event with the entrance title to UmsAgent.a. It then does
 * one of three things: sends a logged-out user to login when the entrance requires it, runs the
 * entrance's JSON action through the host action service, or shows a toast asking the user to
 * update.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.provider;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.SocialEntrance;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.common.views.items.SocialEntranceViewItem;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialEntranceItemViewProvider
        extends LayoutProvider<SocialEntranceViewItem, SocialEntranceItemViewProvider.ViewHolder> {

    public SocialEntranceItemViewProvider() {
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                                    inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the RecyclerView can attach the row itself; the parent is still
        // used to resolve the row's layout params.
        return new ViewHolder(inflater.inflate(R.layout.view_social_entrance_item, parent, false));
    }

    @Override
    protected void bindItem(@NonNull SocialEntranceItemViewProvider.ViewHolder
                                            holder, @NonNull SocialEntranceViewItem item, int position) {
        holder.setPosition(position);
        // Besides filling the views, bindData stores the item that onViewClicked reads later.
        holder.bindData(item);
    }

    @NBSInstrumented
    class ViewHolder extends BaseViewHolder {

        @BindView(R2.id.social_entrance_image_view)
        ImageView socialEntranceImageView;

        @BindView(R2.id.social_entrance_title_view)
        TextView socialEntrancTitleView;

        @BindView(R2.id.social_entrance_item_view)
        RelativeLayout socialEntranceItemView;

        @BindView(R2.id.social_entrance_tag_view)
        IconFontTextView mSocialEntranceTag;

        @BindView(R2.id.social_entrance_hint_view)
        TextView mSocialEntranceHint;

        /**
         * Item from the last bindData; while it is null, or has no entrance or action,
         * onViewClicked returns without doing anything.
         */
        private SocialEntranceViewItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Views are written only when their data is present. With a null imageUrl the image view
         * keeps whatever an earlier item left there, and a blank or null title leaves the old
         * title text. The hint is replaced by entrance.text whenever an entrance exists.
         */
        public void bindData(SocialEntranceViewItem item) {
            this.item = item;
            if (item != null && item.entrance != null) {
                if (item.entrance.imageUrl != null) {
                    // The entrance image is loaded without animation and with corners rounded to
                    // radius 4.
                    ImageLoaderOptions.ImageLoaderOptionsBuilder builder = new ImageLoaderOptions.ImageLoaderOptionsBuilder().dontAnimate().setCornerRadius(4);
                    LZImageLoader.getInstance().displayImage(item.entrance.imageUrl, socialEntranceImageView, builder.build());
                }

                mSocialEntranceHint.setText(item.entrance.text);
                if (!StringUtils2.isBlankOrNull(item.entrance.title)) {
                    socialEntrancTitleView.setText(item.entrance.title);
                }
            }
        }

        @OnClick(R2.id.social_entrance_item_view)
        public void onViewClicked() {

            if (socialEntranceItemView.getContext() == null) {
                return;
            }

            // Without an action string the click is dropped entirely, including the UmsAgent.a
            // call below.
            if (item == null || item.entrance == null || item.entrance.action == null) {
                return;
            }

            // UmsAgent.a is called before the login check, so it also runs for clicks that end in
            // the login screen. After that, when the entrance flag is FLAG_END_LOGIN and no user
            // is logged in, the click goes to login instead of the action.
            UmsAgent.a(socialEntranceItemView.getContext(), "EVENT_SOCIAL_ITEM_CLICK", buildEventParams());
            //需要登录
            if (item.entrance.flag == SocialEntrance.FLAG_END_LOGIN && !ViewUtils.isLoggedIn()) {
                Context context = socialEntranceItemView.getContext();
                // Login is started only from an Activity context, since it is started for a
                // result; with any other context the click just returns.
                if (context instanceof Activity) {
                    ViewUtils.startLoginForResult((Activity) context);
                }
                return;
            }

            //目前只支持 json 格式的 action
            if (item.entrance.type == SocialEntrance.TYPE_ACTION) {
                try {
                    // The action string must be JSON. If it is malformed, JSONException is logged
                    // and nothing opens. A null parse result is skipped the same way.
                    Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(item.entrance.action), "");
                    if (action != null) {
                        ServiceLocator.HostServices.actionService.action(action, socialEntranceItemView.getContext(), "");
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            } else {//展示未升级提示
                // Any type other than TYPE_ACTION ends here, showing the update-required string
                // instead of running the action.
                ToastUtils.showShortToast(socialEntranceItemView.getContext(),
                        socialEntranceImageView.getContext().getString(R.string.str_social_entrance_need_to_update));
            }
        }

        /**
         * Callers reach this only after onViewClicked has checked that item and item.entrance are
         * non-null. With title "Games" this yields {"text":"Games"}. A null title is not stored by
         * JSONObject.put, giving {}.
         */
        private String buildEventParams() {
            JSONObject jsonObject = new JSONObject();
            String result;
            try {
                jsonObject.put("text", item.entrance.title);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
            if (jsonObject instanceof JSONObject) {
                result = NBSJSONObjectInstrumentation.toString(jsonObject);
            } else {
                result = jsonObject.toString();
            }
            return result;
        }
    }
}
