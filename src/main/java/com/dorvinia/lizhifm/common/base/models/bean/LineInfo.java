/*
 * One line of a doodle: a type fixed at construction, either normal or mosaic, and the points
 * added to it in order.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦中的一条线
 */
public class LineInfo {
    public enum LineType {
        NormalLine,
        MosaicLine
    }

    /**
     * The list is final and only grows through addPoint; nothing here removes points.
     */
    private final List<PointInfo> pointList = new ArrayList<>();
    private LineType lineType;

    public LineInfo(LineType lineType) {
        this.lineType = lineType;
    }

    public void addPoint(PointInfo point) {
        pointList.add(point);
    }

    public List<PointInfo> getPointList() {
        // Returns the list itself, not a copy, so changes the caller makes alter this line.
        return pointList;
    }

    public LineType getLineType() {
        return lineType;
    }
}
