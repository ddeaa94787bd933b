// Stand-in for MultiType 2.x's MultiTypeAdapter, which Maven Central does not serve (the code calls it b; the served
// 3.4.4 adapter is final where the code overrides it). It keeps the items (field a) and, per item class, a
// registered ItemViewProvider; the view type is the provider's index.
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class b extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<? extends Item> a;
    private final List<Class<?>> contents = new ArrayList<>();
    private final List<ItemViewProvider> providers = new ArrayList<>();

    public b(@NonNull List<? extends Item> items) {
        this.a = items;
    }

    public void register(@NonNull Class<? extends Item> clazz, @NonNull ItemViewProvider provider) {
        int index = contents.indexOf(clazz);
        if (index >= 0) {
            providers.set(index, provider);
        } else {
            contents.add(clazz);
            providers.add(provider);
        }
    }

    public List<? extends Item> getItems() {
        return a;
    }

    public void setItems(@NonNull List<? extends Item> items) {
        this.a = items;
    }

    /** The item that chooses the provider; a subclass may answer with another. */
    @NonNull
    public Item onFlattenItem(@NonNull Item item) {
        return item;
    }

    public int indexOf(@NonNull Class<?> clazz) {
        int index = contents.indexOf(clazz);
        for (int i = 0; index < 0 && i < contents.size(); i++) {
            if (contents.get(i).isAssignableFrom(clazz)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new IllegalStateException("no provider registered for " + clazz.getName());
        }
        return index;
    }

    public ItemViewProvider getProviderByIndex(int index) {
        return providers.get(index);
    }

    @Override
    public int getItemViewType(int position) {
        return indexOf(onFlattenItem(a.get(position)).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getProviderByIndex(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getProviderByIndex(getItemViewType(position)).onBindViewHolder(holder, onFlattenItem(a.get(position)));
    }

    @Override
    public int getItemCount() {
        return a.size();
    }
}
