/*
 * Copies a group activity's keywords and a typed raw payload from protobuf, keeping the payload as
 * bytes.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

import java.util.ArrayList;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.google.protobuf.ByteString;
import java.util.List;

public class QunActivity {
    /**
     * Starts empty so keywords is never null; addAll keeps the message order.
     */
    public List<String> keywords = new ArrayList<>();
    public int rRawType;
    public ByteString rRaw;

    public static QunActivity copyFrom(LZSNSModelsPtlbuf.qunActivity src) {
        QunActivity dst = new QunActivity();
        dst.keywords.addAll(src.getKeywordsList());
        if (src.hasRRawType()) dst.rRawType = src.getRRawType();
        if (src.hasRRaw()) dst.rRaw = src.getRRaw();
        return dst;
    }
}
