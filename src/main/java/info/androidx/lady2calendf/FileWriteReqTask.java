package info.androidx.lady2calendf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.lady2calendf.db.DatabaseOpenHelper;
import info.androidx.lady2calendf.db.DayMemo;
import info.androidx.lady2calendf.db.DayMemoDao;
import info.androidx.lady2calendf.db.Holiday;
import info.androidx.lady2calendf.db.HolidayDao;
import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.LadyDetail;
import info.androidx.lady2calendf.db.LadyDetailDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilFile;
import info.androidx.lady2calendf.util.UtilString;
import info.androidx.library.util.FileSdToOutTask;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * doInBackground always returns true, and onPostExecute does not read the result, so the follow-up
 * task is started however the individual files fared.
 */
public class FileWriteReqTask extends AsyncTask<String, Integer, Boolean> {
	
	public static final String TAG = "FileWriteReqTask";
	/**
	 * Used as the Context for every DAO, for the progress dialog and for the dialog's message
	 * text.
	 */
	private Activity mActivity = null;
	/**
	 * Stream and writer of the file being written at the moment; each writer method replaces both,
	 * and onCancelled closes whatever they hold when it runs.
	 */
	private FileOutputStream mFileOutputStream;
	private BufferedWriter mBw;
	/**
	 * Created in onPreExecute, which AsyncTask runs before doInBackground, so it already exists
	 * when the writers call setMax on it.
	 */
	private ProgressDialog mProgressDialog = null;
	/**
	 * Rows written to the current file; each writer resets it to 0 and passes it to
	 * publishProgress after every increment, so the bar starts over for each file.
	 */
	private int mFileRecs;
	
	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;
	private HolidayDao mHolidayDao;
	private DayMemoDao mDayMemoDao;
	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;

	/**
	 * Builds all six DAOs from the activity up front, so doInBackground only queries them.
	 */
	public FileWriteReqTask(Activity activity) {
		mActivity = activity;
		mLadyDao = new LadyDao(mActivity);
		mLadyDetailDao = new LadyDetailDao(mActivity);
		mHolidayDao = new HolidayDao(mActivity);
		mDayMemoDao = new DayMemoDao(mActivity);
		mTodoDao = new TodoDao(mActivity);
		mOsiraseDao = new OsiraseDao(mActivity);
	}
	

	@Override
	protected void onCancelled() {
		// The writer and the stream are closed in separate try blocks so that a failure closing
		// one still lets the other be closed. Closing the BufferedWriter also closes the stream it
		// wraps, so the second close then acts on an already closed stream.
		try {
			if (mBw != null)
				mBw.close();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}
		try {
			if (mFileOutputStream != null)
				mFileOutputStream.close();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}
		super.onCancelled();
	}


	@Override
	protected void onPreExecute() {

		mProgressDialog = new ProgressDialog(mActivity);
		/* スタイルの設定 */
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
		// This later setIndeterminate(false) is the setting in effect, so the horizontal bar shows
		// the setProgress counts against the max that each writer sets.
		mProgressDialog.setIndeterminate(false);
		mProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		mProgressDialog.show();
	}

	/**
	 * 処理を実行する。各データをCSVに書き出し、DBをコピーする
	 * 
	 * @param urls
	 * @return
	 */
	@Override
	protected Boolean doInBackground(String... urls) {
		// The five writers must run one after another, because they share mBw, mFileOutputStream
		// and mFileRecs. Their order also decides which file's row count the bar shows at any
		// moment.
		Boolean rc;

		writeCsv();
		writeTodoCsv();
		writeOsiraseCsv();
		writeHolidayCsv();
		writeDayMemoCsv();
		
		// Runs only after all five text files have been closed and copied.
		UtilEtc.writeDb(mActivity);
		
		rc = true;
		
		return rc;
	}
	private void writeDb() {
		DatabaseOpenHelper dbOpenHelper = new DatabaseOpenHelper(mActivity);
		try {
			dbOpenHelper.close();
		} catch (Exception e) {
		}
		UtilFile.copyFile(
				mActivity.getDatabasePath("LADY2CALEND.db")
						.getPath(),
						MainActivity.APPDIR + "LADY2CALEND.db");
	}

