/*
 * Loads, scales, saves and crops photos for the app's picture screens. The decode helpers reuse a
 * caller's BitmapFactory.Options, and the fit helpers redraw a bitmap into a fixed box.
 * getDegreesPhoto reads the EXIF rotation, and getMediaPath turns a Uri into a file path.
 * checkClip and clipPicture look for, then launch, a handler of the crop action. No state is kept:
 * every method is static and works only on its arguments.
 */
package info.androidx.lady2calendf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import info.androidx.lady2calendf.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 画像の共通処理
 */
public class UtilImage {

	/**
	 * Both checkClip and clipPicture use this one action, so the check tests for the same handler
	 * that the launch will use.
	 */
	private static final String CROP = "com.android.camera.action.CROP";

	/**
	 * 1/sampleで読み込む。opts.outWidth/outHeightは読み込んだ大きさになる
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, int sample, BitmapFactory.Options opts) {
		return sampleSizeOpenBitmap(path, sample, opts, false);
	}

	/**
	 * isFullColorのときはARGB_8888で読み込む
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, int sample, BitmapFactory.Options opts, boolean isFullColor) {
		// Clears a bounds-only flag a caller may have left set from an earlier size probe with the
		// same Options; with it set, decodeFile would return null and only fill
		// outWidth/outHeight.
		opts.inJustDecodeBounds = false;
		// Each side is divided by the sample: sample 4 reads a 4000×3000 file at about 1000×750.
		opts.inSampleSize = sample;
		if (isFullColor) {
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap sampleSizeOpenBitmap(InputStream is, int sample, BitmapFactory.Options opts) {
		// Same reset as the path version; there is no isFullColor here, so the colour config is
		// whatever the caller left in opts.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeStream(is, null, opts);
	}

	/**
	 * JPEGで保存 (上書き)
	 */
	public static void savePicture(Bitmap bitmap, String path, int quality) {
		try {
			// Opening the stream truncates any existing file at path; failures are only logged, so
			// the method returns normally either way.
			FileOutputStream out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "savePicture " + path, e);
		}
	}

	/**
	 * 縦横比を保ってw×hに収め、中央に置く (余白は透明)。paintがnullならfilterで描く
	 */
	public static Bitmap fitImage(Bitmap src, int w, int h, Paint paint, boolean filter) {
		// The smaller ratio keeps the whole image inside the box: a 200×100 source fitted into
		// 100×100 gives scale 0.5, so dw 100 and dh 50.
		float scale = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
		int dw = Math.round(src.getWidth() * scale);
		int dh = Math.round(src.getHeight() * scale);
		Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dst);
		if (paint == null) {
			paint = new Paint();
			paint.setFilterBitmap(filter);
		}
		// Half the spare space goes on each side: in that case left is 0 and top is 25, leaving 25
		// transparent rows above and below.
		int left = (w - dw) / 2;
		int top = (h - dh) / 2;
		canvas.drawBitmap(src, null, new Rect(left, top, left + dw, top + dh), paint);
		return dst;
	}

	/**
	 * ちょうどw×hにする
	 */
	public static Bitmap fitImageNoMargin(Bitmap src, int w, int h) {
		// Stretches to exactly w×h with filtering, so the aspect ratio is not kept.
		return Bitmap.createScaledBitmap(src, w, h, true);
	}

	/**
	 * EXIFの回転角度
	 */
	public static int getDegreesPhoto(String path) {
		try {
			// A missing tag falls back to ORIENTATION_NORMAL; that value, mirrored orientations
			// and any read error all end as 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "getDegreesPhoto " + path, e);
		}
		return 0;
	}

	/**
	 * Uriのファイルパス
	 */
	public static String getMediaPath(Uri uri, Activity activity) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		// A null cursor or an empty result leaves path null.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * トリミングできるアプリがなければ -1
	 */
	public static int checkClip(Context ctx) {
		Intent intent = new Intent(CROP);
		intent.setType("image/*");
		// Returns 0 when at least one activity handles the crop action for image types, otherwise
		// -1.
		return ctx.getPackageManager().queryIntentActivities(intent, 0).size() > 0 ? 0 : -1;
	}

	/**
	 * トリミング (結果はAPPDIR/trim.jpg、requestCode 9998)
	 */
	public static void clipPicture(Activity activity, String path) {
		Intent intent = new Intent(CROP);
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		// The crop app is asked to write its result to the trim file rather than return it in the
		// Intent, so the caller's onActivityResult for request 9998 reads that file.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MainActivity.APPDIR + MainActivity.TRIMFILE)));
		activity.startActivityForResult(intent, 9998);
	}
}
