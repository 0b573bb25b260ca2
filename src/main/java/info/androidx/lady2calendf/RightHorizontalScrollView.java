/*
 * A HorizontalScrollView subclass that adds no behaviour; both constructors only forward to the
 * superclass, so it can be built in code or inflated from layout XML.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * XML から使う HorizontalScrollView（右端へのスクロールは呼び出し側が fullScroll(FOCUS_RIGHT) で行う）
 */
public class RightHorizontalScrollView extends HorizontalScrollView {

	public RightHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this (Context, AttributeSet) constructor.
	 */
	public RightHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
