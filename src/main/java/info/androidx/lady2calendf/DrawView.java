/*
 * Provides a finger-drawing surface backed by an off-screen bitmap, with a three-slot undo history
 * and PNG export. Touch events build a smoothed Path that onDraw shows over the bitmap; on release
 * the path is painted into the bitmap through mCanvas. Each new stroke first pushes a copy of the
 * bitmap into undoBitmapArray, and undo pops it back. The view must live in an Activity, since ini
 * reads the display size through it.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawView extends View {
	
	private Bitmap  mBitmap;
	private Bitmap  mIniBitmap;
	private Bitmap  mBitmapback;
	private Canvas  mCanvas;
	private Path    mPath;
	private Paint   mBitmapPaint;
	private Paint   mPaint;
	private float   mX, mY;
	private Bitmap[] undoBitmapArray;
	private int mviewWidth=0;
	private int mviewHeight=0;
	private String pathname="";
	private String dirname="";
	private String inifile="";
	private static final float TOUCH_TOLERANCE = 4;
    public static final String SCREENFILE = "pic.png";
    public static final int INISTROKEWIDTH = 6;
    public static final int INICOLOR = 0xFF000000;
    private int mStrokeWidth = INISTROKEWIDTH;
    private int mColor = INICOLOR;
    private long mLastTime = 0;    //最後の描画時刻
	/**
	 * Leftmost and rightmost x of touch-down and touch-up points; -1 means none recorded yet.
	 */
	private float mMinX;
	private float mMaxX;
	private static final float MAXP = 0.75f;
	private static final float MINP = 0.25f;
	
	public DrawView(Context c) {
        super(c);
		ini();
    }
	public DrawView(Context c,AttributeSet attrs){
        super(c,attrs);
		ini();
    }
	
	public void ini(){
		undoBitmapArray = new Bitmap[3];
		mMinX = -1;
		mMaxX = -1;
		WindowManager windowManager = ((Activity) getContext()).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// From a constructor both sizes are still 0, so the bitmap gets the full display width and
		// a sixth of its height.
		if(mviewWidth <= 0) {
			mviewWidth = display.getWidth();
		}
		if(mviewHeight <= 0) {
			mviewHeight = display.getHeight() / 6;
		}
		clearCanvas();
		// Slot 0 starts with the blank page so the first stroke can be undone.
		undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
	}
	
	public void clearCanvas(){
		mLastTime = 0;
		setStrokeWidth(mStrokeWidth);
		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		mBitmap = Bitmap.createBitmap(mviewWidth, mviewHeight,
				Bitmap.Config.RGB_565);
		mCanvas = new Canvas(mBitmap);
		// An initial bitmap is stretched to the canvas size once and then dropped, so a later
		// clear gives a white page.
		if(mIniBitmap == null) {
	    	Paint fill_paint = new Paint();
	    	fill_paint.setStyle(Paint.Style.FILL);
	    	fill_paint.setColor(0xFFFFFFFF);
	    	mCanvas.drawRect(0, 0, mviewWidth, mviewHeight, fill_paint);
		}else {
			int w = mIniBitmap.getWidth();
			int h = mIniBitmap.getHeight();
			Rect src = new Rect(0,0,w,h);
			Rect dst = new Rect(0,0,mviewWidth,mviewHeight);
			mCanvas.drawBitmap(mIniBitmap,src,dst,null);
			mIniBitmap = null;
		}
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFFFFFFF);
		
		// Committed strokes come from the bitmap; the stroke still under the finger is drawn from
		// mPath on top.
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		
		canvas.drawPath(mPath, mPaint);
	}
	
	private void touch_start(float x, float y) {
		// Shift the undo history and keep a copy of the current bitmap
		if(undoBitmapArray[1] != null) {
			// Slot 2 is filled from slot 1 before slot 1 is overwritten, so the oldest copy drops
			// off the end.
			undoBitmapArray[2] = undoBitmapArray[1].copy(undoBitmapArray[1].getConfig(), true);
		}
		if(undoBitmapArray[0] != null) {
			undoBitmapArray[1] = undoBitmapArray[0].copy(undoBitmapArray[0].getConfig(), true);
		}
		if(mBitmap != null) {
			undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
		}
		
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}
	
	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		// Moves under 4 pixels on both axes are ignored; otherwise the curve runs to the midpoint
		// with the previous point as control, which smooths the line.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
			mX = x;
			mY = y;
		}
	}

	private void touch_up() {
		// A nonzero time tells callers something was drawn since the last clear, which resets it
		// to 0.
		mLastTime = System.currentTimeMillis();
		mPath.lineTo(mX, mY);
		
		mCanvas.drawPath(mPath, mPaint);

		mPath.reset();
	}
	
	public boolean undo() {
		boolean result = true;

		// Example: after ini and strokes A and B the slots hold after-A, blank, blank; undo
		// restores after-A and leaves blank, blank, null.
		if (undoBitmapArray[0] != null) {
			mBitmap = undoBitmapArray[0].copy(undoBitmapArray[0].getConfig(), true);
			if(undoBitmapArray[1] != null) {
				undoBitmapArray[0] = undoBitmapArray[1].copy(undoBitmapArray[1].getConfig(), true);
			}
			if(undoBitmapArray[2] != null) {
				undoBitmapArray[1] = undoBitmapArray[2].copy(undoBitmapArray[2].getConfig(), true);
			}
			undoBitmapArray[2] = null;
			
			// mCanvas must wrap the restored bitmap, or the next stroke would be painted into the
			// replaced one.
			mCanvas = new Canvas(mBitmap);
			invalidate();
		} else {
			result = false;
		}

		return result;
	}

	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only down and up positions widen the x range; move points are not counted.
			if(getMinX() > x || getMinX() == -1)
				setMinX(x);
			if(getMaxX() < x)
				setMaxX(x);
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if(getMinX() > x || getMinX() == -1)
				setMinX(x);
			if(getMaxX() < x)
				setMaxX(x);
			touch_up();
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Clears to a white page, or to a pending initial bitmap; the undo slots are kept.
	 */
	public boolean onLongClick(View view) {
		clearCanvas();
		invalidate();
		return true;
	}
	
	public String getInifile() {
		return inifile;
	}
	
	public void setInifile(String inifile) {
		this.inifile = inifile;
	}
	
	public String getPathname() {
		return pathname;
	}

	public void setPathname(String pathname) {
		this.pathname = pathname;
	}

	public String getDirname() {
		return dirname;
	}

	public void setDirname(String dirname) {
		this.dirname = dirname;
	}

	/** 保存できたときだけ true */
	public boolean writePicture() {
		return outputPicture(mBitmap);
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Only mBitmap changes; mCanvas still wraps the earlier bitmap, which is where touch_up
	 * paints.
	 */
	public void setBitmap(Bitmap pic) {
		this.mBitmap = pic;
	}

	public float getMinX() {
		return mMinX;
	}

	public void setMinX(float mMinX) {
		this.mMinX = mMinX;
	}

	public float getMaxX() {
		return mMaxX;
	}

	public void setMaxX(float mMaxX) {
		this.mMaxX = mMaxX;
	}

	public int getStrokeWidth() {
		return mStrokeWidth;
	}

	public int getColor() {
		return mColor;
	}	
	
	public void setColor(int color) {
		// A new colour or width also applies to the stroke in progress, since onDraw draws mPath
		// with mPaint.
		this.mColor = color;
		createPaint();
	}

	public void setStrokeWidth(int strokWidth) {
		this.mStrokeWidth = strokWidth;
		createPaint();
	}	
	
	private void createPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(mColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mStrokeWidth);
	}

	private boolean outputPicture(Bitmap bitmap) {
		try {
			// Empty directory and file names fall back to MainActivity.APPDIR and pic.png; the two
			// are joined with no separator, so the directory string needs its own trailing one.
			if(getDirname().equals("")) {
				setDirname(MainActivity.APPDIR);
			}
			File dstFile = new File(getDirname());
			dstFile.mkdirs();
			
	        if(getPathname().equals("")) {
				setPathname(SCREENFILE);
			}
			
			/**********    パスが存在すれば、取り除き更に作成（古いファイルがない状態で作成） */
			File f = new File(getDirname()+getPathname());
			// The old file is deleted first, so opening in append mode still writes a fresh file.
			if(f.exists()){
				f.delete();
			}
			FileOutputStream fos = new FileOutputStream(getDirname()+getPathname() , true);
			bitmap.compress (Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			/**********    パスが存在すれば、取り除き更に作成（古いファイルがない状態で作成ここまで） */
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public int getViewWidth() {
		return mviewWidth;
	}

	/**
	 * New view sizes take effect at the next clearCanvas, which allocates the bitmap.
	 */
	public void setViewWidth(int mviewWidth) {
		this.mviewWidth = mviewWidth;
	}

	public int getViewHeight() {
		return mviewHeight;
	}

	public void setViewHeight(int mviewHeight) {
		this.mviewHeight = mviewHeight;
	}

	public long getLastTime() {
		return mLastTime;
	}

	public void setLastTime(long lastTime) {
		this.mLastTime = lastTime;
	}
	public Bitmap getIniBitmap() {
		return mIniBitmap;
	}
	public void setIniBitmap(Bitmap bitmap) {
		this.mIniBitmap = bitmap;
	}

}
