/*
 * Shows a list of recommended interest labels and lets the user pick some of them. The labels come
 * from VoicePreferences and are drawn in a LabelTableLayout. That table reports each change back
 * through onLabelCheckedChanged, which stores the checked states and enables or disables Done.
 * Done saves the labels checked at that moment and posts a selection event. Cancel only posts an
 * event. Both buttons then ask the host activity, when it implements NavbarActivityInterface, to
 * switch the label recommendation status. An exposure event is posted on the first visible
 * transition only.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.listeners.NavbarActivityInterface;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.LabelTableLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LabeRecommendFragment extends VoiceMainBaseFragment implements LabelTableLayout.OnLabelTableChangeListener{

    private String firstParam;
    private String secondParam;


    @BindView(R.id.fragment_label_rec_done_tv)
    public TextView mLabeRecommendDonetTv;

    @BindView(R.id.fragment_label_rec_cancel_tv)
    public TextView mLabeRecommendCancelTv;

    @BindView(R.id.fragment_label_rec_table_layout)
    public LabelTableLayout mLabeRecommendTable;



    /**
     * Labels in display order; the label at index i is the one whose state is checkedStates[i].
     */
    private List<String> labelList = new ArrayList<>();
    /**
     * The array last reported by the table. It stays null until the first callback, so a Done
     * click before any change saves nothing but still switches the status.
     */
    private boolean[] checkedStates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_labe_recommend,container,false);

        // Binding must come before setupViews, which attaches listeners to the bound views and
        // fills the table.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }



    private void setupViews() {




        mLabeRecommendDonetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Returns early if the unbinder has already nulled the field, or while the table
                // reports an invalid selection.
                if(mLabeRecommendDonetTv == null || !mLabeRecommendDonetTv.isEnabled()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // The length check keeps labelList.get(i) in range; on a mismatch nothing is
                // saved. Example: labels {a,b,c} with states {true,false,true} give the set {a,c}.
                // The HashSet drops duplicate labels and does not keep their order.
                if (checkedStates != null && labelList != null && checkedStates.length == labelList.size()) {

                    Set<String> selectedItems = new HashSet<>();
                    for(int i =0; i< checkedStates.length; i++) {
                        if (checkedStates[i]) {
                            selectedItems.add(labelList.get(i));
                        }
                    }

                    VoicePreferences.setVoiceNewRecommendInterestsSelect(selectedItems);

                    VoiceCobubUtils.postEventVoiceLabelRecSelected(getActivity(),"EVENT_FIRST_TAG_RCMD_CHOSEN", selectedItems);
                }

                // Runs whether or not a selection was saved, so the host always changes state
                // after Done.
                FragmentActivity activity = getActivity();
                if(activity != null && activity instanceof NavbarActivityInterface) {
                    ((NavbarActivityInterface)activity).switchVoiceLabeRecommendStatus();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mLabeRecommendCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VoiceCobubUtils.postSimpleEvent(getActivity(),"EVENT_FIRST_TAG_RCMD_CANCEL");

                FragmentActivity activity = getActivity();
                if(activity != null && activity instanceof NavbarActivityInterface) {
                    ((NavbarActivityInterface)activity).switchVoiceLabeRecommendStatus();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // With no stored interests the table gets no data and no listener, so
        // onLabelCheckedChanged never fires and checkedStates stays null.
        if(VoicePreferences.getVoiceNewRecommendInterests() != null && !VoicePreferences.getVoiceNewRecommendInterests().isEmpty()) {
            labelList.addAll(VoicePreferences.getVoiceNewRecommendInterests());
            mLabeRecommendTable.setData(labelList, this);
        }


    }

    /**
     * Set in onCreateView and released in onDestroy.
     */
    Unbinder unbinder;


    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        if(visible) {

            // Once the preference flag has been marked, every later visible transition returns
            // here, so the exposure event is posted only once.
            if(VoicePreferences.isVoiceShowLabelRecommend()){
                return;
            }

            VoicePreferences.markVoiceShowLabelRecommend();

            VoiceCobubUtils.postSimpleEvent(getActivity(),"EVENT_FIRST_TAG_RCMD_EXPOSURE");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // The view may never have been created, in which case no binding exists.
        if (unbinder!= null)
            unbinder.unbind();

    }

    @Override
    public void onLabelCheckedChanged(boolean[] checkedStates, boolean valid) {

        // Keeps the table's own array rather than a copy; the Done handler reads it later. The
        // valid flag alone decides whether Done is clickable.
        this.checkedStates = checkedStates;
        mLabeRecommendDonetTv.setEnabled(valid);
    }


}
