/*
 * The adapter supplies a header id for each position and creates and binds the header holders.
 * getItemOffsets opens a gap above each row that starts a new header id. getHeader builds,
 * measures and caches one header view per id, and onDrawOver paints those cached views over the
 * list. A header is drawn once for each distinct id among the visible children, at the top of its
 * first visible row. getHeaderTop keeps the topmost header in view.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Section headers for a RecyclerView: a header view is drawn above the first row of each run of
 * rows that share a header id, and the current section's header stays at the top while its rows
 * scroll, pushed up by the next section's header. Header id -1 means the row has no header.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * getHeaderId returns this for rows without a header; such rows get no gap and draw nothing.
     */
    public static final long NO_HEADER_ID = -1L;

    public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
        long getHeaderId(int position);

        T onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(T holder, int position);
    }

    private final StickyHeaderAdapter adapter;
    /**
     * Keyed by header id. Nothing in this class removes entries, so each header keeps the binding
     * from the first position that created it.
     */
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int headerHeight = 0;
        // A row gets no gap when it has no position, has no header, or continues the previous
        // row's section. Otherwise the gap is the cached header's laid-out height.
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && showHeaderAbove(position)) {
            headerHeight = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, headerHeight, 0, 0);
    }

    private boolean showHeaderAbove(int position) {
        // Position 0 always starts a section; a later row starts one when its id differs from the
        // row above it.
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    private boolean hasHeader(int position) {
        return adapter.getHeaderId(position) != NO_HEADER_ID;
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(key);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            View header = holder.itemView;
            adapter.onBindHeaderViewHolder(holder, position);
            // The header is measured as a child of the RecyclerView. Its width is exactly the list
            // width minus the horizontal padding (MATCH_PARENT when it has no layout params), and
            // its height is whatever its content needs.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            header.measure(childWidth, childHeight);
            // Laying the header out at the origin gives it the height that getItemOffsets reads
            // and a size to draw. Its position is applied later by translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(key, holder);
        }
        return holder;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Starting from NO_HEADER_ID never matches a real id, because rows without a header are
        // skipped before the comparison.
        long previousHeaderId = NO_HEADER_ID;
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int adapterPos = parent.getChildAdapterPosition(child);
            if (adapterPos == RecyclerView.NO_POSITION || !hasHeader(adapterPos))
                continue;
            long headerId = adapter.getHeaderId(adapterPos);
            // Later rows of a section already drawn are skipped, so each visible section draws its
            // header once.
            if (headerId == previousHeaderId)
                continue;
            previousHeaderId = headerId;
            View header = getHeader(parent, adapterPos).itemView;
            canvas.save();
            int left = child.getLeft();
            int top = getHeaderTop(parent, child, header, adapterPos, layoutPos);
            canvas.translate(left, top);
            header.setTranslationX(left);
            header.setTranslationY(top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private int getHeaderTop(RecyclerView parent, View child, View header, int adapterPos, int layoutPos) {
        int headerHeight = header.getHeight();
        // By default the header sits directly above its row: a row at y 300 with a 60-pixel header
        // gives a top of 240.
        int top = ((int) child.getY()) - headerHeight;
        if (layoutPos == 0) {
            // The first visible section's header sticks to the top until the next header reaches it.
            long currentId = adapter.getHeaderId(adapterPos);
            // Finds the first visible child that belongs to a different section; only that child
            // matters, hence the break.
            for (int i = 1; i < parent.getChildCount(); i++) {
                int nextPos = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (nextPos != RecyclerView.NO_POSITION && adapter.getHeaderId(nextPos) != currentId) {
                    View next = parent.getChildAt(i);
                    // The offset is where the sticky header must end so that it does not overlap
                    // the next header. With the next row at y 100 and both headers 60 tall, 100 -
                    // 120 = -20.
                    int offset = ((int) next.getY()) - (headerHeight + getHeader(parent, nextPos).itemView.getHeight());
                    // A negative offset pushes the sticky header up by that amount (20 pixels in
                    // the example); otherwise it stays pinned.
                    if (offset < 0)
                        return offset;
                    break;
                }
            }
            // Clamping at 0 pins the header of a partly scrolled-off first row to the top. A row
            // at y -50 would give -110 but draws at 0, while a first row further down keeps its
            // own top.
            top = Math.max(0, top);
        }
        return top;
    }
}
