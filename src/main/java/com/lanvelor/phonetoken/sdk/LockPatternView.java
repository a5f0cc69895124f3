/*
 * onTouchEvent hit-tests points with cellAt and grows pattern through detectAndAddHit, keeping
 * patternDrawLookup in step so no cell is used twice; onDraw paints outlines, chosen cells and
 * lines from the same state. The listener hears the start, each added cell, the finished pattern
 * on lift, and a clear when a touch-down or cancel discards one. Callers answer with
 * setDisplayMode, disableInput, enableInput and clearPattern, and exchange patterns as digit
 * strings.
 */
package com.lanvelor.phonetoken.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of cells that the user connects by drawing across them. The cells fill the view:
 * each takes a third of its width and a third of its height, and a cell is entered when the
 * finger comes within its circle.
 *
 * The user_info setting show_traces (true when absent) is read when the view is created; when it
 * is false the chosen cells and the path are not drawn, except in DisplayMode.Wrong.
 */
public class LockPatternView extends View {

    /**
     * One cell of the grid, row and column from 0 to 2. There is one instance per cell.
     */
    public static class Cell {
        /**
         * Built once in the static block, so Cell.of always returns the same object and cells can
         * be compared with ==.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",column=" + column + ")";
        }
    }

    private OnPatternListener onPatternListener;
    /**
     * Cells in the order entered, at most nine since a cell can't repeat.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * Indexed [row][column]; true where the cell is already in pattern, giving a constant-time
     * repeat check and the fill in onDraw.
     */
    private final boolean[][] patternDrawLookup = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inStealthMode;
    /**
     * True from the first hit until lift or cancel; it also decides whether the line to the finger
     * is drawn.
     */
    private boolean patternInProgress = false;
    private float inProgressX = -1;
    private float inProgressY = -1;

    private Paint circlePaint;
    private Paint selectedPaint;
    private Paint pathPaint;
    private final int colorCorrect = Color.argb(180, 255, 97, 0);
    private final int colorWrong = Color.RED;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here, so changing the setting affects only views created afterwards.
        inStealthMode = !context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("show_traces", true);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(8);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /**
     * Empties the grid and returns to DisplayMode.Correct. The listener is not called.
     */
    public void clearPattern() {
        resetPattern();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * The drawn pattern stays on screen; touches are ignored until enableInput.
     */
    public void disableInput() {
        inputEnabled = false;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Each cell becomes one digit, row * 3 + column, in the order entered: the top row is "012".
     */
    public static String patternToString(List pattern) {
        // Example: top-left, centre, bottom-right give "048".
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Object o : pattern) {
            Cell cell = (Cell) o;
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    /**
     * The reverse of patternToString.
     */
    public static List stringToPattern(String string) {
        // Each character must be a digit 0 to 8; '9' gives row 3 and any non-digit an index
        // outside the grid, and Cell.of throws.
        List<Cell> result = new ArrayList<Cell>(string.length());
        for (int i = 0; i < string.length(); i++) {
            // Example: "048" gives (0,0), (1,1), (2,2).
            int index = string.charAt(i) - '0';
            result.add(Cell.of(index / 3, index % 3));
        }
        return result;
    }

    private void resetPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                patternDrawLookup[row][column] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    private float cellWidth() {
        // Padding is excluded, so a 300 x 300 view without padding has 100-pixel cells.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private float circleRadius() {
        // A third of the smaller cell side, e.g. 33.3 px for 100 px cells, leaving gaps where no
        // cell is hit.
        return Math.min(cellWidth(), cellHeight()) / 3f;
    }

    /**
     * The cell whose circle holds (x, y), or null.
     */
    private Cell cellAt(float x, float y) {
        float radius = circleRadius();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                // Compared squared to avoid a square root. With 100 px cells the top-left centre
                // is (50, 50): a touch at (80, 50) is 30 away and hits, one at (90, 50) is 40 away
                // and misses.
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    /**
     * Adds the cell under (x, y) if there is one not yet in the pattern.
     */
    private void detectAndAddHit(float x, float y) {
        Cell cell = cellAt(x, y);
        // Already chosen cells are skipped, so moving back across one adds nothing.
        if (cell == null || patternDrawLookup[cell.getRow()][cell.getColumn()]) {
            return;
        }
        // The first hit, not the touch-down, starts the pattern; a touch beginning between cells
        // starts it when it first enters one.
        if (!patternInProgress) {
            patternInProgress = true;
            displayMode = DisplayMode.Correct;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
        patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            // The listener gets a copy, so keeping or changing it leaves the view's own list
            // alone.
            onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so the gesture's later events don't come
        // here.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new drawing replaces whatever pattern is still shown.
            if (!pattern.isEmpty()) {
                resetPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
            }
            detectAndAddHit(event.getX(), event.getY());
            inProgressX = event.getX();
            inProgressY = event.getY();
            invalidate();
            return true;
        case MotionEvent.ACTION_MOVE:
            // Batched intermediate points are checked too, so a fast swipe doesn't jump over a
            // cell between two reported positions.
            for (int i = 0; i < event.getHistorySize(); i++) {
                detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            detectAndAddHit(event.getX(), event.getY());
            inProgressX = event.getX();
            inProgressY = event.getY();
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
            // A lift that never hit a cell reports nothing.
            if (patternInProgress) {
                patternInProgress = false;
                invalidate();
                if (onPatternListener != null) {
                    // The pattern stays shown after lift; only the next touch-down or clearPattern
                    // clears it.
                    onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
            }
            return true;
        case MotionEvent.ACTION_CANCEL:
            // A cancel discards a pattern in progress; one already finished stays.
            if (patternInProgress) {
                resetPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
            }
            return true;
        }
        // getAction is compared unmasked, so pointer-down and pointer-up of extra fingers fall
        // through to here unconsumed.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = circleRadius();
        boolean drawPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        int color = displayMode == DisplayMode.Wrong ? colorWrong : colorCorrect;
        selectedPaint.setColor(color);
        pathPaint.setColor(color);

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (drawPath && patternDrawLookup[row][column]) {
                    canvas.drawCircle(centerX(column), centerY(row), radius, selectedPaint);
                }
                // The outline is drawn after the fill so it stays visible on chosen cells.
                canvas.drawCircle(centerX(column), centerY(row), radius, circlePaint);
            }
        }

        if (drawPath && !pattern.isEmpty()) {
            // Segments join consecutive cells from index 1, so a one-cell pattern draws none.
            for (int i = 1; i < pattern.size(); i++) {
                Cell from = pattern.get(i - 1);
                Cell to = pattern.get(i);
                canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                        centerX(to.getColumn()), centerY(to.getRow()), pathPaint);
            }
            if (patternInProgress) {
                // The segment from the last cell to the finger.
                Cell last = pattern.get(pattern.size() - 1);
                // Drawn only while the finger is down; after lift the path ends at the last cell.
                canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), inProgressX, inProgressY, pathPaint);
            }
        }
    }
}
