/*
 * Fills an adapter-backed list with a user's medals by reusing the follow-user row layout: each
 * row hides the round avatar, shows the square image with medal-specific margins, and loads the
 * medal picture by URL with the small cover options. Rows are recycled through a view holder kept
 * in the view's tag, so every visual setting is reapplied on each getView call.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class MedalListAdapter extends BaseAdapter {

    /**
     * Replaced by the list passed to the constructor, which is read on every call.
     */
    private List<LZSNSModelsPtlbuf.userMedal> medals = new ArrayList<LZSNSModelsPtlbuf.userMedal>();
    private Context context;

    public MedalListAdapter(Context context, List<LZSNSModelsPtlbuf.userMedal> medals) {
        this.context = context;
        this.medals = medals;
    }

    @Override
    public int getCount() {
        return medals.size();
    }

    @Override
    public Object getItem(int position) {
        return getMedal(position);
    }

    /**
     * Returns null when the list is empty; otherwise the index must be in range.
     */
    public LZSNSModelsPtlbuf.userMedal getMedal(int position) {
        return medals.size() > 0 ? medals.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MedalViewHolder holder = null;

        // A fresh row is inflated and its children looked up once, then cached on the view's tag
        // for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_user_profile_follow, null);
            holder = new MedalViewHolder();

            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.user_profile_item_layout);
            holder.rectImage = (ImageView) convertView.findViewById(R.id.rect_img);
            holder.roundImage = (RoundImageView) convertView.findViewById(R.id.round_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.follow_user_name);
            convertView.setTag(holder);
        } else {
            holder = (MedalViewHolder) convertView.getTag();
        }
        // The shared layout carries both image kinds; medals use only the square one.
        holder.roundImage.setVisibility(View.GONE);

        holder.rectImage.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) holder.rectImage.getLayoutParams();
        if (imageLayoutParams != null) {
            // Margins are converted from dp on each call so rows look the same at any screen
            // density.
            imageLayoutParams.topMargin = ScreenUtils.dpToPx(context, 30.0F);
            holder.rectImage.setLayoutParams(imageLayoutParams);
        }
        LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) holder.nameText.getLayoutParams();
        if (textLayoutParams != null) {
            textLayoutParams.bottomMargin = ScreenUtils.dpToPx(context, 17.0F);
            holder.nameText.setLayoutParams(textLayoutParams);
        }
        LZSNSModelsPtlbuf.userMedal medal = getMedal(position);
        // Title and image are set on every call so a recycled row does not keep the previous
        // medal's text.
        holder.nameText.setText(medal.getTitle());
        LZImageLoader.getInstance().displayImage(medal.getUrl(), holder.rectImage, ImageOptions.userCoverSmall);

        return convertView;
    }


    private class MedalViewHolder {
        LinearLayout itemLayout;
        RoundImageView roundImage;
        ImageView rectImage;
        TextView nameText;
    }


}
