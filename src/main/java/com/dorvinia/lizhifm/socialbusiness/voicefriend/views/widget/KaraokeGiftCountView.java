/*
 * Shows a list of chatRoomGiftCount options in a PopupWindow placed above an anchor view, and
 * passes the tapped item to an outside listener before dismissing itself. Counts arrive through
 * cacheGiftCounts, which stores them as JSON in VoiceRoomPrefs and fills the list; showOrLoad
 * shows the list at once when it already has items, otherwise it first restores them from that
 * stored JSON. The items list is shared with the ProviderAdapter, so updateGiftCounts changes it
 * in place and then notifies the adapter.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftCount;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.DividerItemDecoration;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.VoiceRoomPrefs;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.VoiceRoomGiftCountProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

@NBSInstrumented
public class KaraokeGiftCountView extends PopupWindow
        implements VoiceRoomGiftCountProvider.VoiceRoomGiftCountClickListener {
    private RecyclerView recyclerView;
    private AVLoadingIndicatorView loadingView;
    private ProviderAdapter adapter;
    private LinearLayoutManager layoutManager;
    private VoiceRoomGiftCountProvider.VoiceRoomGiftCountClickListener clickListener;
    /**
     * Handed to the adapter in initView; it is only cleared and refilled, never reassigned, so the
     * adapter keeps seeing the current rows.
     */
    private List<Item> items = new ArrayList<>();


    public KaraokeGiftCountView(@NonNull Context context) {
        this(context, null);
    }

    public KaraokeGiftCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors all end here, so initView runs exactly once per instance.
     */
    public KaraokeGiftCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss the popup; older PopupWindow versions need a non-null background
        // drawable for that and for back-key dismissal, hence the empty BitmapDrawable.
        setBackgroundDrawable(new BitmapDrawable());
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_karaoke_gift_count, null);
        setContentView(rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.container);
        loadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.load_view);
        adapter = new ProviderAdapter(items);
        // Each chatRoomGiftCount row is drawn by a VoiceRoomGiftCountProvider that calls back into
        // this popup's onGiftCountClick.
        adapter.register(chatRoomGiftCount.class, new VoiceRoomGiftCountProvider(this));
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setAdapter(adapter);
    }

    private void showPopupAbove(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST with it lets the
        // list take its natural width and height before the popup is positioned.
        int measureWidth = View.MeasureSpec.makeMeasureSpec(
                (1 << 30) - 1, View.MeasureSpec.AT_MOST);
        recyclerView.measure(measureWidth, measureWidth);

        // Centers the list over the anchor: an anchor at screen x 100 and 80 wide, with a list 200
        // wide, gives 100 + 40 - 100 = 40.
        int showX = location[0] + anchor.getWidth() / 2 - recyclerView.getMeasuredWidth() / 2;
        // Places the list's bottom edge 60dp above the anchor's top edge.
        int showY = location[1] - recyclerView.getMeasuredHeight() - ScreenUtils.dpToPx(60.0F);
        showAtLocation(anchor, Gravity.NO_GRAVITY, showX, showY);
    }

    public void cacheGiftCounts(List<chatRoomGiftCount> content) {
        // Null or empty input leaves both the stored JSON and the shown list unchanged.
        if (content == null || content.size() == 0) {
            return;
        }

        Gson gson = new Gson();
        String giftCountJson = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, content) : gson.toJson(content);
        VoiceRoomPrefs.setGiftCountVoiceRoom(giftCountJson);
        updateGiftCounts(content);
    }

    public void showOrLoad(View anchor) {
        if (items.size() != 0) {
            setLoadingState(false);
            showPopupAbove(anchor);
        } else {
            setLoadingState(true);
            String giftCountJson = VoiceRoomPrefs.getGiftCountVoiceRoom();
            // When nothing is stored, the loading indicator stays visible and this call does not
            // show the popup.
            if (giftCountJson != null && !giftCountJson.isEmpty()) {
                Gson gson = new Gson();
                List<chatRoomGiftCount> cachedValue = null;
                try {
                    Type type = new TypeToken<List<chatRoomGiftCount>>() {
                    }.getType();
                    cachedValue = gson instanceof Gson ? (List<chatRoomGiftCount>) NBSGsonInstrumentation.fromJson(gson, giftCountJson, type) : gson.fromJson(giftCountJson, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 取缓存的值
                updateGiftCounts(cachedValue);

                setLoadingState(false);
                showPopupAbove(anchor);
            }
        }
    }

    /**
     * Replaces the rows in place; null content clears the list and the adapter is notified either
     * way.
     */
    private void updateGiftCounts(List<chatRoomGiftCount> content) {
        if (items != null && items.size() != 0) {
            items.clear();
        }

        if (content != null) {
            items.addAll(content);
        }
        adapter.notifyDataSetChanged();
    }

    private void setLoadingState(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the list's space, so the popup keeps its size while
        // loading.
        recyclerView.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onGiftCountClick(chatRoomGiftCount item) {
        if (clickListener != null) {
            clickListener.onGiftCountClick(item);
        }

        dismiss();
    }

    public void setClickListener(VoiceRoomGiftCountProvider.VoiceRoomGiftCountClickListener listener) {
        clickListener = listener;
    }
}
