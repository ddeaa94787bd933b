/*
 * Renders a user's profile introduction: the signature or a default text, a list of identity rows
 * with icons, and a flow of tags parsed from a JSON string. setData stores the UserPlus, checks it
 * and the User, and then fills the three parts in that order. Each fill step first removes the
 * views it added before, so calling setData again replaces the content rather than appending to
 * it. Identity and tag views are inflated against their target containers so they get matching
 * layout params.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserDataIntroductionView extends ConstraintLayout {

    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.ll_identity_layout)
    LinearLayout llIdentityLayout;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.ll_message_layout)
    LzFlowLayout llMessageLayout;

    /**
     * Assigned before the null checks in setData, so it can hold an object whose content was never
     * shown.
     */
    private UserPlus userPlus;

    public UserDataIntroductionView(Context context) {
        this(context, null);
    }

    public UserDataIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setData(UserPlus userPlus, User user) {
        this.userPlus = userPlus;
        // A null userPlus, userPlus.user or user argument returns early and leaves the previous
        // content on screen.
        if (this.userPlus == null || this.userPlus.user == null || user == null) {
            return;
        }

        setIntroduction(user.signature);
        fillIdentities();
        fillMessageTags();
    }

    private void initView() {
        inflate(getContext(), R.layout.user_data_introduction_view, this);
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
        // Makes the view consume taps, so they do not reach the views behind it, and lets the
        // selector background show its pressed state.
        setClickable(true);
    }

    private void setIntroduction(String signature) {
        // When isBlankOrNull holds, the default introduction string resource is shown instead of
        // the signature.
        if (StringUtils2.isBlankOrNull(signature)) {
            tvIntroduction.setText(getResources().getString(R.string.user_data_introduction_default));
        } else {
            tvIntroduction.setText(signature);
        }
    }

    private void fillIdentities() {
        // Cleared first so repeated setData calls do not stack rows. With no detail property or an
        // empty identity list, the heading is hidden and the container stays empty.
        llIdentityLayout.removeAllViews();
        if (userPlus.userPlusDetailProperty == null
                || userPlus.userPlusDetailProperty.identities.size() <= 0) {
            tvIdentity.setVisibility(View.GONE);
            return;
        }
        tvIdentity.setVisibility(View.VISIBLE);
        Iterator iterator = userPlus.userPlusDetailProperty.identities.iterator();
        while (iterator.hasNext()) {
            UserIdentity identity = (UserIdentity) iterator.next();
            View view = createIdentityView(identity);
            // every identity but the last gets a bottom gap
            if (userPlus.userPlusDetailProperty.identities.indexOf(identity) != userPlus.userPlusDetailProperty.identities.size() - 1) {
                // The cast works because createIdentityView inflates against llIdentityLayout,
                // which gives the row LinearLayout params from its XML. Inflating without a parent
                // would leave the params null.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.bottomMargin = DensityUtils2.dpToPx(8);
                view.setLayoutParams(params);
            }
            llIdentityLayout.addView(view);
        }
    }

    private void fillMessageTags() {
        llMessageLayout.removeAllViews();
        // tagStr must be a JSON array of objects. An item with "level" becomes an image tag built
        // from level.icon and level.num. Otherwise an item with "name" becomes a text tag, and
        // items with neither key are skipped.
        if (userPlus.userPlusExProperty != null && !StringUtils2.isBlankOrNull(userPlus.userPlusExProperty.tagStr)) {
            tvMessage.setVisibility(View.VISIBLE);
            try {
                // A JSONException, such as one from a missing icon or num, stops the loop; tags
                // added before the bad item stay on screen and the error is only logged. Example:
                // [{"name":"a"},{"level":{"icon":"u"}}] leaves one text tag "a".
                JSONArray tagsJsonArray = NBSJSONArrayInstrumentation.init(userPlus.userPlusExProperty.tagStr);
                for (int i = 0; i < tagsJsonArray.length(); i++) {
                    JSONObject jsonTagItem = tagsJsonArray.getJSONObject(i);
                    if (jsonTagItem.has("level")) {
                        JSONObject jsonLevel = jsonTagItem.getJSONObject("level");
                        View view = createImageTagView(jsonLevel.getString("icon"), jsonLevel.getString("num"));
                        llMessageLayout.addView(view);
                    } else if (jsonTagItem.has("name")) {
                        TextView tv;
                        String name = jsonTagItem.getString("name");
                        // Only these two exact names become gender tags, which show an icon-font
                        // glyph and a fixed color in place of the name text. Every other name is
                        // shown as written.
                        if (name.equals("男")) {
                            tv = createGenderTagView(name);
                            tv.setText(R.string.ic_male);
                            tv.setTextColor(getResources().getColor(R.color.color_37c4dd));
                        } else if (name.equals("女")) {
                            tv = createGenderTagView(name);
                            tv.setText(R.string.ic_female);
                            tv.setTextColor(getResources().getColor(R.color.color_ff6d89));
                        } else {
                            tv = createTagView(name);
                        }
                        llMessageLayout.addView(tv);
                    }
                }
            } catch (JSONException e) {
                LzLogger.error(e);
            }
        } else {
            tvMessage.setVisibility(View.GONE);
        }
    }

    private View createIdentityView(UserIdentity identity) {
        LinearLayout identityItemView = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.user_data_identity_item_view, llIdentityLayout, false);
        ImageView ivIcon = identityItemView.findViewById(R.id.iv_icon);
        TextView tvTitle = identityItemView.findViewById(R.id.tv_title);
        tvTitle.setText(identity.title);
        LZImageLoader.getInstance().displayImage(identity.icon, ivIcon);
        return identityItemView;
    }

    private TextView createTagView(String text) {
        TextView tagTextView = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.user_data_message_tag_view, llMessageLayout, false);
        tagTextView.setText(text);
        return tagTextView;
    }

    /**
     * Inflates the icon-font tag layout and sets the given text. Both callers overwrite that text
     * with a glyph string right away.
     */
    private TextView createGenderTagView(String text) {
        TextView tagTextView = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.user_data_message_ifonfont_tag_view, llMessageLayout, false);
        tagTextView.setText(text);
        return tagTextView;
    }

    /**
     * Shows the level number next to its icon; both values come from the tag's level object.
     */
    private View createImageTagView(String icon, String text) {
        LinearLayout tagItemView = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.user_data_message_image_tag_view, llMessageLayout, false);
        ImageView ivIcon = tagItemView.findViewById(R.id.iv_icon);
        TextView tvTitle = tagItemView.findViewById(R.id.tv_title);
        tvTitle.setText(text);
        LZImageLoader.getInstance().displayImage(icon, ivIcon);
        return tagItemView;
    }
}
