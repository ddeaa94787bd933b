/*
 * Requests the card tabs of a live room and returns them as an Observable list of LiveCardTab. A
 * PBRxTask pairs a request builder with a response builder under command id 4627. A param setter
 * fills the request with the head, extra and live id, and the executed response is mapped into
 * beans. Tab data arrives as a general data block that is un-gzipped and parsed before each proto
 * tab is converted. A missing or nonzero rcode, or absent tab data, yields an empty list rather
 * than an error.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.liveGeneralData;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGeneralData;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.itnet2.remote.PBRxTask;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCardTab;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestLiveCardTabs;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveCardTabs;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.liveCardTab;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.liveCardTabs;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class LiveCardTabsApi {

    public static Observable<List<LiveCardTab>> requestLiveCardTabs(int liveId, String extra) {
        RequestLiveCardTabs.Builder builder = RequestLiveCardTabs.newBuilder();
        ResponseLiveCardTabs.Builder response = ResponseLiveCardTabs.newBuilder();

        PBRxTask<RequestLiveCardTabs.Builder, ResponseLiveCardTabs.Builder> pbRxTask = new PBRxTask<>(builder, response);
        pbRxTask.setCmdId(4627);
        // The setter receives the request builder when the task executes, so the head is built at
        // send time, not when this method is called.
        pbRxTask.setParamSetter(new Consumer<RequestLiveCardTabs.Builder>() {

            @Override
            public void accept(RequestLiveCardTabs.Builder builder) throws Exception {
                builder.setHead(RequestHeaders.buildHead());
                // Protobuf setters reject null, so a null extra is sent as an empty string.
                builder.setExtra(extra==null?"":extra);
                builder.setLiveId(liveId);
            }
        });

        return pbRxTask.execute().map(new Function<ResponseLiveCardTabs.Builder, List<LiveCardTab>>() {
            @Override
            public List<LiveCardTab> apply(ResponseLiveCardTabs.Builder responseLiveCardTabs) throws Exception {

                List<LiveCardTab> tabs = new ArrayList<LiveCardTab>();
                // All three checks must pass. For example, rcode 1 with tab data present still
                // returns the empty list.
                if (responseLiveCardTabs.hasRcode() && responseLiveCardTabs.getRcode() == 0 && responseLiveCardTabs.hasTabsData()) {

                    liveGeneralData tabsData = responseLiveCardTabs.getTabsData();
                    // parseFrom throws on malformed bytes, and a throw inside map reaches the
                    // subscriber as onError instead of an empty list.
                    liveCardTabs taBs = liveCardTabs.parseFrom(LiveGeneralData.getUnGzipData(tabsData).data);

                    if (taBs == null)
                        return tabs;

                    if (taBs.hasSelectIndex()) {
                    }
                    List<liveCardTab> tabList = taBs.getTabsList();
                    int length = tabList.size();
                    // Tabs are added in server order. An empty tab list only logs a warning and
                    // returns the empty list.
                    if (length > 0) {
                        for (int index = 0; index < length; index++) {
                            LiveCardTab carTab = LiveCardTab.fromProto(tabList.get(index));
                            tabs.add(carTab);
                        }
                    } else {
                        LogUtils.warn("TAB - liveCardTabs.getTabsList()没有数据");
                    }
                }
                return tabs;

            }
        });

    }
}
