/*
 * Shows adapter items side by side in a scrollable strip and tracks one selected index. setAdapter
 * builds one child per item in mRoot, tagged with its position. Clicks go through onClick to
 * selectItem, which notifies the listener, marks the child as selected and scrolls it toward the
 * centre. The data observer rebuilds all children on any adapter change, and onDraw repeats the
 * initial selection until the view has a width.
 */
package cz.fennono.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalPicker extends HorizontalScrollView implements View.OnClickListener {
    protected boolean mSelectable = true;
    protected LinearLayout mRoot;
    protected ArrayAdapter mAdapter;
    protected OnItemClickListener mListener;
    protected int selectedItem = 0;
    protected boolean firstDraw = true;

    public interface OnItemClickListener {
        public void onItemClick(int index, Object item);
    }

    public HorizontalPicker(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRoot);
    }

    protected DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Rebuilding creates fresh views, so the selected state is gone until selectItem runs
            // again.
            setAdapter(mAdapter);
        }

        @Override
        public void onInvalidated() {
            setAdapter(mAdapter);
        }
    };

    public void setAdapter(ArrayAdapter adapter)
    {
        View v;
        // the observer may only be registered once at a time
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        mRoot.removeAllViews();
        for (int i=0;i<adapter.getCount();i++) {
            v = adapter.getView(i,null, mRoot);
            v.setClickable(true);
            v.setFocusable(true);
            v.setTag(i);
            v.setOnClickListener(this);
            mRoot.addView(v, i);
        }
        adapter.registerDataSetObserver(mObserver);
    }

    @Override
    public void onClick(View v) {
        int pos = (Integer)v.getTag();
        selectItem(pos);
    }

    public void selectItem(int pos) {
        selectedItem = pos;
        // The listener fires on every call, including the call from the first draw, not only on
        // user clicks.
        if (mListener!=null && mAdapter!=null) mListener.onItemClick(pos, mAdapter.getItem(pos));
        int scrollX = 0;
        if (mSelectable) {
            View v;
            for (int i = 0; i < mRoot.getChildCount(); i++) {
                v = mRoot.getChildAt(i);
                v.setSelected(i == pos);
                Log.d("selected", "i="+i+":"+(i==pos?"TRUE":"FALSE"));
                if (i==pos) {
                    scrollX = v.getLeft();
                    // Centres the child. For example, left 300, width 100 and picker width 400
                    // give 300 - 200 + 50 = 150.
                    scrollX = scrollX - getWidth()/2 + v.getWidth()/2;
                    if (scrollX<0) scrollX=0;
                }
            }
        }
        Log.d("scrollX", scrollX+"...");
        scrollTo(scrollX,0);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (firstDraw) {
            selectItem(selectedItem);
            // Centring needs a measured width, so while getWidth() is 0 the flag stays true and
            // the selection is retried on the next draw.
            firstDraw = getWidth() == 0;
        }
    }
}
