package com.fentenor;

import java.util.List;

/**
 * One merged group of a list: the view changes and stat events whose paths share a row key.
 */
public class ViewBeans {
    private List<ViewChange> viewChanges;
    private List<StatEvent> statEvents;

    public List<ViewChange> getViewChanges() {
        return viewChanges;
    }

    public void setViewChanges(List<ViewChange> viewChanges) {
        this.viewChanges = viewChanges;
    }

    public List<StatEvent> getStatEvents() {
        return statEvents;
    }

    public void setStatEvents(List<StatEvent> statEvents) {
        this.statEvents = statEvents;
    }
}
