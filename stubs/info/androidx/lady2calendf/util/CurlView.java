// A plain stand-in, written for this project, for the page-curl view CurlView (an OpenGL
// renderer this host can't run): a plain View that draws the current page(s) from the
// BitmapProvider and turns pages on a horizontal swipe.
package info.androidx.lady2calendf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class CurlView extends View {

	public interface BitmapProvider {
		// index:0..getBitmapCount()-1 の頁を width x height で返す
		public Bitmap getBitmap(int width, int height, int index);

		public int getBitmapCount();
	}

	public interface SizeChangedObserver {
		public void onSizeChanged(int width, int height);
	}

	private BitmapProvider mBitmapProvider;
	private SizeChangedObserver mSizeChangedObserver;
	private int mCurrentIndex = 0;
	// 1:一枚表示 2:見開き表示
	private int mViewMode = 1;
	private float mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;
	private float mDownX;
	// 表示中の頁
	private SparseArray<Bitmap> mPages = new SparseArray<Bitmap>();

	public CurlView(Context context) {
		super(context);
	}

	public CurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmapProvider(BitmapProvider bitmapProvider) {
		mBitmapProvider = bitmapProvider;
		mPages.clear();
		invalidate();
	}

	public void setSizeChangedObserver(SizeChangedObserver observer) {
		mSizeChangedObserver = observer;
	}

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
		mPages.clear();
		invalidate();
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public void setViewMode(int viewMode) {
		mViewMode = viewMode;
		invalidate();
	}

	// 余白 (幅・高さに対する割合)
	public void setMargins(float left, float top, float right, float bottom) {
		mMarginLeft = left;
		mMarginTop = top;
		mMarginRight = right;
		mMarginBottom = bottom;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mSizeChangedObserver != null) {
			mSizeChangedObserver.onSizeChanged(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmapProvider == null || mBitmapProvider.getBitmapCount() == 0) {
			return;
		}
		int left = (int) (getWidth() * mMarginLeft);
		int top = (int) (getHeight() * mMarginTop);
		int w = getWidth() - left - (int) (getWidth() * mMarginRight);
		int h = getHeight() - top - (int) (getHeight() * mMarginBottom);
		if (w <= 0 || h <= 0) {
			return;
		}
		if (mViewMode == 2) {
			// 見開き: 左に前の頁、右に今の頁
			w = w / 2;
			if (mCurrentIndex > 0) {
				canvas.drawBitmap(getPage(mCurrentIndex - 1, w, h), left, top, null);
			}
			left += w;
		}
		canvas.drawBitmap(getPage(mCurrentIndex, w, h), left, top, null);
	}

	private Bitmap getPage(int index, int w, int h) {
		Bitmap bitmap = mPages.get(index);
		if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
			bitmap = mBitmapProvider.getBitmap(w, h, index);
			mPages.put(index, bitmap);
		}
		return bitmap;
	}

	// 横にスワイプで頁めくり
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			if (Math.abs(dx) < getWidth() / 10) {
				return true;
			}
			int index = mCurrentIndex + (dx < 0 ? 1 : -1);
			if (mBitmapProvider != null && index >= 0 && index < mBitmapProvider.getBitmapCount()) {
				setCurrentIndex(index);
			}
			return true;
		}
		return true;
	}
}
