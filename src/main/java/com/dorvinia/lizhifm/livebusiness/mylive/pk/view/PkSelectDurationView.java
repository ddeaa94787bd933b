/*
 * Bottom panel that lists durations in a RecyclerView and keeps one of them selected. setData
 * rebuilds the PkDuration list the adapter reads. A row click goes through the binder's
 * onItemClick to bindItemView, which moves the selection with setSelectedItem and then tells the
 * listener. Selection is held both in selectedItem and in each item's selected flag, and every
 * change is followed by an adapter notify so the rows redraw. The clickable area outside the list
 * reports onCancel.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.views.BaseItemViewBinder;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkDuration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.MultiTypeAdapter;

public class PkSelectDurationView extends ConstraintLayout implements ICustomLayout
{
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.title_view)
    TextView mTitleView;

    private MultiTypeAdapter adapter;

    /**
     * Backing list shared with the adapter; it is changed in place, then followed by notify calls.
     */
    private ArrayList<PkDuration> items;

    private OnSelectDurationListener listener;

    /**
     * Points at an object inside items, or null when nothing is selected.
     */
    private PkDuration selectedItem;

    public PkSelectDurationView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public PkSelectDurationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PkSelectDurationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter(items);
        // Row clicks reach bindItemView through onItemClick, and rows are built by
        // createDurationItemView.
        adapter.register(PkDuration.class, new BaseItemViewBinder(){
            protected PkDurationItemView createDurationItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new PkDurationItemView(parent.getContext());
            }

            protected void bindItemView(PkDurationItemView itemView, int position, PkDuration item) {
                // The base binder's click handling runs first.
                super.onItemClick(itemView, position, item);
                // Compared by reference: clicking the row already selected changes nothing and
                // does not call the listener.
                if(item != selectedItem){
                    // Selection goes by value, so with repeated durations the first matching item
                    // is marked even if another row was clicked.
                    PkSelectDurationView.this.setSelectedItem(item.duration);
                    if(listener != null) {
                        listener.onDurationItemClick(item);
                    }
                }
            }

            @Override
            protected void onItemClick(View itemView, int position, Item item) {
                bindItemView((PkDurationItemView) itemView, position, (PkDuration) item);
            }

            @Override
            protected View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return createDurationItemView(inflater, parent);
            }
        });
        mRecyclerView.setNestedScrollingEnabled(false);
        // With no item animator, the notifyItemChanged calls that move the selection redraw rows
        // without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        setBackgroundResource(R.drawable.shape_solid_fffcf5_corners_10_10_0_0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_live_pk_select_duration;
    }

    @OnClick(R2.id.clickable_view)
    void onCancel(){
        if(listener != null) {
            listener.onCancel();
        }
    }

    public void setDurationListener(OnSelectDurationListener listener){
        this.listener = listener;
    }

    /**
     * Marks as selected each item whose value equals duration. selectedItem becomes the first of
     * them, or null if none matches.
     */
    public void setData(List<Integer> data, int duration){
        items.clear();
        selectedItem = null;
        for(Integer integer : data){
            PkDuration item = new PkDuration(integer);
            item.selected = integer.equals(duration);
            if(item.selected && selectedItem == null){
                selectedItem = item;
            }
            items.add(item);
        }
        // A full refresh, because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    public void setSelectedItem(int duration){
        if(selectedItem != null){
            selectedItem.selected = false;
            // If no item matches duration, the old item stays unselected and selectedItem still
            // points at it.
            adapter.notifyItemChanged(items.indexOf(selectedItem));
        }
        Iterator<PkDuration> iterator = items.iterator();
        while (iterator.hasNext()){
            PkDuration it = iterator.next();
            if(it.duration == duration){
                selectedItem = it;
                selectedItem.selected = true;
                adapter.notifyItemChanged(items.indexOf(it));
                // Only the first item with this duration gets selected.
                break;
            }
        }
    }

    public void setTittle(String tittle){
        mTitleView.setText(tittle);
    }

    /**
     * onDurationItemClick fires only after the selection has moved to a different item; onCancel
     * fires from the clickable area.
     */
    public interface OnSelectDurationListener{
        void onDurationItemClick(PkDuration item);

        void onCancel();
    }
}
