/*
 * Shows each LabEntrance as a list row with an icon, a label and a clickable container. bindItem
 * stores the row index in the holder, then fills the views. The parity of that index decides
 * whether the icon gets its margin on the left or the right, so rows alternate. A click first
 * reports a tracking event with the entrance text. It then either sends a logged-out user to login
 * when the entrance is flagged for it, or parses the entrance's action JSON and passes it to the
 * host action service.
 */
package com.dorvinia.lizhifm.usercenter.main.view.providers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.LabEntrance;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.usercenter.R;

import org.json.JSONException;

public class LabEntranceListProvider extends LayoutProvider<LabEntrance, LabEntranceListProvider.ViewHolder> {
    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull LabEntrance item, int index) {
        // Must run before bindEntrance, which reads getBindPosition() to choose the icon margin.
        holder.setPosition(index);
        holder.bindEntrance(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the layout's own params are resolved against it.
        View itemView = inflater.inflate(R.layout.user_center_lz_lab_list_item_view, parent, false);
        return new ViewHolder(itemView);
    }


    @NBSInstrumented
    class ViewHolder extends LayoutProvider.BaseViewHolder {

        @BindView(R.id.img_lab_icon)
        ImageView imgLabIcon;

        @BindView(R.id.tv_lab_text)
        TextView tvLabText;

        @BindView(R.id.lab_entrance_item_view)
        ConstraintLayout labEntranceItemView;

        /**
         * The item bound last. onViewClicked reads it, so a click acts on whatever entrance this
         * recycled holder shows now; it is null until the first bind.
         */
        private LabEntrance labEntrance;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bindEntrance(LabEntrance item) {
            labEntrance = item;
            // For a null item nothing is updated, so the views keep whatever an earlier bind put
            // in them.
            if (labEntrance != null) {
                if (!StringUtils2.isBlankOrNull(labEntrance.iconUrl)) {
                    ImageLoaderOptions.ImageLoaderOptionsBuilder optionsBuilder = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .dontAnimate().setCornerRadius(DensityUtils2.dpToPx(8));
                    LZImageLoader.getInstance().displayImage(labEntrance.iconUrl,
                            imgLabIcon, optionsBuilder.build());
                } else {
                    // Holders are recycled, so without this clear an entrance with a blank URL
                    // would show the previous row's icon.
                    imgLabIcon.setImageDrawable(null);
                }
                tvLabText.setText(labEntrance.text);

                // The cast assumes the icon's parent in the layout is a ConstraintLayout; with any
                // other parent a ClassCastException is thrown here.
                ConstraintLayout.LayoutParams iconParams =(ConstraintLayout.LayoutParams) imgLabIcon.getLayoutParams();

                // Indexes 0, 2, 4 get a 16dp left margin and 1, 3, 5 a 16dp right margin. Each
                // branch sets all four sides, so a reused holder does not keep the other side's
                // margin.
                if ((getBindPosition()%2)==0){
                    iconParams.setMargins(DensityUtils2.dpToPx(16),0,0,0);
                }else {
                    iconParams.setMargins(0,0,DensityUtils2.dpToPx(16),0);
                }
                // Setting the params again makes the view request a layout pass with the new
                // margins.
                imgLabIcon.setLayoutParams(iconParams);
            }
        }

        @OnClick(R.id.lab_entrance_item_view)
        public void onViewClicked() {
            if (null == labEntranceItemView.getContext()) {
                return;
            }
            // With no entrance or no action the click does nothing and returns before the tracking
            // event is sent.
            if (null == labEntrance || null == labEntrance.action) {
                return;
            }

            EventTracker.reportObjectEvent(itemView.getContext(), "EVENT_MY_LZHILAB_CARD_CLICK", "cardName",
                    labEntrance.text);


            // For a login-only entrance the click ends with the login request; the action is not
            // run here, even after login succeeds.
            if (labEntrance.flag == LabEntrance.FLAG_LOGIN && !isLoggedIn()) {
                Context context = labEntranceItemView.getContext();
                // Login is started for a result, which needs an Activity; with any other context
                // the click is dropped silently.
                if (context instanceof Activity) {
                    startLoginForResult((Activity) context);
                }
                return;
            }

            try {
                // The action field holds a JSON object string. Malformed JSON is logged and
                // skipped, and a null parse result also runs nothing.
                Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(labEntrance.action), "");
                if (action != null) {
                    ServiceLocator.HostServices.actionService.action(action, labEntranceItemView.getContext(), "");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }

        private boolean isLoggedIn() {
            return SessionDbHolder.getSessionDb().isLoggedIn();
        }

        private void startLoginForResult(Activity context) {
            IHostModuleService hostModuleService = ServiceLocator.HostServices.hostModule;
            if (hostModuleService != null) {
                // 4098 is the request code that the login result comes back under in the
                // Activity's onActivityResult.
                hostModuleService.loginEntranceUtilStartActivityForResult(context, 4098);
            }

        }
    }
}
