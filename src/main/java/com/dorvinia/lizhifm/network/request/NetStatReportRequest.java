/*
 * Sends accumulated connection statistics. Callers fill the public report builder with netWatch
 * entries, and write() stamps a fresh head on it, logs selected entries at debug level and
 * serializes it.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

/**
 * 服务器连接数据统计
 */

public class NetStatReportRequest extends BaseClientPacket {

    /**
     * The builder is created once per request object and shared with callers. Each write()
     * serializes the entries added up to that call, and a later call sets the head again.
     */
    public LZUserCommonPtlbuf.RequestNetStatReport.Builder report = LZUserCommonPtlbuf.RequestNetStatReport.newBuilder();

    @Override
    public byte[] write() {
        report.setHead(RequestHeaders.buildHead());
        //添加调试log
        List<LZModelsPtlbuf.netWatch> watchs = report.getListList();
        // Logging only reads the entries. Null entries are skipped, and only action ids 10502,
        // 10501 and 10601 are printed, each with its own set of fields. Entries with other ids are
        // sent but not logged.
        for (int i = 0; i < watchs.size(); i++) {
            LZModelsPtlbuf.netWatch data = watchs.get(i);
            if (data != null) {
                if (data.getActionID() == 10502) {
                    LogUtils.debug("watcher data actionId=%s,Time=%s,NetType=%s，ErrType=%s，ErrCode=%s,Op=%s，Ip=%s,Port=%s,IfSuc=%s", data.getActionID(), data.getTime(),
                            data.getNetType(), data.getErrType(), data.getErrCode(), data.getOp(), data.getIp(), data.getPort(), data.getIfSuc());
                } else if (data.getActionID() == 10501) {
                    LogUtils.debug("watcher data actionId=%s,Time=%s,Cost=%s，ErrType=%s，ErrCode=%s,UploadSize=%s，Speed=%s,Id=%s,IfSuc=%s", data.getActionID(), data.getTime(),
                            data.getCost(), data.getErrType(), data.getErrCode(), data.getUploadSize(), data.getSpeed(), data.getId(), data.getIfSuc());
                } else if (data.getActionID() == 10601) {
                    LogUtils.debug("watcher data actionId=%s,Time=%s,InterruptCount=%s,material=%s", data.getActionID(), data.getTime(), data.getInterruptCount(), data.getMaterial());
                }
            }
        }
        return report.build().toByteArray();
    }
}
