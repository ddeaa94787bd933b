/*
 * Dialog that lets the user pick a gender and an age range, then sends both in a ProgramInfoScene.
 * The age list is built from two parallel string-array resources, one for titles and one for
 * values. Gender is held as -1 for none, 0 for the boy view, 1 for the girl view, or 2. Choosing
 * the age item whose value is "-1,0" forces 2 and locks both gender views. onCreate registers an
 * end listener for cmd 5698 before any request can be sent; end() matches the reply to the last
 * request, shows tips and closes on rcode 0, and dismiss() removes the listener and cancels any
 * outstanding request.
 */
package com.dorvinia.lizhifm.voicebusiness.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SceneResultUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.BabyAgeRangeAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BabyAgeRange;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.PodcastUpdateBabyInfoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.ProgramInfoScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a gender and an age range and submits them with ProgramInfoScene. It stays
 * registered for results of op 5698 until dismiss().
 */
@NBSInstrumented
public class BabyInfoEditDialog extends Dialog implements View.OnClickListener, ITNetSceneEnd {

    private View boyGenderView;
    private View girlGenderView;

    private RecyclerView ageRecyclerView;
    private TextView cancelView;
    private TextView okView;

    private BabyAgeRangeAdapter ageAdapter;

    /**
     * -1 means no gender chosen, 0 and 1 come from the boy and girl views, and 2 is forced by the
     * "-1,0" age item. Both onClick and submitBabyInfo treat -1 as missing.
     */
    private int gender = -1;
    /**
     * Stays null until an age item is tapped, and onClick refuses OK while it is null.
     */
    private BabyAgeRange selectedAge;

    /**
     * Holds the request in flight so end() can ignore replies to other requests and dismiss() can
     * cancel it. It is cleared once a successful reply has been handled.
     */
    private ProgramInfoScene updateRequest;

    public BabyInfoEditDialog(@NonNull Context context) {

        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.voice_main_baby_info_edit_dialog);

        // Outside taps are ignored so the dialog does not close while the user is still picking.
        setCanceledOnTouchOutside(false);

        // initViews must run first because initListeners attaches to the views and the adapter it
        // creates.
        initViews();

