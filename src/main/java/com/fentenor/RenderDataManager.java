/*
 * Process-wide holder of rendering flag data, kept in a ChangeStore keyed by activity name.
 * refresh loads a new JSON object, clears needRefresh and marks the data new. checkNeedRefresh
 * runs on each activity resume and reloads from ExperimentFlagManager only when needRefresh is set
 * and edit mode is off. newData is raised by refresh, resetData and edit-mode render tasks, and
 * lowered by markOld.
 */
package com.fentenor;

import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 渲染数据管理
 */
public class RenderDataManager
{
    /**
     * Created eagerly when the class loads.
     */
    private static final RenderDataManager INSTANCE = new RenderDataManager();
    private volatile boolean needRefresh = false;

    // mNewData为true表示有新的配置信息,false表示已处理掉
    private volatile boolean newData;
    private ChangeStore changeStore = new ChangeStore();
    public static RenderDataManager getInstance()
    {
        return INSTANCE;
    }

    private void setNewData(boolean value)
    {
        this.newData = value;
    }

    /**
     * An empty name gives null here, whereas ChangeStore would give an empty list; an unknown name
     * also gives null.
     */
    public synchronized List<ViewChange> getChanges(String tagName)
    {
        return TextUtils.isEmpty(tagName) ? null : changeStore.getChanges(tagName);
    }


    /**
     * Shares the monitor with the getters, so a reader never sees the store between its clear and
     * its reparse. A null argument changes nothing and leaves needRefresh as it was.
     */
    public synchronized void refresh(JSONObject flags)
    {
        if (flags != null) {

            // When ExperimentFlagManager reports a pending unique-visitor track for the automatic
            // experiment, the flag is reset, the report switch is set, and the experiment named
            // "__visualexperiment__" is reported on API 17 and above.
            if (ExperimentFlagManager.checkAutoExpNeedTrackUv()) {
                ExperimentFlagManager.resetAutoExpNeedTrackUv();
                ReportSwitches.needTrackAutoExpUv = true;
                Experiment experiment = ExperimentStore.getInstance().findExperiment(ExperimentStore.getInstance().getExperiments(),
                        "__visualexperiment__");
                if (experiment != null) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        ExperimentStore.getInstance().reportExperiment(experiment.getId());
                    }
                }
            }
            AdhocLog.error("RenderDataManager","refresh -------- ");
            needRefresh = false;
            markNew();
            changeStore.load(flags);
        }
    }

    public void setNeedRefresh(boolean value)
    {
        AdhocLog.error("RenderDataManager","setmIsNeedRefresh -------- mIsNeedRefresh = "+value);
        needRefresh = value;
    }

    public synchronized List<StatEvent> getStats(String tagName)
    {
        return TextUtils.isEmpty(tagName) ? null : changeStore.getStats(tagName);
    }

    /**
     * 检查是否需要刷新渲染数据
     */
    public void checkNeedRefresh()
    {
        AdhocLog.error("RenderDataManager","checkNeedRefresh -------- 111");
        if (isNeedRefresh() && !AdhocManager.getInstance().isEditMode()) {
            AdhocLog.error("RenderDataManager","checkNeedRefresh -------- 222");
            ExperimentStore.getInstance().refreshExperiment("__visualexperiment__");
            JSONObject autoVisualFlags = ExperimentFlagManager.getAutoVisualFlags();
            refresh(autoVisualFlags);
        }
    }

    public boolean isNeedRefresh()
    {
        return this.needRefresh;
    }

    public synchronized boolean isStoreEmpty()
    {
        return changeStore.isEmpty();
    }

    public boolean isNewData()
    {
        AdhocLog.error("RenderDataManager","isNewData -------- "+newData);
     return newData;
    }

    public void markOld()
    {
        AdhocLog.error("RenderDataManager","mergeIsOld: ");
        setNewData(false);
    }

    public void markNew()
    {
        AdhocLog.error("RenderDataManager","toNewData: ");
        setNewData(true);
    }

    /**
     * Empties the store but still marks the data new, so isNewData reports a change.
     */
    public void resetData()
    {
        markNew();
        changeStore.load(null);
    }
}
