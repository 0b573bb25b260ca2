/*
 * A horizontal scroll view that takes over a drag only when the touch moves near its bottom edge,
 * so moves elsewhere stay with its children. Down, up, cancel and other actions get the default
 * interception. An outside touch scrolls the view and claims the event.
 */
package info.androidx.lady2calendf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MotionableHorizontalScrollView extends HorizontalScrollView {

    public MotionableHorizontalScrollView(Context context) {
        super(context);
    }

    public MotionableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		boolean isIntercept = false;
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 押下

			isIntercept = super.onInterceptTouchEvent(ev);
			break;
			
		case MotionEvent.ACTION_MOVE:
			// 押下中

			if(canScroll(ev)) {
				// When canScroll refuses, the result stays false and the child keeps the move
				// gesture.
				isIntercept = super.onInterceptTouchEvent(ev);
			}
			break;
		// The view moves one third of its width to the right and returns true to claim the event.
		case MotionEvent.ACTION_OUTSIDE:
			// 範囲外タッチ：幅の1/3だけ右へスクロールする
			this.scrollTo(this.getScrollX() + this.getWidth()/3,0);
			isIntercept = true;
			Log.v("aaa", "out");
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// キャンセル・終了

			isIntercept = super.onInterceptTouchEvent(ev);
			break;

		default:
			isIntercept = super.onInterceptTouchEvent(ev);
			break;
		}
		
		return isIntercept;
	}

	/**
	 * スクロールイベント発生可能か調べる
	 */
	protected boolean canScroll(MotionEvent ev) {
		boolean canScroll = false;
		
		// 子要素を取得できるか？
		View child = getChildAt(0);
		if (child != null) {
		
			// タッチ位置がスクロール可能範囲か？
			if (getHeight() - ev.getY() < 50 ) {
				canScroll = true;
			}
		}

		return canScroll;
	}

}
