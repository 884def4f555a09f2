// Stand-in for DynamicGrid (org.askerov.dynamicgrid), written from this app's callers; not the library's code.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView whose cells can be dragged into a new order. {@link #startEditMode(int)} (the app
 * calls it on a long press) lifts the cell under the finger; as the finger moves over other
 * cells the item moves one place at a time through
 * {@link BaseDynamicGridAdapter#reorderItems(int, int)}, and each step is reported to the
 * {@link OnDragListener}. Edit mode lasts while the cell is dragged: lifting the finger drops
 * the cell and ends it.
 */
public class DynamicGridView extends GridView {

    /**
     * Told when a drag starts and each time the dragged item moves one place.
     */
    public interface OnDragListener {

        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener dragListener;
    private int dragPosition = INVALID_POSITION;
    /** The cell hidden while its floating copy is dragged. */
    private View hiddenCell;
    private Bitmap hoverBitmap;
    private final Paint hoverPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float hoverLeft;
    private float hoverTop;
    private float touchOffsetX;
    private float touchOffsetY;
    private float lastTouchX;
    private float lastTouchY;

    public DynamicGridView(Context context) {
        super(context);
        init();
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        hoverPaint.setAlpha(200);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.dragListener = listener;
    }

    /**
     * Shows the adapter's items in the adapter's number of columns.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        endDrag();
        super.setAdapter(adapter);
        if (adapter instanceof BaseDynamicGridAdapter) {
            setNumColumns(Math.max(1, ((BaseDynamicGridAdapter) adapter).getColumnCount()));
        }
    }

    /**
     * Enters edit mode and lifts the cell at position (if it is on screen) so the current touch
     * drags it.
     */
    public void startEditMode(int position) {
        if (!isEnabled()) {
            return;
        }
        if (position != INVALID_POSITION) {
            startDrag(position);
        }
    }

    private void startDrag(int position) {
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null || !(getAdapter() instanceof BaseDynamicGridAdapter)) {
            return;
        }
        dragPosition = position;
        if (cell.getWidth() > 0 && cell.getHeight() > 0) {
            hoverBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(hoverBitmap));
        }
        hoverLeft = cell.getLeft();
        hoverTop = cell.getTop();
        touchOffsetX = lastTouchX - cell.getLeft();
        touchOffsetY = lastTouchY - cell.getTop();
        hideCell(cell);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        if (dragPosition != INVALID_POSITION) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                hoverLeft = ev.getX() - touchOffsetX;
                hoverTop = ev.getY() - touchOffsetY;
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    moveDraggedItemTo(target);
                }
                scrollNearEdges(ev.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the dragged item towards target one place at a time, so every step the listener
     * hears about swaps two neighbours.
     */
    private void moveDraggedItemTo(int target) {
        BaseDynamicGridAdapter adapter = (BaseDynamicGridAdapter) getAdapter();
        while (dragPosition != target) {
            int next = dragPosition + (target > dragPosition ? 1 : -1);
            adapter.reorderItems(dragPosition, next);
            int old = dragPosition;
            dragPosition = next;
            if (dragListener != null) {
                dragListener.onDragPositionsChanged(old, next);
            }
        }
    }

    private void scrollNearEdges(float y) {
        int edge = getHeight() / 8;
        int step = Math.max(1, getHeight() / 20);
        if (y < edge) {
            smoothScrollBy(-step, 0);
        } else if (y > getHeight() - edge) {
            smoothScrollBy(step, 0);
        }
    }

    private void endDrag() {
        boolean wasDragging = dragPosition != INVALID_POSITION;
        dragPosition = INVALID_POSITION;
        if (hoverBitmap != null) {
            hoverBitmap.recycle();
            hoverBitmap = null;
        }
        hideCell(null);
        if (wasDragging) {
            invalidate();
        }
    }

    /**
     * Keeps the dragged item's cell hidden (the floating copy stands for it) wherever the
     * item now is.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        hideCell(dragPosition == INVALID_POSITION ? null : getChildAt(dragPosition - getFirstVisiblePosition()));
    }

    /**
     * Shows the cell hidden before and hides this one (null hides none).
     */
    private void hideCell(View cell) {
        if (hiddenCell == cell) {
            return;
        }
        if (hiddenCell != null) {
            hiddenCell.setVisibility(VISIBLE);
        }
        if (cell != null) {
            cell.setVisibility(INVISIBLE);
        }
        hiddenCell = cell;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hoverBitmap != null) {
            canvas.drawBitmap(hoverBitmap, hoverLeft, hoverTop, hoverPaint);
        }
    }
}
