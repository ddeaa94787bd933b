/*
 * Scans a path's positions for the last entry that carries a row and records that entry's array
 * index and row value.
 */
package com.fentenor;

public class SortIndexInfo {

    /**
     * If no position from index 2 on has a row, row stays -1 and index stays 0. For example, rows
     * at entries 2 and 4 only give index 4 and entry 4's row.
     */
    private int row = -1;
    private int index;

    // Keeps the last position, from index 2 on, that carries a row.
    public static SortIndexInfo fromPath(PathBase pathBase) {
        SortIndexInfo sortIndexInfo = new SortIndexInfo();
        ViewPosition[] positions = pathBase.getPositions();
        for (int i = 2; i < positions.length; i++) {
            ViewPosition viewPosition = positions[i];
            if (viewPosition.getRow() != -1) {
                sortIndexInfo.setIndex(i);
                sortIndexInfo.setRow(viewPosition.getRow());
            }
        }
        return sortIndexInfo;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