        initListeners();

    }

    private void initViews() {

        boyGenderView = findViewById(R.id.baby_boy_gender);

        girlGenderView = findViewById(R.id.baby_girl_gender);

        ageRecyclerView = findViewById(R.id.list_view);
        ageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        String[] ageValues = getContext().getResources().getStringArray(R.array.voice_baby_age_range_value_array);

        String[] ageArray = getContext().getResources().getStringArray(R.array.voice_baby_age_range_array);
        List<BabyAgeRange> ageRangeList = new ArrayList<>();
        for (int index = 0; index < ageArray.length; index++) {

            BabyAgeRange ageRange = new BabyAgeRange();
            ageRange.setTitle(ageArray[index]);
            ageRange.setSelected(false);
            // Titles and values are paired by index, and extra titles get no value. Example: 5
            // titles and 4 values leave the fifth item without a value.
            if (index < ageValues.length) {
                ageRange.setValue(ageValues[index]);
            }

            ageRangeList.add(ageRange);

        }

        ageAdapter = new BabyAgeRangeAdapter(getContext(), ageRangeList);
        ageRecyclerView.setAdapter(ageAdapter);

        cancelView = findViewById(R.id.dialog_cancel);

        okView = findViewById(R.id.dialog_ok);

    }

    private void initListeners() {

        // Registered here, before OK can send anything, so the listener exists before any reply
        // can arrive.
        registerNetScene();

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        boyGenderView.setOnClickListener(this);
        girlGenderView.setOnClickListener(this);

        ageAdapter.setOnItemClickListener(new BabyAgeRangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BabyAgeRange ageRange) {

                selectedAge = ageRange;
                // Selecting the "-1,0" item sets gender to 2 and disables both gender views.
                // Selecting another item afterwards drops gender back to -1 and re-enables the
                // views, so the user must choose again. A real 0 or 1 choice is left untouched by
                // other items.
                if (selectedAge.getValue().equals("-1,0")) {

                    gender = 2;

                    updateGender(gender);

                } else if (gender == 2){
                    gender = -1;

                    boyGenderView.setEnabled(true);
                    girlGenderView.setEnabled(true);

                }

            }
        });

    }

    @Override
    public void onClick(View v) {

        // Every return path calls onClickEventExit, so each enter is paired with exactly one exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);

        int id = v.getId();
        if (id == R.id.dialog_cancel) {

            dismiss();

        } else if (id == R.id.dialog_ok) {

            // Age is checked before gender, and the same tip string is formatted with the name of
            // the missing field.
            if (null == selectedAge) {

                ToastUtil.showShortToast(getContext(), getContext().getResources().getString(R.string.voice_main_baby_info_full_tip, "年龄"));
                NBSActionInstrumentation.onClickEventExit();
                return;

            }

            // The "-1,0" item needs no gender check because selecting it has already set gender to
            // 2.
            if (!selectedAge.getValue().equals("-1,0") && gender == -1) {

                ToastUtil.showShortToast(getContext(), getContext().getResources().getString(R.string.voice_main_baby_info_full_tip, "性别"));
                NBSActionInstrumentation.onClickEventExit();
                return;

            }

            submitBabyInfo(gender, selectedAge.getValue());

        } else if (id == R.id.baby_boy_gender) {

            // While gender is 2 the gender views are disabled, and this early return also drops
            // any click that still arrives.
            if (gender == 2) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            gender = 0;
            updateGender(gender);

        } else if (id == R.id.baby_girl_gender) {

            if (gender == 2) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            gender = 1;
            updateGender(gender);

        }

        NBSActionInstrumentation.onClickEventExit();

    }

    /**
     * With 2, both views are cleared and disabled. With 0 or 1, both are re-enabled and exactly
     * one is marked selected. With -1, both end up unselected but enabled.
     */
    private void updateGender(int gender) {

        if (gender == 2) {

            boyGenderView.setSelected(false);
            boyGenderView.setEnabled(false);
            girlGenderView.setSelected(false);
            girlGenderView.setEnabled(false);

        } else {

            boyGenderView.setEnabled(true);
            girlGenderView.setEnabled(true);
            boyGenderView.setSelected(gender == 0);
            girlGenderView.setSelected(gender == 1);

        }

    }

    private void submitBabyInfo(int gender, String ageRangeVaule) {

        // Skips without feedback, since the user-facing checks live in onClick.
        if (gender == -1 || StringUtils2.isEmpty(ageRangeVaule)) {
            return;
        }

        // Replaces any earlier request reference, so a late reply to an earlier request no longer
        // matches in end() and is ignored.
        updateRequest = new ProgramInfoScene(gender, ageRangeVaule);
        NetworkState.getNetCore().send(updateRequest);

    }

    /**
     * 注册场景
     */
    private void registerNetScene() {
        NetworkState.getNetCore().addNetSceneEndListener(5698, this);
    }

    /**
     * 取消注册
     */
    private void unregisterNetScene() {
        // Also cancels the outstanding request, so no reply is handled after the dialog has
        // closed.
        NetworkState.getNetCore().removeNetSceneEndListener(5698, this);

        if (updateRequest != null) {
            NetworkState.getNetCore().cancel(updateRequest);
        }

    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {

        // The listener is keyed on 5698, but the cmd id is checked again before the cast.
        if (scene == null || scene.getCmdId() != 5698) {
            return;
        }

        ProgramInfoScene sceneRequest = (ProgramInfoScene) scene;
        // Transport failures and error codes fall through with no tip and leave updateRequest set.
        if (sceneRequest == updateRequest && SceneResultUtil.isSucceed(errType, errCode)) {

            LZPodcastBusinessPtlbuf.ResponsePodcastUpdateBabyInfo response = ((PodcastUpdateBabyInfoScene) sceneRequest.op.buildResponse()).response;
            // A server prompt, if present, is shown first. Then rcode 0 shows the success tip and
            // closes, while any other rcode or a missing response shows a failure tip, so a
            // successful reply with a prompt produces two toasts.
            if (null != response && response.hasPrompt() && response.getPrompt().hasMsg()) {
                showTip(response.getPrompt().getMsg());
            }

            if (null != response && response.getRcode() == 0) {

                showTip("开启亲子之旅~");

                dismiss();

            } else {
                showTip("资料更新失败");
            }

            // On success this runs after dismiss(); on failure the dialog stays open so OK can be
            // tapped again.
            updateRequest = null;

        }

    }

    private void showTip(String tip) {

        // Null or empty tips produce no toast.
        if (!StringUtils2.isEmpty(tip)) {
            ToastUtil.showShortToast(getContext(), tip);
        }

    }

    @Override
    public void dismiss() {
        // Unregisters before the base dismissal, so the listener and the pending request are
        // released whenever the dialog closes through this method.
        unregisterNetScene();
        super.dismiss();
    }
}
