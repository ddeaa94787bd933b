// Stand-in for MultiType 2.x's ItemViewProvider (me.drakeet.multitype), which Maven Central does not serve:
// it is the served 3.4.4 ItemViewBinder typed on Item, so MultiTypeAdapter binds it as it is.
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemViewProvider<C extends Item, V extends RecyclerView.ViewHolder> extends ItemViewBinder<C, V> {

    @NonNull
    @Override
    protected abstract V onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    @Override
    protected abstract void onBindViewHolder(@NonNull V holder, @NonNull C c);
}
