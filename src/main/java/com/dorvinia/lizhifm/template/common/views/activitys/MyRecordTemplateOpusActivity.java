/*
 * Loads the user's template recordings once when the screen opens and shows them through
 * HeaderAdapter in a two-column grid, with an empty view when nothing is loaded. The request is
 * kept in currentRequest: end accepts only that request and replaces the list on success, and
 * onDestroy drops the listener and cancels a request still pending. Taps reach onItemClick through
 * the provider, which opens the player for that one recording.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.models.bean.MyTemplateRecord;
import com.dorvinia.lizhifm.template.common.views.provider.MyRecordTemplateOpusProvider;
import com.dorvinia.lizhifm.template.scene2.MyRecordVoiceListScene;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * "My works": the logged-in user's template recordings (op of MyRecordVoiceListScene), two to a
 * row; a tap plays the recording alone in TemplateVoiceListPlayerActivity.
 */
public class MyRecordTemplateOpusActivity extends BaseActivity implements ITNetSceneEnd,
        MyRecordTemplateOpusProvider.OnItemClickListener {

    public static void start(Context context) {
        context.startActivity(new IntentBuilder(context, MyRecordTemplateOpusActivity.class).getIntent());
    }

    /**
     * Shared with the adapter, which reads it in place, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final List<Item> records = new ArrayList<>();
    private HeaderAdapter adapter;
    private View emptyView;
    private MyRecordVoiceListScene currentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record_template_opus, false);
        Header header = findViewById(R.id.header);
        header.setTitle(R.string.record_template_my_opus_title);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.tv_empty);

        MyRecordTemplateOpusProvider provider = new MyRecordTemplateOpusProvider();
        provider.setItemClickListener(this);
        adapter = new HeaderAdapter(records);
        adapter.register(MyTemplateRecord.class, provider);
        RecyclerView list = findViewById(R.id.opus_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(adapter);

        // The listener is added before the send so the answer cannot arrive unheard.
        NetworkState.getNetCore().addNetSceneEndListener(getCmdId(), this);
        currentRequest = new MyRecordVoiceListScene(0, "");
        NetworkState.getNetCore().send(currentRequest);
    }

    private int getCmdId() {
        // Builds a throwaway scene from the scene package on each call just to read its op, and
        // the same op is used both to add and to remove the listener.
        return new com.dorvinia.lizhifm.template.scene.MyRecordVoiceListScene().getOP();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(getCmdId(), this);
        // Only a request that has not answered yet is still held here, because end sets
        // currentRequest to null once it does.
        if (currentRequest != null) {
            NetworkState.getNetCore().cancel(currentRequest);
        }
    }

    @Override
    public void onItemClick(MyTemplateRecord record, int position) {
        if (record != null && record.getRecordVoice() != null) {
            TemplateVoiceListPlayerActivity.start(this, record.getRecordVoice());
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Answers to other scenes with the same op, including ones started elsewhere, are ignored.
        if (scene == null || scene != currentRequest) {
            return;
        }
        currentRequest = null;
        // Success needs errType 0 or 4 and errCode below 246, and a response whose rcode is not 0
        // leaves the list as it was without any message.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZRecordBusinessPtlbuf.ResponseMyRecordVoiceList response = ((MyRecordVoiceListScene) scene).request.getTypedResponse().response;
            if (response != null && response.getRcode() == 0) {
                records.clear();
                for (LZModelsPtlbuf.myTemplateRecord record : response.getRecordsList()) {
                    records.add(new MyTemplateRecord(record));
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            PayMessageUtils.showNetworkError(this, errType, errCode, errMsg, scene);
        }
        // Runs after success and failure alike, so a failed first load shows the empty view.
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
