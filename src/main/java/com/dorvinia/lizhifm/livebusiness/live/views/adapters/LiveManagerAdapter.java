/*
 * Lists either banned users or room managers in a RecyclerView, depending on the mode passed to
 * the constructor. With mode 1001 each row is 72dp high, its button reads 解除 and the item is cast
 * to LiveBanUserInfo; any other mode casts to LiveManagerInfo and uses a 60dp row with 取消. In both
 * modes the button reports the row's current adapter position to the operation listener, which
 * must be set before any click. The list is kept by reference, so the caller changes it and then
 * notifies the adapter.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.LiveBanUserInfo;
import com.dorvinia.lizhifm.common.base.models.bean.LiveManagerInfo;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.livebusiness.R;

import java.util.List;

public class LiveManagerAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list whose element type follows the mode: LiveBanUserInfo for 1001 and LiveManagerInfo
     * otherwise; a mismatch throws ClassCastException on bind.
     */
    private List data;
    private int mode;

    /**
     * Receives the adapter position of the row whose button was clicked.
     */
    public interface Action {
        void onOperation(int position);
    }

    private Action operationListener;

    public void setOnOperationListener(Action listener) {
        operationListener = listener;
    }

    public LiveManagerAdapter(Context context, List data, int mode) {
        this.context = context;
        this.data = data;
        this.mode = mode;
    }

    class ManagerViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private ImageView avatar;
        private TextView cancelButton;
        private TextView nicknameText;
        private TextView banTipText;

        /**
         * No views are looked up here; bindViewHolder fills the fields on each bind.
         */
        public ManagerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * @param <T> 泛型参数以后可以避免强转
         * @param id 传入view ID
         * @return 返回一个列表特定多类型的view
         */
        public final <T extends View> T findViewById(int id) {
            // Unchecked cast: the target type the caller asks for must match the view's real
            // class, or a ClassCastException is thrown at the assignment.
            return (T) (itemView.findViewById(id));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createManagerViewHolder(parent, viewType);
    }

    public ManagerViewHolder createManagerViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_live_manager_list_item, parent, false);
        ManagerViewHolder holder = new ManagerViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ManagerViewHolder) holder, position);
    }

    public void bindViewHolder(final ManagerViewHolder holder, int position) {
        // Views are looked up on every bind, since the holder constructor does not cache them.
        holder.container = holder.findViewById(R.id.live_manager_container);
        holder.avatar = holder.findViewById(R.id.iv_live_manager_avatar);
        holder.cancelButton = holder.findViewById(R.id.tv_live_manager_cancel);
        holder.nicknameText = holder.findViewById(R.id.tv_live_manager_nickname);
        // 1001: the list holds banned users
        if (mode == 1001) {
            // The tip view is looked up only in ban mode, so banTipText stays null for manager
            // rows.
            holder.banTipText = holder.findViewById(R.id.tv_live_manager_ban_tip);
            holder.container.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtils
                    .dpToPx(72f)));
            holder.cancelButton.setText("解除");
            LiveBanUserInfo userInfo = (LiveBanUserInfo) data.get(position);
            bindBanUserInfo(holder, userInfo);
        } else {
            holder.container.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtils
                    .dpToPx(60f)));
            holder.cancelButton.setText("取消");
            LiveManagerInfo managerInfo = (LiveManagerInfo) data.get(position);
            bindManagerInfo(holder, managerInfo);
        }

    }

    private void bindManagerInfo(final ManagerViewHolder holder, LiveManagerInfo managerInfo) {
        holder.nicknameText.setText(managerInfo.getName());
        ImageLoaderHelper.builder().load(managerInfo.getPortrait()).circle().into(holder.avatar);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The position is read at click time, so a row that moved after binding reports
                // its current index; it can be NO_POSITION (-1) while a layout is pending.
                operationListener.onOperation(holder.getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void bindBanUserInfo(final ManagerViewHolder holder, LiveBanUserInfo userInfo) {
        holder.nicknameText.setText(userInfo.getName());
        // A null or empty tip hides the view with GONE, so the row takes no space for it.
        if (!TextUtils.isEmpty(userInfo.getBanTips())) {
            holder.banTipText.setVisibility(View.VISIBLE);
            holder.banTipText.setText(userInfo.getBanTips());
        } else {
            holder.banTipText.setVisibility(View.GONE);
        }
        ImageLoaderHelper.builder().load(userInfo.getPortrait()).circle().into(holder.avatar);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same position rule as the manager row: the index is read when the click happens,
                // not when the row was bound.
                operationListener.onOperation(holder.getAdapterPosition());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }
}
