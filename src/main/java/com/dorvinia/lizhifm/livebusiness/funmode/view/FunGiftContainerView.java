/*
 * Builds a vertical gift panel in code: a receiver label, a four-column single-choice grid of gift
 * labels, the coin balance and a send button. setGiftProducts copies the gifts and chooses the
 * presenter's default, refresh mirrors them into the grid, and grid taps move the selected index.
 * Send turns the selected gift into a one-count ProductIdCount for the listener, and wallet
 * updates and send results rewrite the coin label. onDestroy drops the listener and presenter,
 * after which taps do nothing.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftComponent;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * The fun room's gift panel: the receiver (tap opens their card), the gifts in a grid, the coin
 * balance and a send button; the chosen gift goes to the listener, one at a time.
 */
public class FunGiftContainerView extends LinearLayout {

    /**
     * Callbacks to the host: a send request for the chosen gift, the server's reply after a
     * successful send, and a tap on the receiver label.
     */
    public interface OnSendGiftListener {
        void onSendGiftClick(ProductIdCount productIdCount, String times);

        void onSendGiftSuccess(LZLiveBusinessPtlbuf.ResponseLiveGiveGift response);

        void onHomePageClick();
    }

    private final TextView receiverText;
    private final GridView grid;
    private final TextView coinText;
    private final ArrayAdapter<String> adapter;
    private final List<LiveGiftProduct> products = new ArrayList<>();
    private OnSendGiftListener listener;
    private LiveGiftComponent.IPresenter presenter;
    /**
     * Index into products of the chosen gift, or -1 for none; every use checks it against the
     * current size of products.
     */
    private int selected = -1;

    public FunGiftContainerView(Context context) {
        this(context, null);
    }

    public FunGiftContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        receiverText = new TextView(context);
        grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        coinText = new TextView(context);
        Button send = new Button(context);
        send.setText(R.string.live_gift_popup_send);
        addView(receiverText);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(coinText);
        addView(send);
        // The adapter holds only display strings; products remains the source for sending, so grid
        // positions match product indexes only because refresh adds one label per product in list
        // order.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored; it points into products because the adapter rows
                // follow the same order.
                selected = position;
            }
        });
        receiverText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHomePageClick();
                }
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelected();
            }
        });
    }

    public void setOnSendGiftListener(OnSendGiftListener listener) {
        this.listener = listener;
    }

    /**
     * Shows who the gifts go to (the live's id plays no part in the panel).
     */
    public void setReceiver(long liveId, long receiverId) {
        receiverText.setText(getResources().getString(R.string.fun_gift_receiver, receiverId));
    }

    /**
     * The gifts to offer; the presenter's default gift is selected.
     */
    public void setGiftProducts(List<LiveGiftProduct> data, LiveGiftComponent.IPresenter presenter) {
        this.presenter = presenter;
        products.clear();
        if (data != null) {
            products.addAll(data);
        }
        // With no presenter or no default there is no selection, and a default missing from the
        // list gives indexOf -1, which also means none.
        LiveGiftProduct defaultProduct = presenter != null ? presenter.getDefaultSelectProduct(products) : null;
        selected = defaultProduct != null ? products.indexOf(defaultProduct) : -1;
        refresh();
    }

    /**
     * Redraws the grid from the gifts held.
     */
    public void refresh() {
        adapter.clear();
        for (LiveGiftProduct product : products) {
            adapter.add(getResources().getString(R.string.live_gift_popup_gift_item, product.name, product.price));
        }
        // Clearing first stops a check left at an old position from surviving when the list
        // shrinks or changes.
        grid.clearChoices();
        // An index left over from a longer list fails this bounds check, so nothing is checked in
        // the grid.
        if (selected >= 0 && selected < products.size()) {
            grid.setItemChecked(selected, true);
        }
    }

    public void setWallet(Wallet wallet) {
        updateWallet(wallet);
    }

    public void updateWallet(Wallet wallet) {
        // A null wallet leaves the last balance on screen.
        if (wallet != null) {
            coinText.setText(String.valueOf(wallet.coin));
        }
    }

    public void handleSendSuccess(LZLiveBusinessPtlbuf.ResponseLiveGiveGift response) {
        // The coin label changes only if the reply carries a wallet, but the listener is told of
        // the success either way; response itself is dereferenced, so it must not be null.
        if (response.hasWallet()) {
            coinText.setText(String.valueOf(response.getWallet().getCoin()));
        }
        if (listener != null) {
            listener.onSendGiftSuccess(response);
        }
    }

    /**
     * No gift selected, as after the receiver left the seat.
     */
    public void reset() {
        // Clears the selection and the grid checks but keeps the gifts and their labels.
        selected = -1;
        grid.clearChoices();
    }

    public void onDestroy() {
        // Both click handlers test listener for null, so taps after this are ignored.
        listener = null;
        presenter = null;
    }

    private void sendSelected() {
        // Nothing is sent with no listener, no selection, or an index past the end of products.
        if (listener == null || selected < 0 || selected >= products.size()) {
            return;
        }
        LiveGiftProduct product = products.get(selected);
        ProductIdCount count = new ProductIdCount();
        count.productId = product.productId;
        // Each send carries exactly one gift, matching the times string "1" passed below.
        count.count = 1;
        count.singlePrice = product.price;
        count.rawData = product.rawData;
        listener.onSendGiftClick(count, "1");
    }
}
