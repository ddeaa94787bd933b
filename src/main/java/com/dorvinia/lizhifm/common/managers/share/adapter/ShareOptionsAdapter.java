/*
 * Binds a list of share options to RecyclerView rows, each showing an icon glyph, a label and a
 * circular background, and passes taps to one registered listener. setOptions replaces the
 * adapter's own list and triggers a full refresh, while onCreateViewHolder and onBindViewHolder
 * hand off to the public inflateViewHolder and bindItem. The view holder is an inner class, so it
 * reads the adapter's options list and listener directly. The list size decides the last row's
 * right margin, and the listener is looked up only when a row is tapped, so it can be set or
 * replaced after rows are bound.
 */
package com.dorvinia.lizhifm.common.managers.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.views.ShareIconFontTextView;
import com.dorvinia.lizhifm.share.base.views.ShareMoreOptionsPopWindow;

import java.util.ArrayList;
import java.util.List;

public class ShareOptionsAdapter extends RecyclerView.Adapter<ShareOptionsAdapter.ShareItemViewHolder> {
    /**
     * Pixel margins computed once when the class loads: 24dp between items and after the last one,
     * 16dp before the first one.
     */
    private static final int largeMargin = DensityUtils2.dpToPx(24.0f);
    private static final int smallMargin = DensityUtils2.dpToPx(16.0f);

    /**
     * Owned list that setOptions copies into; it starts empty, so getItemCount returns 0 until
     * options are set.
     */
    private List<ShareMoreOptionsPopWindow.ShareOption> options = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;

    public ShareOptionsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given items instead of keeping the caller's list, so later changes to that list
     * reach the adapter only through another setOptions call; the argument must be non-null
     * because addAll throws on null.
     */
    public void setOptions(List<ShareMoreOptionsPopWindow.ShareOption> options) {
        if (!ListUtils.isEmpty(this.options)) {
            this.options.clear();
        }
        this.options.addAll(options);
        notifyDataSetChanged();
    }

    @Override
    public ShareItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(ShareItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ShareItemViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params that bind later casts to MarginLayoutParams.
        View root = LayoutInflater.from(context).inflate(R.layout.lz_common_share_item_layout,
                viewGroup, false);
        ShareItemViewHolder holder = new ShareItemViewHolder(root);
        return holder;
    }

    public void bindItem(ShareItemViewHolder holder, int position) {
        // Positions at or past the end of the list are skipped, and such a row keeps whatever it
        // showed before.
        if (!ListUtils.isEmpty(options) && position < options.size()) {
            holder.bind(options.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callback that receives the option whose row was tapped.
     */
    public interface OnItemClickListener {
        public void onClick(ShareMoreOptionsPopWindow.ShareOption bean);
    }

    public class ShareItemViewHolder extends RecyclerView.ViewHolder {
        TextView optionText;
        ShareIconFontTextView iconFontText;
        FrameLayout iconLayout;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            iconLayout = (FrameLayout) itemView.findViewById(R.id.icon_layout);
            iconFontText = (ShareIconFontTextView) itemView.findViewById(R.id.txt_iconfont);
            optionText = (TextView) itemView.findViewById(R.id.more_option_item_text);
        }

        /**
         * Margins follow the position: with 3 options, row 0 gets left 16dp and right 0, row 1
         * gets left 24dp and right 0, and row 2 gets left 24dp and right 24dp; a single option
         * gets left 16dp and right 24dp.
         */
        public void bind(final ShareMoreOptionsPopWindow.ShareOption option, int position) {
            if (option != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                if (position == 0) {
                    lp.leftMargin = smallMargin;
                }else {
                    lp.leftMargin = largeMargin;
                }
                if (position == options.size() - 1) {
                    lp.rightMargin = largeMargin;
                } else {
                    lp.rightMargin = 0;
                }
                optionText.setText(option.title);
                iconFontText.setText(option.icon);
                // A zero color or zero background resource means unset, so the default applies;
                // both branches always assign because recycled rows may still carry another
                // option's values.
                if (option.iconColor != 0) {
                    iconFontText.setTextColor(option.iconColor);
                }else {
                    iconFontText.setTextColor(itemView.getContext().getResources().getColor(R.color.color_66625b));
                }
                if(option.backgroundRes != 0){
                    iconLayout.setBackgroundResource(option.backgroundRes);
                }else {
                    iconLayout.setBackgroundResource(R.drawable.lz_common_shape_0c66625b_circle);
                }
                // A new click listener is set on every bind, replacing the old one so a recycled
                // row reports the option it now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // With no listener registered the tap does nothing; the instrumentation
                        // enter and exit calls still run around it.
                        if (itemClickListener != null) {
                            itemClickListener.onClick(option);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }
}
