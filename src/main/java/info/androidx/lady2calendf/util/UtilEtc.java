/*
 * Assorted helpers for the activities: vibration, file logging, database export and per-version
 * backup, screen-on flags, number formatting, window and geometry measures, and freeing drawables
 * from a view tree.
 */
package info.androidx.lady2calendf.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import info.androidx.lady2calendf.MainActivity;
import info.androidx.lady2calendf.db.DatabaseOpenHelper;

import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * その他の共通処理
 */
public class UtilEtc {

	/**
	 * タップ時の短い振動
	 */
	public static void exeVibrator(Context ctx, boolean isVibrate) {
		if (isVibrate) {
			Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
			// A fixed 30 ms pulse.
			vibrator.vibrate(30);
		}
	}

	/**
	 * ログ出力 (MainActivity.ISLOGのときLOGTEXTに追記)
	 */
	public static void logWrite(String msg) {
		if (!MainActivity.ISLOG) {
			return;
		}
		try {
			// Opens in append mode and closes on every call, writing one line that starts with
			// Date's default text; write failures are only logged.
			FileWriter fw = new FileWriter(MainActivity.LOGTEXT, true);
			fw.write(new Date() + " " + msg + "\n");
			fw.close();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "logWrite", e);
		}
	}

	public static void copyFile(String src, String dst) {
		UtilFile.copyFile(src, dst);
	}

	/**
	 * DBファイルをAPPDIRに書き出す
	 */
	public static void writeDb(Activity activity) {
		DatabaseOpenHelper dbOpenHelper = new DatabaseOpenHelper(activity);
		try {
			// Errors from close are ignored so that the copy below always runs.
			dbOpenHelper.close();
		} catch (Exception e) {
		}
		UtilFile.copyFile(UtilCipher.dbPath(activity), MainActivity.APPDIR + DatabaseOpenHelper.DB_NAME);
	}

	/**
	 * バージョンごとのDBのコピー (そのバージョンで最初の起動時)
	 */
	public static void verupBackup(Context ctx) {
		try {
			int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
			String dst = UtilCipher.backupPath(ctx, "V" + versionCode);
			// The copy is made only when no file exists yet for this versionCode, so later calls
			// for the same version do nothing; any failure is logged, not thrown.
			if (!UtilFile.existsFile(dst)) {
				UtilFile.copyFile(UtilCipher.dbPath(ctx), dst);
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "verupBackup", e);
		}
	}

	public static boolean isMountedExSD() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 画面をつけたままにするか
	 */
	public static void doStandby(Activity activity, boolean isOn) {
		if (isOn) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * 数値を表示用に (数値でなければそのまま)
	 */
	public static String getCalcLocateString(String num) {
		if (!UtilString.checkNum(num)) {
			return num;
		}
		// Groups digits by three and keeps at most two decimals, so "1234567.891" becomes
		// "1,234,567.89", with separators from the default locale.
		return new DecimalFormat("##,###.##").format(Double.parseDouble(num));
	}

	public static int getStatusBarHeight(Window window) {
		Rect rect = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the visible display frame is the space taken above the window's content,
		// returned as the status bar height.
		return rect.top;
	}

	public static double getDistance(PointF from, PointF to) {
		// Straight-line distance: points (0,0) and (3,4) give 5.0.
		return Math.hypot(to.x - from.x, to.y - from.y);
	}

	/**
	 * 画像と背景を外す (終了時のメモリ解放)
	 */
	public static void cleanupView(View view) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		// The background is cleared for every view, and only ImageViews also lose their image; the
		// tree is then walked recursively through every child.
		view.setBackgroundDrawable(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				cleanupView(group.getChildAt(i));
			}
		}
	}
}
