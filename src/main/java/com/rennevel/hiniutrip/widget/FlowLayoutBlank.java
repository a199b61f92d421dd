/*
 * Lays out children in the same wrapping rows as FlowLayout: onMeasure groups visible children
 * into rows, and onLayout places those rows top to bottom. Rows are not stretched here. Views sit
 * left-aligned, exactly hSpace apart, and any spare width stays blank at the end of the row. Each
 * view is centred vertically in its row, and onLayout uses the rows built by the latest onMeasure.
 */
package com.rennevel.hiniutrip.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 流式布局
 */
public class FlowLayoutBlank extends ViewGroup {

	private List<FlowLayoutBlankRow> rows = new ArrayList<FlowLayoutBlankRow>();
	private FlowLayoutBlankRow currentRow;

	/**
	 * By default, views in a row touch each other (gap 0) and rows are 5 pixels apart.
	 */
	private int hSpace = 0;
	private int vSpace = 5;

	public FlowLayoutBlank(Context context) {
		super(context);
	}

	public FlowLayoutBlank(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the horizontal space between views in a row and the
	 * vertical space between rows.
	 *
	 * @param hSpace horizontal space between views in a row
	 * @param vSpace vertical space between rows
	 */
	public void setSpace(int hSpace, int vSpace) {
		this.hSpace = hSpace;
		this.vSpace = vSpace;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Clearing here keeps each measure pass from adding rows after those of the previous pass.
		rows.clear();
		currentRow = null;
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Width inside the padding that each row may fill.
		int widthLeft = widthSize - getPaddingLeft() - getPaddingRight();

		for (int i = 0, l = getChildCount(); i < l; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			// The first visible child opens a row, and any later child that fitsInRow turns away
			// starts a new one.
			if (currentRow == null) {
				currentRow = new FlowLayoutBlankRow(widthLeft, hSpace);
				rows.add(currentRow);
				currentRow.addView(child);
			} else {
				if (currentRow.fitsInRow(child)) {
					currentRow.addView(child);
				} else {
					currentRow = new FlowLayoutBlankRow(widthLeft, hSpace);
					rows.add(currentRow);
					currentRow.addView(child);
				}
			}
		}

		float heightNeeded = 0;
		// Example: rows 20, 20 and 30 high with vSpace 5 need 20 + 5 + 20 + 5 + 30 = 80.
		for (int i = 0; i < rows.size(); i++) {
            FlowLayoutBlankRow row = rows.get(i);
			heightNeeded += row.rowHeight;
			if (i != 0) {
				heightNeeded += vSpace;
			}
		}

		// Width is the spec size whatever its mode; height is rounded to the nearest pixel.
		setMeasuredDimension(
				widthSize,
				(int) (getPaddingTop() + heightNeeded + getPaddingBottom() + 0.5F));
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {

		// Rows go down from the top padding, each one its own height plus vSpace below the row
		// before it.
		int left = getPaddingLeft();
		int top = getPaddingTop();

		for (int i = 0; i < rows.size(); i++) {
            FlowLayoutBlankRow row = rows.get(i);
			row.layoutViews(left, top);
			top += row.rowHeight + vSpace;
		}

	}

	class FlowLayoutBlankRow {

		private List<View> views = new ArrayList<View>();
		private float maxWidth;
		private float spacing;
		private float rowHeight;
		/**
		 * View widths plus spacing between them; here it is used only to decide when the row is
		 * full.
		 */
		private float usedWidth;
        private float reservedA, reservedB, reservedC, reservedD;

		/**
		 *
		 * @param maxWidth
		 *            maximum width this row can occupy
		 * @param spacing
		 *            horizontal space between two elements in this row
		 */
		public FlowLayoutBlankRow(int maxWidth, int spacing) {
			this.maxWidth = maxWidth;
			this.spacing = spacing;
		}

		public void addView(View view) {

			int cnt = views.size();
			int neededWidth = view.getMeasuredWidth();
			int neededHeight = view.getMeasuredHeight();

			if (cnt == 0) {
				// An oversized first view is counted as maxWidth, so the row is full and the next
				// view wraps.
				if (neededWidth > maxWidth) {
					usedWidth = maxWidth;
				} else {
					usedWidth = neededWidth;
				}
				rowHeight = neededHeight;
			} else {
				usedWidth += spacing + neededWidth;
				rowHeight = (rowHeight < neededHeight ? neededHeight
						: rowHeight);
			}
			views.add(view);
		}

		public boolean fitsInRow(View view) {

			int cnt = views.size();

			// An empty row takes any view, so no child is left out.
			if (cnt == 0) {
				return true;
			}

			int neededWidth = view.getMeasuredWidth();

			// Example: with maxWidth 200, usedWidth 150 and spacing 0, a view 50 wide still fits
			// and one 51 wide wraps.
			if (usedWidth + spacing + neededWidth > maxWidth) {
				return false;
			} else {
				return true;
			}
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void layoutViews(int left, int top) {
			int cnt = views.size();

			for (int i = 0; i < cnt; i++) {
				View view = views.get(i);
				int width = view.getMeasuredWidth();
				int height = view.getMeasuredHeight();
                // Vertical centring rounds (rowHeight - height) / 2; for example, a view 30 high
                // in a row 40 high starts 5 pixels down.
                int newTop = (int) (top + (rowHeight - height) / 2.0F + 0.5F);
                view.layout(left, newTop, left + width, newTop + height);
                // Each view moves left on by its width plus spacing and no extra gap is added, so
                // the row stays left-aligned.
                if (i < cnt - 1) {
                    left += (width + spacing);
                } else {
                    left += (width + spacing);
                }
            }
        }
    }
}
