/*
 * Each setAdapter call rebuilds every child at once from the adapter, with no view recycling.
 * onLayout then places the children left to right at the full strip height, each at its
 * layout-param width, or at its natural width when that width is negative.
 */
package com.evvoro.americankeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The hint strip: lays out the adapter's views left to right and reports a tap on one as an item
 * click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View child = adapter.getView(i, null, this);
			// Each listener captures its own position, and the item id is looked up from the
			// adapter at click time.
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, getAdapter().getItemId(position));
				}
			});
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout does not request a layout for each child; the single requestLayout
			// after the loop covers all of them.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		// The strip keeps no selection, so there is never a selected view to return.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// WRAP_CONTENT and MATCH_PARENT are negative, so both give UNSPECIFIED and the child's
			// natural width; a width of 360 is measured at exactly 360. x is not limited by right,
			// so children past the edge are still laid out.
			int width = child.getLayoutParams().width;
			child.measure(width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
	}
}
