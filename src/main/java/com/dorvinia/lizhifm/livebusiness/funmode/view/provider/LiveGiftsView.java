/*
 * Shows one tab's gift products as a selectable list and reports the chosen product to a listener.
 * init inflates the layout, binds the views and sets up a MultiTypeAdapter over the products list,
 * which setData refills in place. A click on a row marks that row's view selected, moves the
 * selection with setSelectedProduct, then calls the listener with the tab index that setData
 * stored in type. Selection is kept both in selectedProduct and in each product's isSelected flag,
 * and the notifyItemChanged calls push the flags back to the rows.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.provider;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.listeners.live.IItemView;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.BaseItemViewBinder;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunGiftItemView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.MultiTypeAdapter;

public class LiveGiftsView extends FrameLayout implements ICustomLayout, IItemView<List<LiveGiftProduct>> {

    @BindView(R2.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private List<LiveGiftProduct> products;
    private MultiTypeAdapter adapter;
    private int type;
    private OnProductClickListener productClickListener;
    private LiveGiftProduct selectedProduct;

    public LiveGiftsView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public LiveGiftsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveGiftsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
        // Sets its own layout params to full width and content height. A parent that assigns
        // params when it adds the view replaces these.
        LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = LayoutParams.FILL_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(layoutParams);
        products = new ArrayList<>();
        // The adapter holds this same list object, so setData must change products in place rather
        // than replace it, or the adapter would not see the new data.
        adapter = new MultiTypeAdapter(products);
        adapter.register(LiveGiftProduct.class, new BaseItemViewBinder() {

            @Override
            protected void onItemClick(View view, int position, Item item) {
                onGiftSelected((FunGiftItemView) view, position, (LiveGiftProduct) item);
            }

            @Override
            protected View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return createGiftItemView(inflater, parent);
            }

            protected FunGiftItemView createGiftItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new FunGiftItemView(parent.getContext());
            }

            // Runs the base click handling first and then selects. The listener is called last,
            // after the flag and the selection are updated.
            protected void onGiftSelected(FunGiftItemView view, int position, LiveGiftProduct item) {
                super.onItemClick(view, position, item);
                view.setSelected(true);
                setSelectedProduct(item);
                if (productClickListener != null) {
                    productClickListener.onProductSelected(type, position, item);
                }
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        // With no item animator, the selection refreshes from notifyItemChanged redraw at once,
        // without a change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        // Each row gets 8dp on the left and right and 16dp above, with none below. Two adjacent
        // rows therefore sit 16dp apart in both directions.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            private final int horizontalSpacing = ScreenUtils.dpToPx(8.0f);
            private final int verticalSpacing = ScreenUtils.dpToPx(16.0f);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
                outRect.top = verticalSpacing;
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_fun_gift_list;
    }

    @Override
    public void setData(int position, List<LiveGiftProduct> data) {
        // position is the tab index; it is kept in type and passed back as tabPosition on clicks.
        // data must not be null, because addAll throws NullPointerException on null.
        type = position;
        products.clear();
        products.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void setProductClickListener(OnProductClickListener productClickListener) {
        this.productClickListener = productClickListener;
    }

    /**
     * Looks up both products by equals in the current list. Example: the selected product is at
     * index 2 and the new one at index 5, so index 2 gets isSelected false and is refreshed, then
     * index 5 gets true and is refreshed. A product that is not in the list keeps its flag and
     * triggers no refresh, but it still becomes selectedProduct.
     */
    public void setSelectedProduct(LiveGiftProduct product) {
        int oldProduct = products.indexOf(selectedProduct);
        int selectProduct = products.indexOf(product);
        if (oldProduct != -1) {
            selectedProduct.isSelected = false;
            adapter.notifyItemChanged(oldProduct);
        }
        if (selectProduct != -1) {
            product.isSelected = true;
            adapter.notifyItemChanged(selectProduct);
        }
        selectedProduct = product;
    }

    public interface OnProductClickListener {
        void onProductSelected(int tabPosition, int position, LiveGiftProduct product);
    }
}
