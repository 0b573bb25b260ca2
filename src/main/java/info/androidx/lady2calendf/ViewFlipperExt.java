/*
 * Subclasses ViewFlipper only to pass both constructors through; layout inflation from XML calls
 * the (Context, AttributeSet) one.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * XML から使う ViewFlipper
 */
public class ViewFlipperExt extends ViewFlipper {

	public ViewFlipperExt(Context context) {
		super(context);
	}

	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
