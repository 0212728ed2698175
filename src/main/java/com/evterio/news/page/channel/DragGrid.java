/*
 * Turns a long press into a drag that the grid's own touch handling then drives. The long-click
 * listener records dragPosition and marks that row in the DragAdapter; while dragPosition is set,
 * onTouchEvent consumes every event, moves the item to whatever row lies under the finger, and
 * clears both values on up or cancel. Dragging only works when the adapter is a DragAdapter.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 我的频道：长按一个频道拖动可以调整顺序。setForbidDrag(true) 时只有“排序删除”模式下（频道 mode 为 "delete"）能拖。
 * 前 defaultNumber 个是固定频道，不能拖，也不能被换到。按内容撑开高度，不自己滚动。
 */
public class DragGrid extends GridView {

    /**
     * 固定频道的个数
     */
    private int defaultNumber = 0;
    private boolean forbidDrag = false;
    /**
     * INVALID_POSITION means no drag is in progress, and only then does onTouchEvent pass events
     * on to GridView.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;

    public DragGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unhandled, so no drag starts.
                if (position < defaultNumber || !(getAdapter() instanceof DragAdapter)) {
                    return false;
                }
                if (forbidDrag && !"delete".equals(((DragAdapter) getAdapter()).getItem(position).getMode())) {
                    return false;
                }
                dragPosition = position;
                ((DragAdapter) getAdapter()).setHoldPosition(position);
                return true;
            }
        });
    }

    public void setDefaultNumber(int defaultNumber) {
        this.defaultNumber = defaultNumber;
    }

    public void setForbidDrag(boolean forbidDrag) {
        this.forbidDrag = forbidDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != AdapterView.INVALID_POSITION && getAdapter() instanceof DragAdapter) {
            DragAdapter adapter = (DragAdapter) getAdapter();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // Rows below defaultNumber are skipped, so a dragged item never lands among
                    // the fixed channels; for example, with defaultNumber 2 and the finger over
                    // row 1, nothing moves.
                    if (position != AdapterView.INVALID_POSITION && position >= defaultNumber && position != dragPosition) {
                        adapter.exchange(dragPosition, position);
                        // Tracks the item's new position so the next move starts from where the
                        // item now is.
                        dragPosition = position;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = AdapterView.INVALID_POSITION;
                    adapter.setHoldPosition(-1);
                    return true;
                default:
                    // Other actions are consumed too, so the grid neither scrolls nor fires clicks
                    // while a drag is held.
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting MAX_VALUE right by two keeps the size inside the bits a MeasureSpec has for it,
        // and AT_MOST with that bound lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
