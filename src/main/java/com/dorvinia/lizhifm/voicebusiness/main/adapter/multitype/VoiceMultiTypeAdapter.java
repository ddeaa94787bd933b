package com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.dorvinia.lizhifm.voicebusiness.main.base.IRecyclerViewPoolReceiver;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The main tag page's card adapter. Providers holding nested lists share one view pool: those
 * registered without one get the adapter's when it is attached.
 */
public class VoiceMultiTypeAdapter extends MultiTypeAdapter {

    private final RecyclerView.RecycledViewPool nestedPool;

    public VoiceMultiTypeAdapter(List<?> items, RecyclerView.RecycledViewPool nestedPool) {
        super(items);
        this.nestedPool = nestedPool;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (int i = 0; i < getTypePool().size(); i++) {
            ItemViewBinder<?, ?> binder = getTypePool().getItemViewBinder(i);
            if (binder instanceof IRecyclerViewPoolReceiver && ((IRecyclerViewPoolReceiver) binder).getViewPool() == null) {
                ((IRecyclerViewPoolReceiver) binder).setViewPool(nestedPool);
            }
        }
    }
}
