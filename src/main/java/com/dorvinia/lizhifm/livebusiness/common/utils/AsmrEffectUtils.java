/*
 * Builds the fixed, ordered list of eight ASMR sound effects offered in recording. Each item pairs
 * a label localized through the caller's Context, an icon string taken from the application-wide
 * context, and the path of an .m4a file inside the shared effect directory that PathManager
 * reports.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.AsmrEffectItem;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;

/***
 * asmr特效
 *
 */
public class AsmrEffectUtils {


    /***
     * 耳语声效列表
     */
    public static List<AsmrEffectItem> buildAsmrEffectList(Context context) {
        // Items are appended in a fixed order, so the list position matches the trailing number of
        // each icon resource. Position 0 uses ic_asmr_effect_1, and position 7 uses
        // ic_asmr_effect_8.
        List<AsmrEffectItem> list = new ArrayList<>();
        AsmrEffectItem effectItem;
        // The directory is read once and reused for every item. File names are joined to it with
        // plain concatenation and no separator, so the paths point inside the directory only when
        // the returned value already ends with one.
        String path = PathManager.getInstance().getAsmEffectPath();
        //锤棋声
        effectItem = new AsmrEffectItem(context.getString(R.string.record_asmr_effect_item_chuiqi), AppContext.getContext().getString(R.string.ic_asmr_effect_1), path + "chuiqi.m4a");
        list.add(effectItem);
        //舔耳朵
        effectItem = new AsmrEffectItem(context.getString(R.string.record_asmr_effect_item_tianerduo), AppContext.getContext().getString(R.string.ic_asmr_effect_2), path + "tianerduo.m4a");
        list.add(effectItem);
        //吃黄瓜
        effectItem = new AsmrEffectItem(context.getString(R.string.record_asmr_effect_item_chihuanggua), AppContext.getContext().getString(R.string.ic_asmr_effect_3), path + "huanggua.m4a");
        list.add(effectItem);
        //吃薯片
        effectItem = new AsmrEffectItem(context.getString(R.string.record_asmr_effect_item_chishupian), AppContext.getContext().getString(R.string.ic_asmr_effect_4), path + "chishupian.m4a");
        list.add(effectItem);
        //敲笔
        effectItem = new AsmrEffectItem(context.getString(R.string.record_asmr_effect_item_qianbi), AppContext.getContext().getString(R.string.ic_asmr_effect_5), path + "qianbi.m4a");
        list.add(effectItem);
        //冰水
        effectItem = new AsmrEffectItem(context.getString(R.string.record_asmr_effect_item_bingshui), AppContext.getContext().getString(R.string.ic_asmr_effect_6), path + "bingshui.m4a");
        list.add(effectItem);
        //喝水
        effectItem = new AsmrEffectItem(context.getString(R.string.record_asmr_effect_item_heshui), AppContext.getContext().getString(R.string.ic_asmr_effect_7), path + "pengwu.m4a");
        list.add(effectItem);
        //剪头发
        effectItem = new AsmrEffectItem(context.getString(R.string.record_asmr_effect_item_jiantoufa), AppContext.getContext().getString(R.string.ic_asmr_effect_8), path + "jiantou.m4a");
        list.add(effectItem);
        // A new ArrayList is built on every call, so a caller can reorder or trim its copy without
        // affecting the lists handed to other callers.
        return list;
    }

}
