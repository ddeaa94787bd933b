/*
 * Clickable entrance that shows a horizontal row of worn medal images. A click on the whole view,
 * or on any medal item, runs an Action through the host action service, and nothing happens while
 * the relevant Action is null. The adapter owns the medal list, and each holder sizes its image to
 * 26dp high with a width taken from the badge aspect ratio.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.model.WearMedal;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MedalWallEntranceView extends ConstraintLayout {

    private RecyclerView medalList;

    private WearMedalAdapter adapter;

    /**
     * Action for clicks on the whole view; the adapter keeps a separate Action for item clicks.
     */
    private Action action;
    public MedalWallEntranceView(@NonNull Context context) {
        this(context, null);
    }

    public MedalWallEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MedalWallEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        inflate(context, getLayoutRes(), this);

        medalList = findViewById(R.id.tv_medal_wall_wear_list);
        adapter = new WearMedalAdapter(context);
        // Horizontal, not reversed: medals run left to right.
        medalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        medalList.setAdapter(adapter);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (action != null) {
                    ServiceLocator.HostServices.actionService.action(action, MedalWallEntranceView.this.getContext());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @LayoutRes
    private int getLayoutRes() {
        return R.layout.view_medal_wall_entance;
    }

    /**
     * Raw Adapter type, so onBindViewHolder casts to WearMedalHolder; this holds because
     * onCreateViewHolder only ever creates that holder.
     */
    private static class WearMedalAdapter extends RecyclerView.Adapter
    {
        /**
         * Starts empty, so getItemCount is 0 and no items are shown until medals are added.
         */
        private List<WearMedal> medals = new ArrayList<>();
        private Context context;
        private Action action;
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindHolder((WearMedalHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return inflateHolder(parent, viewType);
        }

        public WearMedalAdapter(Context context)
        {
            this.context = context;
        }

        public WearMedalHolder inflateHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView adds the item view itself.
            return new WearMedalHolder(LayoutInflater.from(context).inflate(R.layout.item_entrance_wear_medal, parent, false));
        }

        public void bindHolder(WearMedalHolder holder, int position)
        {
            WearMedal medal = medals.get(position);
            holder.bind(medal.getImageUrl(), medal.getBadgeAspect());
            // A new listener is set on every bind, replacing the one left on a recycled item view.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (action != null) {
                        ServiceLocator.HostServices.actionService.action(action, context);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return medals.size();
        }
    }

    private static class WearMedalHolder extends RecyclerView.ViewHolder
    {
        public FrameLayout wearLayout;

        public ImageView wearImage;

        public WearMedalHolder(View itemView)
        {
            super(itemView);
            wearLayout = itemView.findViewById(R.id.fl_wear_layout);
            wearImage = itemView.findViewById(R.id.iv_wear_img);
        }

        /**
         * Skips everything when the image view is missing or the URL is empty, so a recycled
         * holder keeps its previous image.
         */
        public void bind(String imageUrl, float badgeAspect)
        {
            if (wearImage != null && !TextUtils.isEmpty(imageUrl))
            {
                int maxWidth;
                if (badgeAspect > 0.0F)
                {
                    // badgeAspect acts as height over width: 26dp divided by it gives the width.
                    // Example: an aspect of 0.5 gives 52dp by 26dp. Zero or negative falls back to
                    // a 26dp square.
                    maxWidth = ScreenUtils.dpToPx(26.0F / badgeAspect);
                } else
                {
                    maxWidth = ScreenUtils.dpToPx(26.0F);
                }

                int maxHeight = ScreenUtils.dpToPx(26.0F);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(maxWidth, maxHeight);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(maxWidth + ScreenUtils.dpToPx(4.0F), maxHeight);
                // The 4dp right margin spaces adjacent medals.
                frameLayoutParams.rightMargin = ScreenUtils.dpToPx(4.0F);
                wearImage.setLayoutParams(frameLayoutParams);

                // Positive sizes are passed as the decode override so the bitmap matches the view;
                // otherwise the same options are used without an override.
                if (maxWidth > 0 && maxHeight > 0)
                {
                    ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .centerCrop()
                            .dontAnimate()
                            .centerCrop()
                            .setOverrideSize(maxWidth, maxHeight)
                            .setFallbackResId(R.color.transparent)
                            .dontCrossFade()
                            .build();
                    LZImageLoader.getInstance()
                            .displayImage(imageUrl, wearImage, imageLoaderOptions);
                } else
                {
                    ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .centerCrop()
                            .dontAnimate()
                            .centerCrop()
                            .setFallbackResId(R.color.transparent)
                            .dontCrossFade()
                            .build();
                    LZImageLoader.getInstance()
                            .displayImage(imageUrl, wearImage, imageLoaderOptions);
                }
            }
        }
    }
}
