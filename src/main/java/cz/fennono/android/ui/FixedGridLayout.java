/*
 * Lays out adapter items as a fixed grid with no view recycling. setAdapter discards old children,
 * starts a new row LinearLayout every `columns` items, adds that row here and places each item
 * view in the current row. Columns and spacings are read from XML attributes in the constructor,
 * so they are in place before setAdapter runs. Clicks on any item reach the registered
 * OnItemClickListener with that item's adapter object.
 */
package cz.fennono.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class FixedGridLayout extends LinearLayout {
    public int columns = 2;
    protected int verticalSpacing = 20;
    protected int horizontalSpacing = 20;
    protected OnItemClickListener mListener;

    protected OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v.getTag());
            }
        }
    };

    public FixedGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ids are in ascending order, as obtainStyledAttributes requires.
        TypedArray cfg = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.horizontalSpacing,
                android.R.attr.verticalSpacing,
                android.R.attr.numColumns});

        horizontalSpacing = cfg.getDimensionPixelSize(0, horizontalSpacing);
        verticalSpacing = cfg.getDimensionPixelSize(1, verticalSpacing);
        columns = cfg.getInt(2, columns);
        cfg.recycle();
    }

    public void setAdapter(ListAdapter adapter) {
        removeAllViews();
        // Every cell gets weight 1, so cells share the row width equally. End cells get only the
        // inner half margin: with spacing 20 and 3 columns the left|right margins are 0|10, 10|10,
        // 10|0, so each gap totals 20 with no outer padding.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
        lp.rightMargin = horizontalSpacing / 2;
        lp.leftMargin = horizontalSpacing / 2;

        LayoutParams lpf = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
        lpf.rightMargin = horizontalSpacing / 2;

        LayoutParams lpl = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
        lpl.leftMargin = horizontalSpacing / 2;

        LayoutParams lpr = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lpr.bottomMargin = verticalSpacing;

        View v;
        LinearLayout parent = new LinearLayout(this.getContext());
        for (int i = 0; i<adapter.getCount(); i++) {
            if (i % columns == 0) {
                Log.d("i", "i=" + i);
                parent = new LinearLayout(getContext());
                // the last row gets its own params without bottom margin; earlier rows keep theirs
                if (columns + i > adapter.getCount()) lpr = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // Example with 5 items and 2 columns: rows start at i = 0, 2 and 4, and only at i
                // = 4 is 2 + 4 > 5, so just that row is added without the bottom margin.
                addView( parent, i/columns, lpr);
            }
            v = adapter.getView(i, null, null);
            // The tag carries the adapter item, so the one shared click listener can pass it on
            // without knowing the position.
            v.setTag(adapter.getItem(i));
            v.setOnClickListener(mOnClickListener);
            if (i % columns == 0) {
                parent.addView(v, lpf);
            } else if (i % columns == columns-1) {
                parent.addView(v, lpl);
            } else parent.addView(v, lp);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Because this is a non-static inner class, an implementation must be created against a
     * FixedGridLayout instance.
     */
    public abstract class OnItemClickListener {
        public abstract void onItemClick(Object item);
    }
}
