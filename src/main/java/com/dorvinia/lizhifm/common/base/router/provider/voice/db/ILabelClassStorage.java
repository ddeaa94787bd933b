/*
 * Storage contract for LabelClass: list all, get one by id, add from protobuf labelClass entries,
 * and remove all.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice.db;

import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

/**
 * 由 LabelClassStorage 实现
 */
public interface ILabelClassStorage {
    List<LabelClass> getAllLabelClass();

    LabelClass getLabelClass(long id);

    void addLabelClass(List<LZModelsPtlbuf.labelClass> labelClasses);

    void removeAllLabels();
}
