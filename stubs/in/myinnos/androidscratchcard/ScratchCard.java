/*
 * Replacement for the scratch card library, which no registry reachable here serves: written from
 * its callers (HomeActivity and activity_home). A solid coating covers what lies under the view;
 * dragging a finger across it scratches the coating away around the finger.
 */
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchCard extends View {

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    private static final int CELLS = 20;

    private final boolean[][] scratched = new boolean[CELLS][CELLS];
    private final Paint coating = new Paint();
    private int scratchedCount;
    private float lastX, lastY;
    private OnScratchListener onScratchListener;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        coating.setColor(Color.GRAY);
    }

    public void setOnScratchListener(OnScratchListener onScratchListener) {
        this.onScratchListener = onScratchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / CELLS, cellHeight = (float) getHeight() / CELLS;
        for (int column = 0; column < CELLS; column++) {
            for (int row = 0; row < CELLS; row++) {
                if (!scratched[column][row]) {
                    canvas.drawRect(column * cellWidth, row * cellHeight,
                            (column + 1) * cellWidth, (row + 1) * cellHeight, coating);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        // scratch along the finger's path, in steps of at most a cell
        float cellSize = Math.min(getWidth(), getHeight()) / (float) CELLS;
        int steps = 1 + (int) (Math.hypot(x - lastX, y - lastY) / Math.max(cellSize, 1));
        for (int step = 1; step <= steps; step++) {
            scratchAround(lastX + (x - lastX) * step / steps, lastY + (y - lastY) * step / steps);
        }
        lastX = x;
        lastY = y;
        invalidate();
        if (onScratchListener != null) {
            onScratchListener.onScratch(this, scratchedCount / (float) (CELLS * CELLS));
        }
        return true;
    }

    /** Clears the cell under (x, y) and the cells next to it. */
    private void scratchAround(float x, float y) {
        int column = (int) (x * CELLS / getWidth()), row = (int) (y * CELLS / getHeight());
        for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, CELLS - 1); c++) {
            for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, CELLS - 1); r++) {
                if (!scratched[c][r]) {
                    scratched[c][r] = true;
                    scratchedCount++;
                }
            }
        }
    }
}
