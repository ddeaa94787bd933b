/*
 * Fetches the live HTTP DNS configuration through LiveHttpDnsModel at most once per five seconds.
 * It stores the concurrency, IP regex and per-host list into HttpDnsManager and then notifies its
 * view. Results are observed on the Android main thread.
 */
package com.dorvinia.lizhifm.livebusiness.common.httpdns;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveHttpDnsComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveHttpDnsModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsPresenter extends BaseMvpPresenter implements LiveHttpDnsComponent.IPresenter {

    private LiveHttpDnsComponent.IView view;
    private LiveHttpDnsComponent.IModel model;

    public HttpDnsPresenter(LiveHttpDnsComponent.IView view) {
        this.model = new LiveHttpDnsModel();
        this.view = view;
    }

    /**
     * Starting at 0 lets the first call through, since the current time is far past five seconds.
     */
    private long lastRequestTime = 0;

    public void requestDns(final boolean needRetry) {
        if (System.currentTimeMillis() - lastRequestTime < 5000) {
            //5秒内不重复取dns
            return;
        }
        // The time is stamped before the request finishes, so a pending or failed request still
        // blocks another one for five seconds. Throttled calls are dropped, not queued.
        lastRequestTime = System.currentTimeMillis();
        model.requestLiveHttpDns().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveHttpDns>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveHttpDns responseLiveHttpDns) {
                // A reply without rcode, or with a non-zero rcode, changes nothing and does not
                // notify the view. Absent concurrency or regex fields and an empty list keep the
                // manager's earlier values.
                if (responseLiveHttpDns.hasRcode() && responseLiveHttpDns.getRcode() == 0) {
                    if (responseLiveHttpDns.hasConcurrency()) {
                        HttpDnsManager.getInstance().setConcurrency(responseLiveHttpDns.getConcurrency());
                    }
                    if (responseLiveHttpDns.hasIpRegex()) {
                        HttpDnsManager.getInstance().setIpRegex(responseLiveHttpDns.getIpRegex());
                    }
                    if (responseLiveHttpDns.getLiveHttpDnsCount() > 0) {
                        List<HttpDnsInfo> dnsInfoList = new ArrayList<>();
                        for (LZModelsPtlbuf.liveHttpDns dns : responseLiveHttpDns.getLiveHttpDnsList()) {
                            dnsInfoList.add(HttpDnsInfo.fromProto(dns));
                        }
                        if (dnsInfoList.size() > 0) {
                            HttpDnsManager.getInstance().setDnsInfoList(dnsInfoList);
                        }
                    }
                    // The view is notified on every accepted reply, even if no field changed.
                    if (view != null) {
                        view.onUpdateData(needRetry);
                    }
                }
            }
        });
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Releases the model after the base presenter's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void onStartLogic() {

    }

    @Override
    public void onStopLogic() {

    }
}