	/**
	 * Only progress[0] is read; every publishProgress call in the writers passes exactly one
	 * count.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {

		// UIスレッドで処理する進捗表示
		// progress[0]には書き出した件数が入っているので
		// それをそのままプログレスダイアログへ設定
		mProgressDialog.setProgress(progress[0]);

	}

	@Override
	protected void onPostExecute(Boolean result) {
		// UIスレッド 処理の終了
		// 時間のかかる処理が終了したらダイアログを消す
		mProgressDialog.dismiss();

		// Created only after doInBackground has returned, so the text files and the database copy
		// are already complete when this task starts.
		FileSdToOutTask task = new FileSdToOutTask(mActivity, "lady2calend");
		task.execute();

	}

	private void writeTodoCsv() {

		try {
			List<Todo> calenRows = mTodoDao.list();
			// The max is this file's row count, replacing the max left by writeCsv.
			mProgressDialog.setMax(calenRows.size());
			// The false argument truncates any earlier export instead of appending to it.
			mFileOutputStream = new FileOutputStream(
					MainActivity.BACKFILETODO, false);
			// The encoding is given explicitly so that the output does not depend on the device's
			// default charset.
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream,
					"UTF-8"));

			String out = "";
			out += "todoid" + "\t";
			out += "idmedicine" + "\t";
			out += "title" + "\t";
			out += "todo" + "\t";
			out += "date" + "\t";
			out += "jikanfrom" + "\t";
			out += "jikanto" + "\t";
			out += "checkm" + "\t";
			out += "commeta" + "\t";
			out += "checka" + "\t";
			out += "jikana" + "\t";
			out += "commetb" + "\t";
			out += "checkb" + "\t";
			out += "jikanb" + "\t";
			out += "commetc" + "\t";
			out += "checkc" + "\t";
			out += "jikanc" + "\t";
			out += "icon" +  "\t";
			out += "rhiduke" +  "\t";
			out += "rjikan" +  "\t";
			out += "backid" +  "\t";
			out += "priority" +  "\n";

			mBw.write(out);
			mFileRecs = 0;
			for (Todo calen : calenRows) {
				
				mFileRecs++;
				publishProgress(mFileRecs);
				
			
				out = "";
				// The row id is written unchanged; numeric fields such as idmedicine and backid
				// are first turned into text with String.valueOf and then passed through
				// replaceDbtoCsv like the text fields.
				out += calen.getRowid() + "\t";
				out += UtilString.replaceDbtoCsv(String.valueOf(calen.getIdmedicine()))
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getTitle())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getContent())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getHiduke()) + "\t";
				out += UtilString.replaceDbtoCsv(calen.getJikanFrom())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getJikanTo())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getCheckm())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getCommenta())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getChecka())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getJikana())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getCommentb())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getCheckb())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getJikanb())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getCommentc())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getCheckc())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getJikanc())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getIcon())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getRhiduke())
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getRjikan())
						+ "\t";
				out += UtilString.replaceDbtoCsv(String.valueOf(calen.getBackid()))
						+ "\t";
				out += UtilString.replaceDbtoCsv(calen.getPriority())
						+ "\n";
				mBw.write(out);
			}
			// The writer is closed before the copy so that buffered text has reached the file when
			// it is copied.
			mBw.close();
			mFileOutputStream.close();
			// With no rows the BACK file holds only the header, and the LOAD file keeps its
			// earlier content.
			if (mFileRecs > 0) {
				UtilEtc.copyFile(
					MainActivity.BACKFILETODO , MainActivity.LOADFILETODO);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}


	private void writeOsiraseCsv() {

		try {
			List<Osirase> rows = mOsiraseDao.list();
			mProgressDialog.setMax(rows.size());
			mFileOutputStream = new FileOutputStream(
					MainActivity.BACKFILEOSIRASE, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream,
					"UTF-8"));

			String out = "";
			out += "calenid" + "\t";
			out += "title" + "\t";
			out += "content" + "\t";
			out += "datefrom" + "\t";
			out += "dateto" + "\t";
			out += "jikanfrom" + "\t";
			out += "jikanto" + "\t";
			out += "sun" + "\t";
			out += "mon" + "\t";
			out += "tue" + "\t";
			out += "wed" + "\t";
			out += "thu" + "\t";
			out += "fri" + "\t";
			out += "sat" + "\t";
			out += "sortno" + "\t";
			out += "icon" + "\t";
			out += "filepath" + "\t";
			out += "btday" + "\t";
			out += "btyear" + "\t";
			out += "specifydate" + "\t";
			out += "getumatu" + "\t";
			out += "weekkbn" + "\t";
			out += "week1" + "\t";
			out += "week2" + "\t";
			out += "week3" + "\t";
			out += "week4" + "\t";
			out += "week5" + "\t";
			out += "week6" + "\t";
			out += "alarma" + "\t";
			out += "alarmb" + "\t";
			out += "alarmc" + "\t";
			out += "timea" + "\t";
			out += "jikanb" + "\t";
			out += "jikanc" + "\t";
			out += "daya" + "\t";
			out += "dayb" + "\t";
			out += "dayc" + "\t";
			out += "eata" + "\t";
			out += "eatb" + "\t";
			out += "eatc" + "\t";
			out += "days" + "\t";
			out += "tuki" + "\t";
			out += "backid" + "\t";
			out += "priority" +  "\n";

			mBw.write(out);
			mFileRecs = 0;
			for (Osirase rec : rows) {
				
				mFileRecs++;
				publishProgress(mFileRecs);
				
				// Every value, including the numeric row id and sort number, is turned into a
				// String and passed through replaceDbtoCsv.
				out = "";
				out += UtilString.replaceDbtoCsv(String.valueOf(rec.getRowid()))
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getTitle())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getContent())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getHidukeFrom())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getHidukeTo())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getJikanFrom())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getJikanTo())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getSun())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getMon())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getTue())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getWed())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getThu())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getFri())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getSat())
						+ "\t";
				out += UtilString.replaceDbtoCsv(String.valueOf(rec.getSort()))
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getIcon())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getFilepath())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getBtday())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getBtyear())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getShiteibi())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getGetumatu())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getWeekkbn())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getWeek1())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getWeek2())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getWeek3())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getWeek4())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getWeek5())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getWeek6())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getAlarma())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getAlarmb())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getAlarmc())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getJikana())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getJikanb())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getJikanc())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getDaya())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getDayb())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getDayc())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getEata())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getEatb())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getEatc())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getDays())
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getTuki())
						+ "\t";
				out += UtilString.replaceDbtoCsv(String.valueOf(rec.getRowid()))
						+ "\t";
				out += UtilString.replaceDbtoCsv(rec.getPriority())
						+ "\n";
				mBw.write(out);
			}
			mBw.close();
			mFileOutputStream.close();
			if (mFileRecs > 0) {
				UtilEtc.copyFile(
					MainActivity.BACKFILEOSIRASE , MainActivity.LOADFILEOSIRASE);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}

	/**
	 * Writes one file that mixes two kinds of line, told apart by the literal in the first column.
	 * A "1" line carries the 19 Lady values after the marker and so matches the 20-column header.
	 * Each "1" line is followed at once by its "2" lines, which carry only the marker and a
	 * LadyDetail name.
	 */
	private void writeCsv() {

		try {

			List<Lady> calenRows = mLadyDao.list(null, null,
					"hiduke");

			List<LadyDetail> todoRows = mLadyDetailDao.list();

			// The max is the sum of the Lady list and the full LadyDetail list.
			mProgressDialog.setMax(calenRows.size() + todoRows.size());
			mFileOutputStream = new FileOutputStream(
					MainActivity.BACKFILELADY, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream,
					"UTF-8"));

			String out = "";
			out += "calenid" + "\t";
			out += "title" + "\t";
			out += "content" + "\t";
			out += "date" + "\t";
			out += "check" + "\t";
			out += "start" + "\t";
			out += "end" + "\t";
			out += "taion" + "\t";
			out += "syojyo" + "\t";
			out += "kibun" + "\t";
			out += "hcheck" + "\t";
			out += "sex" + "\t";
			out += "ketuatu1" + "\t";
			out += "ketuatu2" + "\t";
			out += "weight" + "\t";
			out += "weight2" + "\t";
			out += "bmi" + "\t";
			out += "bmi2" + "\t";
			out += "bodyfatper" + "\t";
			out += "bodyfatper2" + "\n";

			mBw.write(out);
			mFileRecs = 0;
			for (Lady lady : calenRows) {
				
				mFileRecs++;
				publishProgress(mFileRecs);
				
				
				out = "";
				// The calenid column gets the fixed marker "1", not the row id, so the Lady's own
				// id is not written to the file.
				out += "1" + "\t";
				out += UtilString.replaceDbtoCsv(lady.getTitle())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getContent())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getHiduke())
								+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getChecka())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getStart())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getEnd())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getTaion())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getSyojyo())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getKibun())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getHcheck())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getSex())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getKetuatu1())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getKetuatu2())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getWeight())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getWeight2())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getBmi())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getBmi2())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getBodyfatper())
						+ "\t";
				out += UtilString.replaceDbtoCsv(lady.getBodyfatper2())
						+ "\n";
				mBw.write(out);
				// Selects the LadyDetail rows whose shopid equals this Lady's row id. This runs
				// one query per Lady row, and the resulting lines are written directly below their
				// parent. Example: a Lady with two details gives "1\t…", "2\tnameA" and
				// "2\tnameB".
				String where = "shopid"
						+ " = ?";
				String[] param = { String
						.valueOf(lady.getRowid()) };
				List<LadyDetail> sublist = mLadyDetailDao
						.list(where, param);
				for (LadyDetail subrec : sublist) {
					out = "";
					out += "2" + "\t";
					out += UtilString.replaceDbtoCsv(subrec.getName()) + "\n";
					mBw.write(out);
				}
			}
			mBw.close();
			mFileOutputStream.close();
			// mFileRecs counts only the Lady rows, so a file with Lady rows but no details is
			// still copied, while a run with no Lady rows is not copied.
			if (mFileRecs > 0) {
				UtilEtc.copyFile(
					MainActivity.BACKFILELADY , MainActivity.LOADFILELADY);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}

	/**
	 * Writes a 4-column file with one line per Holiday row. Values are joined as they are, without
	 * replaceDbtoCsv, unlike most fields of the other exports.
	 */
	private void writeHolidayCsv() {

		try {
			List<Holiday> rows = mHolidayDao.list();
			mProgressDialog.setMax(rows.size());
			mFileOutputStream = new FileOutputStream(
					MainActivity.BACKFILEHOLIDAY, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream,
					"UTF-8"));

			String out = "";
			out += "calenid" + "\t";
			out += "locale" + "\t";
			out += "hiduke" + "\t";
			out += "content" +  "\n";
			mBw.write(out);
			mFileRecs = 0;
			for (Holiday rec : rows) {
				
				mFileRecs++;
				publishProgress(mFileRecs);
				
				
				out = "";
				// The column order follows the header: row id, locale, date and content.
				out += rec.getRowid() + "\t";
				out += rec.getLocale() + "\t";
				out += rec.getHiduke() + "\t";
				out += rec.getContent() + "\n";
				mBw.write(out);
			}
			mBw.close();
			mFileOutputStream.close();
			if (mFileRecs > 0) {
				UtilEtc.copyFile(
					MainActivity.BACKFILEHOLIDAY , MainActivity.LOADFILEHOLIDAY);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}
	

	/**
	 * Writes a 9-column file with one line per DayMemo row. It follows the same open, header,
	 * loop, close and copy sequence as the other writers.
	 */
	private void writeDayMemoCsv() {

		try {
			List<DayMemo> rows = mDayMemoDao.list();
			mProgressDialog.setMax(rows.size());
			mFileOutputStream = new FileOutputStream(
					MainActivity.BACKFILEDAYMEMO, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream,
					"UTF-8"));

			String out = "";
			out += "calenid" + "\t";
			out += "title" + "\t";
			out += "content" + "\t";
			out += "hiduke" + "\t";
			out += "checka" + "\t";
			out += "mark" + "\t";
			out += "mark2" + "\t";
			out += "markid" + "\t";
			out += "mark2id" + "\n";

			mBw.write(out);
			mFileRecs = 0;
			// The counter is reset here, so the bar ends this run showing DayMemo counts against
			// the DayMemo total.
			for (DayMemo rec : rows) {
				
				mFileRecs++;
				publishProgress(mFileRecs);
				
				
				out = "";
				// title and content go through replaceDbtoCsv. The rest are written raw, as in
				// writeHolidayCsv, and a null becomes the text "null".
				out += rec.getRowid() + "\t";
				out += UtilString.replaceDbtoCsv(rec.getTitle()) + "\t";
				out += UtilString.replaceDbtoCsv(rec.getContent()) + "\t";
				out += rec.getHiduke() + "\t";
				out += rec.getChecka() + "\t";
				out += rec.getMark() + "\t";
				out += rec.getMark2() + "\t";
				out += rec.getMarkid() + "\t";
				out += rec.getMark2id() + "\n";
				mBw.write(out);
			}
			mBw.close();
			mFileOutputStream.close();
			// The copy to LOADFILEDAYMEMO needs at least one memo row; otherwise only the
			// header-only BACK file is rewritten.
			if (mFileRecs > 0) {
				UtilEtc.copyFile(
					MainActivity.BACKFILEDAYMEMO , MainActivity.LOADFILEDAYMEMO);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}

}
