/*
 * Shows every item of a BaseAdapter side by side in one horizontally scrolling row and forwards
 * taps on them to an AdapterView.OnItemClickListener. setAdapter builds the row at once and
 * registers a DataSetObserver whose callbacks rebuild the whole row from scratch on each change.
 * Each item view gets a click handler holding its position, and that handler reads the listener
 * only when tapped, so the listener can be set before or after the adapter.
 */
package com.renvinor.puzzle.ui.support;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Simple alternative to the Gallery view.
 * It uses the horizontal scroll view and works with the user provided adapters.
 */
public class CustomGallery extends HorizontalScrollView {

    /**
     * Null until setAdapter is first called; updateData and the click handlers read it.
     */
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * A single observer instance is kept so that the same object that was registered can later be
     * unregistered.
     */
    private final DataSetObserver dataSetChangedHandler = new DataSetChangedHandler();

    public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGallery(Context context) {
        super(context);
    }

    /**
     * Rebuilds the row from the adapter right away, then observes the adapter so later changes
     * rebuild it again; the previous adapter is no longer observed. The adapter must not be null.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetChangedHandler);
        }
        this.adapter = adapter;
        updateData();
        adapter.registerDataSetObserver(dataSetChangedHandler);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void updateData() {
        // HorizontalScrollView accepts only one child, so the old row must be removed before the
        // new one is added.
        removeAllViewsInLayout();
        LinearLayout layout = new LinearLayout(getContext());
        addView(layout);

        fillFromAdapter(layout);
    }

    private void fillFromAdapter(LinearLayout layout) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView asks the adapter for a fresh view each time, so nothing is
            // recycled across rebuilds.
            View view = adapter.getView(i, null, layout);
            view.setOnClickListener(new OnItemClickHandler(i));

            layout.addView(view);
        }
    }

    private class DataSetChangedHandler extends DataSetObserver {
        @Override
        public void onChanged() {
            CustomGallery.this.updateData();
        }

        @Override
        public void onInvalidated() {
            CustomGallery.this.updateData();
        }
    }

    private class OnItemClickHandler implements OnClickListener {

        private final int position;

        public OnItemClickHandler(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Taps made before any listener is set are ignored. The parent argument is passed as
            // null, and the id is read from the adapter at the moment of the tap.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, view, position, adapter.getItemId(position));
            }
        }
    }
}
