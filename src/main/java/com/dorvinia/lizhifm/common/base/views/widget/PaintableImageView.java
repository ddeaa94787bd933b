/*
 * Lets the user draw over the image, either red freehand lines or a mosaic trail. Each touch
 * gesture while drawing is allowed becomes a LineInfo with the current line type, appended to
 * lines. onDraw repaints every stored line in order on each frame. Mosaic lines map each point to
 * a 30-pixel grid cell and fill that cell and the ones above and below it with three resource
 * colors. drawnCells is cleared each frame, so a cell is filled at most once per frame. The grid
 * size is taken from the drawable's bitmap the first time a mosaic line is drawn, and undo drops
 * the latest gesture.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.LineInfo;
import com.dorvinia.lizhifm.common.base.models.bean.PointInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PaintableImageView extends ImageView {
    private static final int CELL_WIDTH = 30;                   // 马赛克格子的边长

    private Drawable drawable;
    private Bitmap bitmap;

    private boolean canDraw = true;                             // 当前是否可以画画

    private LineInfo.LineType lineType = LineInfo.LineType.NormalLine;      // 当前画线的类型
    private Paint mosaicPaint = new Paint();                    // 马赛克画笔
    private Paint linePaint = new Paint();                      // 普通画笔
    private LineInfo currentLine;                               // 当前画的线
    /**
     * Added to both grid counts, so points up to 20 cells past the bitmap's own size still fall
     * inside the grid.
     */
    private int cellPadding = 20;                               // 格子数目额外增加的余量
    private int cellRows;                                       // 图片竖直方向上的马赛克格子数目
    private int cellColumns;                                    // 图片水平方向上的马赛克格子数目

    private static int[] colorIds = new int[]{
            R.color.color_e5e5e5,               // 马赛克中间块的颜色
            R.color.color_D9D9D9,               // 马赛克上面块的颜色
            R.color.color_c1beb3                // 马赛克下面块的颜色
    };

    /**
     * Indices into colorIds; a mosaic point's center cell uses index 0 and the cells above and
     * below use 1 and 2.
     */
    private static int centerColorIndex = 0;
    private static int upColorIndex = 1;
    private static int downColorIndex = 2;

    private boolean[][] drawnCells;                             // 记录哪些cell已经被画过颜色，避免重叠绘制
    private List<LineInfo> lines = new ArrayList<>();           // 存储画的线

    public PaintableImageView(Context context) {
        super(context);

        // All three constructors set the same red, 5-pixel stroke for freehand lines.
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5);
    }

    public PaintableImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5);
    }

    public PaintableImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(5);
    }

    /**
     * 加载Bitmap
     */
    private void loadBitmap() {
        // Any failure to get a BitmapDrawable's bitmap is logged and leaves bitmap null, so the
        // next mosaic draw tries again.
        drawable = getDrawable();
        try {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } catch (ClassCastException e) {
            LogUtils.error("%s catch ClassCastException : %s", getClass().getName(), e.toString());
        } catch (NullPointerException e) {
            LogUtils.error("%s catch NullPointerException : %s", getClass().getName(), e.toString());
        } catch (Exception e) {
            LogUtils.error("%s catch Exception : %s", getClass().getName(), e.toString());
        }

        if (bitmap == null) {
            return;
        }

        // Example: a 1000x620 bitmap gives ceil(33.3)+20 = 54 columns and ceil(20.7)+20 = 41 rows.
        cellColumns = (int) Math.ceil(bitmap.getWidth() * 1.0 / CELL_WIDTH) + cellPadding;
        cellRows = (int) Math.ceil(bitmap.getHeight() * 1.0 / CELL_WIDTH) + cellPadding;

        drawnCells = new boolean[cellRows][cellColumns];

        Log.d("PaintableImageView", String.valueOf(cellColumns) + String.valueOf(cellRows));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When drawing is switched off, touches get plain ImageView handling and no line is
        // recorded.
        if (!canDraw) {
            return super.onTouchEvent(event);
        }

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each DOWN starts a new line with the type in force now, so setLineType affects
                // only later gestures. Returning true keeps MOVE and UP coming to this view.
                currentLine = new LineInfo(this.lineType);
                currentLine.addPoint(new PointInfo(x, y));
                lines.add(currentLine);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                currentLine.addPoint(new PointInfo(x, y));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // UP adds the last point and then falls through to the ImageView handling.
                currentLine.addPoint(new PointInfo(x, y));
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first mosaic draw, cellRows is 0, so this loop never touches the still-null
        // array.
        for(int row = 0; row < cellRows; row++) {
            for (int column = 0; column < cellColumns; column++) {
                drawnCells[row][column] = false;
            }
        }

        // Lines are painted in the order they were drawn. The first mosaic point to reach a cell
        // in a frame fixes that cell's color for the frame.
        for(LineInfo info : lines) {
            if (info.getLineType() == LineInfo.LineType.NormalLine) {
                drawNormalLine(canvas, info);
            } else if (info.getLineType() == LineInfo.LineType.MosaicLine) {
                drawMosaicLine(canvas, info);
            }
        }
    }

    /**
     * 绘制普通的画笔线
     * @param canvas 画布
     * @param lineInfo 普通线信息
     */
    private void drawNormalLine(Canvas canvas, LineInfo lineInfo) {
        // A line with a single point, such as a tap, draws nothing in this mode.
        if (lineInfo.getPointList().size() > 1) {
            for (int i = 0; i < lineInfo.getPointList().size() - 1; i++) {
                PointInfo startPoint = lineInfo.getPointList().get(i);
                PointInfo endPoint = lineInfo.getPointList().get(i + 1);
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);
            }
        }
    }

    /**
     * 绘制马赛克线
     * @param canvas 画布
     * @param lineInfo 马赛克线信息
     */
    private void drawMosaicLine(Canvas canvas, LineInfo lineInfo) {
        if (bitmap == null) {
            loadBitmap();
        }

        if (bitmap == null) {
            LogUtils.error("%s Can not get bitmap in custom ImageView", getClass().getName());
            return;
        }

        for (PointInfo point : lineInfo.getPointList()) {
            // Integer truncation maps points to cells, e.g. x = 95 gives column 3. A coordinate
            // from -29 to -1 truncates to 0 and lands in the first cell.
            int col = (int)(point.x / CELL_WIDTH);
            int row = (int)(point.y / CELL_WIDTH);

            // The center cell is claimed first, so it keeps the center color even if a later
            // point's upper or lower neighbor reaches the same cell.
            drawMosaicCell(canvas, row, col, centerColorIndex);
            drawMosaicCell(canvas, row - 1, col, upColorIndex);
            drawMosaicCell(canvas, row + 1, col, downColorIndex);
        }
    }

    /**
     * 画马赛克的cell图
     * @param canvas 画布
     * @param rowIndex 当前马赛克block位于的行索引
     * @param columnIndex 当前马赛克block位于的列索引
     * @param colorIndex: 马赛克block的颜色节点索引位置
     */
    private void drawMosaicCell(Canvas canvas, int rowIndex, int columnIndex, int colorIndex) {
        // Cells outside the grid are skipped, which covers the row above the top row and below the
        // bottom row.
        if (rowIndex < 0 || rowIndex >= cellRows) {
            return;
        }

        if (columnIndex < 0 || columnIndex >= cellColumns) {
            return;
        }

        if (drawnCells[rowIndex][columnIndex]) {
            return;
        }

        int colorId = colorIds[colorIndex];
        mosaicPaint.setColor(getResources().getColor(colorId));
        
        // Cells are placed in view coordinates from the origin, e.g. column 3 spans x from 90 to
        // 120.
        int left = 0 + columnIndex * CELL_WIDTH;
        int top = 0 + rowIndex * CELL_WIDTH;
        int right = left + CELL_WIDTH;
        int bottom = top + CELL_WIDTH;

        canvas.drawRect(left, top, right, bottom, mosaicPaint);
        
        drawnCells[rowIndex][columnIndex] = true;
    }

    /**
     * 撤销操作
     */
    public void undo() {
        // Removes the most recent gesture of either type; with no lines it does nothing.
        if (lines.size() > 0) {
            lines.remove(lines.size() - 1);
            invalidate();
        }
    }
    
    public boolean hasLines() {
        return lines.size() > 0;
    }

    public void setLineType(LineInfo.LineType lineType) {
        this.lineType = lineType;
    }

    public void setCurrentCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }
}
