/*
 * Keeps a source bitmap and its latest scaled copy; until resize is called, getBitmapResize
 * returns the source itself.
 */
package info.androidx.lady2calendf;

import android.graphics.Bitmap;

/**
 * 画像の大きさを変える
 */
public class BitmapResizable {

	private Bitmap mBitmap;
	private Bitmap mBitmapResize;

	public BitmapResizable(Bitmap bitmap) {
		mBitmap = bitmap;
		mBitmapResize = bitmap;
	}

	/**
	 * w×hにした画像を作る
	 */
	public Bitmap resize(int w, int h) {
		mBitmapResize = Bitmap.createScaledBitmap(mBitmap, w, h, true);
		return mBitmapResize;
	}

	public Bitmap getBitmapResize() {
		return mBitmapResize;
	}
}
