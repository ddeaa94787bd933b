/*
 * Supplies a list-style widget with share option cells, each showing an icon-font glyph on a round
 * background plus a title. getView reuses a convertView through the ShareOptionHolder stored in
 * its tag, and bind applies one OptionItem. Zero colour or background values fall back to
 * defaults.
 */
package com.dorvinia.lizhifm.template.common.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.share.base.views.ShareIconFontTextView;
import com.dorvinia.lizhifm.share.base.views.ShareMoreOptionsPopWindow;
import com.dorvinia.lizhifm.template.R;

import java.util.ArrayList;
import java.util.List;

public class ShareOptionAdapter extends BaseAdapter {

    private List<ShareMoreOptionsPopWindow.OptionItem> shareOptions = new ArrayList<>();
    private Context context;

    public ShareOptionAdapter(Context context, List<ShareMoreOptionsPopWindow.OptionItem> shareOptions) {
        this.context = context;
        // The given list replaces the empty default, so a null argument makes getCount throw.
        this.shareOptions = shareOptions;
    }

    @Override
    public int getCount() {
        return shareOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return shareOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the option's own id field, not from its position.
        return shareOptions.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareOptionHolder holder;
        // The cell is inflated against the parent without attaching it, and its views are looked
        // up once and kept in the holder for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.record_publish_share_option_item, parent, false);
            holder = new ShareOptionHolder();
            holder.iconLayout = convertView.findViewById(R.id.icon_layout);
            holder.iconText = convertView.findViewById(R.id.txt_iconfont);
            holder.titleText = convertView.findViewById(R.id.more_option_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ShareOptionHolder) convertView.getTag();
        }
        holder.bind(shareOptions.get(position));
        return convertView;
    }

    class ShareOptionHolder {
        FrameLayout iconLayout;
        ShareIconFontTextView iconText;
        TextView titleText;

        /**
         * A null option leaves the recycled cell showing its previous content.
         */
        void bind(ShareMoreOptionsPopWindow.OptionItem shareOption){
            if(shareOption != null){
                titleText.setText(shareOption.title);
                iconText.setText(shareOption.icon);
                // Zero counts as unset for both iconColor and backgroundRes. Any other value is
                // used as given, otherwise the fixed grey colour and circle drawable apply.
                if (shareOption.iconColor != 0) {
                    iconText.setTextColor(shareOption.iconColor);
                } else {
                    iconText.setTextColor(context.getResources().getColor(R.color.color_66625b));
                }
                if (shareOption.backgroundRes != 0) {
                    iconLayout.setBackgroundResource(shareOption.backgroundRes);
                } else {
                    iconLayout.setBackgroundResource(R.drawable.record_shape_0c66625b_circle);
                }
            }
        }
    }

}
