package com.umeng.common.ui.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	protected Point mSize = new Point();

	/**
	 * Simple constructor to use when creating a view from code.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 */
	public SquareImageView(Context context) {
		super(context);
	}

	/**
	 * Constructor that is called when inflating a view from XML. This is called
	 * when a view is being constructed from an XML file, supplying attributes
	 * that were specified in the XML file.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Perform inflation from XML and apply a class-specific base style.
	 * 
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *            An attribute in the current theme that contains a reference to
	 *            a style resource that supplies default values for the view.
	 *            Can be 0 to not look for defaults.
	 */
	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Measures the view normally, then forces the height to the measured
	 * width so the view is square. mSize keeps the measured width and the
	 * height measured before squaring.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Height is forced to the measured width after the normal pass, so the view is always as
		// tall as it is wide, whatever the height spec allowed.
		setMeasuredDimension(width, width);
		this.mSize.x = width;
		// mSize.y keeps the height from before squaring, not the final one. A 200x120 measure ends
		// up 200x200 with mSize = (200, 120).
		this.mSize.y = height;
	}

	/**
	 * Return the measured width and the height measured before squaring
	 */
	public Point getSize() {
		// Returns the same Point that every measure pass updates, so callers see later values. It
		// reads (0, 0) until the first measure.
		return this.mSize;
	}
}
