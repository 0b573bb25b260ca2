/*
 * Formats millisecond timestamps as date-only strings through one shared static formatter. Until
 * setFormat is called it uses the JVM default date format; afterwards every caller gets the
 * device's date format.
 */
package info.androidx.lady2calendf.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * 日付の表示 (端末の地域の形式)
 */
public class RecodeDateTime {

	private static DateFormat mDateFormat = DateFormat.getDateInstance();

	/**
	 * 端末の日付の形式にする
	 */
	public static void setFormat(Context ctx) {
		// The formatter is replaced for the whole process, not just for this context.
		mDateFormat = android.text.format.DateFormat.getDateFormat(ctx);
	}

	/**
	 * 時刻なしの日付
	 */
	public static String toStaticStringNotime(long time) {
		return mDateFormat.format(new Date(time));
	}
}
