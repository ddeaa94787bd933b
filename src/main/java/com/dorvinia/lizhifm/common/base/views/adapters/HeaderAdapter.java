/*
 * Puts a list of header views ahead of the items handled by ProviderAdapter, shifting every item
 * position and view type by the header count. Each header is a HeaderViewProvider that serves as
 * both the item and the provider at its position.
 */
package com.dorvinia.lizhifm.common.base.views.adapters;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class HeaderAdapter extends ProviderAdapter {

    private List<HeaderViewProvider> headers = new ArrayList<>();

    public HeaderAdapter(@NonNull List<? extends Item> types) {
        super(types);
    }

    /**
     * Headers are matched by view identity, so adding the same view twice keeps a single header.
     */
    public void addHeaderView(View headerView) {
        boolean exist = false;
        for (HeaderViewProvider header : headers) {
            if(header.holder.itemView == headerView) {
                exist = true;
                break;
            }
        }
        if(!exist) {
            headers.add(new HeaderViewProvider(headerView));
        }
    }

    @Override
    public int getItemViewType(int index) {
        // Header i uses view type i. With 2 headers, position 5 maps to the inherited type of
        // position 3 plus 2.
        return index >= headers.size() ? super.getItemViewType(index - headers.size()) + headers.size() : index;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + headers.size();
    }

    @Override
    public Item getItem(int pos) {
        return pos < headers.size() ? headers.get(pos) : super.getItem(pos - headers.size());
    }

    @NonNull
    @Override
    public me.drakeet.multitype.ItemViewProvider getProviderByIndex(int index) {
        // View types below the header count resolve to header providers, matching the offset added
        // in getItemViewType.
        return index < headers.size() ? headers.get(index) : super.getProviderByIndex(index - headers.size());
    }

    public int getHeaderCount() {
        return headers.size();
    }

}
