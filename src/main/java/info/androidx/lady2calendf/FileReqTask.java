/*
 * Reads tab-separated files into the app's database on a background thread while a horizontal
 * progress dialog is shown. The constructor copies file paths from MainActivity into the shared
 * static LOADFILE fields according to mSyubetu; onPreExecute counts lines to size the dialog,
 * doInBackground runs one reader per file type in a fixed order, and onPostExecute hands control
 * back to MainActivity. Each reader skips a header row, maps column indexes to entity setters,
 * then looks up an existing row by a key of its fields and copies that rowid onto the new record
 * before save. mFileRecs is the running line count shared by all readers and sent through
 * publishProgress.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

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
import info.androidx.lady2calendf.util.UtilFile;
import info.androidx.lady2calendf.util.UtilString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

/**
 * The host Activity must be a MainActivity, because onPostExecute casts it; the String parameters
 * passed to execute are not read.
 */
public class FileReqTask extends AsyncTask<String, Integer, Boolean> {
	public static String TAG = "FileReqTask";
	/**
	 * Paths shared by all instances and rewritten by every constructor call; a reader whose path
	 * equals the empty string does nothing.
	 */
	public static String LOADFILELADY = "";
	public static String LOADFILELADYDETAIL = "";
	public static String LOADFILETODO = "";
	public static String LOADFILEOSIRASE = "";
	public static String LOADFILEHOLIDAY = "";
	public static String LOADFILEDAYMEMO = "";
	public static String LOADFILEITEM = "";
	private BufferedReader mBr;
	/**
	 * In onPreExecute it holds the total line count used for setMax; doInBackground resets it and
	 * each reader adds one per line read, header included, so progress climbs toward that max.
	 */
	private int mFileRecs; // ファイルデータの件数
	private Activity mActivity = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Compared with MainActivity.LIST_IMPORT and LIST_IMPLADYS to choose the paths, the dialog
	 * message and the extra conversions in readCsv and readDayMemoCsv.
	 */
	private int mSyubetu;
	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;
	private HolidayDao mHolidayDao;
	private DayMemoDao mDayMemoDao;
	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;

    /**
     * DAOs are built on the activity here, on the calling thread, and reused by every reader in
     * doInBackground.
     */
    public FileReqTask(Activity activity, int syubetu) {
        mActivity = activity;
        mSyubetu = syubetu;
        mLadyDao = new LadyDao(mActivity);
        mLadyDetailDao = new LadyDetailDao(mActivity);
        mHolidayDao = new HolidayDao(mActivity);
        mDayMemoDao = new DayMemoDao(mActivity);
        mTodoDao = new TodoDao(mActivity);
        mOsiraseDao = new OsiraseDao(mActivity);
        if (mSyubetu == MainActivity.LIST_IMPORT) {
            LOADFILELADY = MainActivity.LOADFILELADY;
            LOADFILELADYDETAIL = MainActivity.LOADFILELADYDETAIL;
            LOADFILETODO = MainActivity.LOADFILETODO;
            LOADFILEOSIRASE = MainActivity.LOADFILEOSIRASE;
            LOADFILEHOLIDAY = MainActivity.LOADFILEHOLIDAY;
            LOADFILEDAYMEMO = MainActivity.LOADFILEDAYMEMO;
            LOADFILEITEM = MainActivity.LOADFILEITEM;
        } else {
            LOADFILELADY = MainActivity.L_LOADFILELADY;
            LOADFILELADYDETAIL = MainActivity.L_LOADFILELADYDETAIL;
            LOADFILETODO = "";
            LOADFILEOSIRASE = "";
            LOADFILEHOLIDAY = MainActivity.L_LOADFILEHOLIDAY;
            LOADFILEDAYMEMO = MainActivity.L_LOADFILEDAYMEMO;
            LOADFILEITEM = MainActivity.L_LOADFILEITEM;
        }
    }

    @Override
	protected void onCancelled() {
		try {
			if (mBr != null) {
				mBr.close();
			}
		} catch (Exception e) {
		}
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created only when the Lady path is set. onProgressUpdate and onPostExecute
		// skip it when it was not created.
		if(!LOADFILELADY.equals("")){
			mProgressDialog = new ProgressDialog(mActivity);
			mProgressDialog.setIndeterminate(true);
			if(mSyubetu == MainActivity.LIST_IMPORT) {
				mProgressDialog.setMessage(mActivity.getText(R.string.importing));
			} else {
				mProgressDialog.setMessage(mActivity.getText(R.string.importlmsg));
			}
			// Switched back to determinate so the horizontal bar shows setProgress against the
			// line-count max.
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.show();

			// Counts raw lines, header included, to match the per-line increments made in
			// doInBackground. An exception from any file ends the count there, so setMax gets only
			// the lines counted up to that point.
			try {
				final File csv = new File(LOADFILELADY);
				final BufferedReader br = new BufferedReader(new FileReader(csv));
				mFileRecs = 0;

				while (br.readLine() != null) {
					mFileRecs++;
				}
				br.close();

				final File csv1 = new File(LOADFILEITEM);
				final BufferedReader br1 = new BufferedReader(new FileReader(csv1));
				while (br1.readLine() != null) {
					mFileRecs++;
				}
				br1.close();

				final File csv2 = new File(LOADFILEHOLIDAY);
				final BufferedReader br2 = new BufferedReader(new FileReader(csv2));
				while (br2.readLine() != null) {
					mFileRecs++;
				}
				br2.close();

				final File csv3 = new File(LOADFILETODO);
				final BufferedReader br3 = new BufferedReader(new FileReader(csv3));
				while (br3.readLine() != null) {
					mFileRecs++;
				}
				br3.close();

				final File csv4 = new File(LOADFILEOSIRASE);
				final BufferedReader br4 = new BufferedReader(new FileReader(csv4));
				while (br4.readLine() != null) {
					mFileRecs++;
				}
				br4.close();

				final File csv5 = new File(LOADFILEDAYMEMO);
				final BufferedReader br5 = new BufferedReader(new FileReader(csv5));
				while (br5.readLine() != null) {
					mFileRecs++;
				}
				br5.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mProgressDialog.setMax(mFileRecs);
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Resets the count left by onPreExecute so progress starts again from zero.
		mFileRecs = 0;

		readHolidayCsv(); // 祝日データ
		readDayMemoCsv(); // 日付データ
		readCsv();		  // リストデータ
		readOsiraseCsv(); // おしらせデータ
		readTodoCsv();    // TODOデータ

		return true;
	}

    /**
     * Closes a new DatabaseOpenHelper, ignoring any exception, then copies LADY2CALEND.db from
     * MainActivity.APPDIR onto the app's database path of the same name.
     */
    private void readDb() {
        final DatabaseOpenHelper hdl = new DatabaseOpenHelper(mActivity);
        try {
            hdl.close();
        } catch (final Exception e) {
        }

        UtilFile.copyFile(
                MainActivity.APPDIR + "LADY2CALEND.db",
                mActivity.getDatabasePath("LADY2CALEND.db").getPath());
    }

	/**
	 * Runs on the UI thread with the cumulative line count passed by a reader's publishProgress
	 * call.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (mProgressDialog != null)
			mProgressDialog.setProgress(progress[0]);
	}

	/**
	 * Runs on the UI thread after every reader has returned; it casts mActivity to MainActivity,
	 * calls selectedTask, then setData with INICAL.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
        ((MainActivity) mActivity).selectedTask();
		((MainActivity) mActivity).setData(MainActivity.INICAL);
	}

	private Todo setTodo(Todo rec, int intfor, String koumoku) {
		String s = UtilString.replaceCsvtoDb(koumoku);
		switch (intfor) {
		case 1:
			if(UtilString.checkNum(s)){
				rec.setIdmedicine(Long.valueOf(s));
			}
			break;
		case 2:
			rec.setTitle(s);
			break;
		case 3:
			rec.setContent(s);
			break;
		case 4:
			rec.setHiduke(UtilString.dateformat(s));
			break;
		case 5:
			rec.setJikanFrom(s);
			break;
		case 6:
			rec.setJikanTo(s);
			break;
		case 7:
			rec.setCheckm(s);
			break;
		case 8:
			rec.setCommenta(s);
			break;
		case 9:
			rec.setChecka(s);
			break;
		case 10:
			rec.setJikana(s);
			break;
		case 11:
			rec.setCommentb(s);
			break;
		case 12:
			rec.setCheckb(s);
			break;
		case 13:
			rec.setJikanb(s);
			break;
		case 14:
			rec.setCommentc(s);
			break;
		case 15:
			rec.setCheckc(s);
			break;
		case 16:
			rec.setJikanc(s);
			break;
		case 17:
			rec.setIcon(s);
			break;
		case 18:
			rec.setRhiduke(s);
			break;
		case 19:
			rec.setRjikan(s);
			break;
		case 20:
			if(UtilString.checkNum(s)){
				rec.setBackid(Long.valueOf(s));
			}
			break;
		case 21:
			rec.setPriority(s);
			break;
		}
		return rec;
	}

	// Todoデータ
	private void readTodoCsv() {
		if (!LOADFILETODO.equals("")) {
			try {

				// Fields are split on tabs; the column order must match the cases in setTodo.
				final CSVReader reader = new CSVReader(
						new FileReader(LOADFILETODO), '\t');

				int intcnt;
				int intlinecount;
				String koumoku = "";
				String[] nextLine;
				boolean bolErr;

				intlinecount = 0;
				Todo todo;

				while (true) {
					nextLine = reader.readNext();
					if (nextLine == null)
						break;

					// Counted before the header test so progress covers every line, header
					// included.
					mFileRecs++;
					intlinecount++;
					// The first line is a header: counted but not imported.
					if (intlinecount > 1) {
						publishProgress(mFileRecs);
						bolErr = false;

						todo = new Todo();
						for (intcnt = 0; intcnt < nextLine.length; intcnt++) {
							koumoku = nextLine[intcnt];
							todo = setTodo(todo, intcnt, koumoku);
						}

						// Column 1 carries an Osirase backid. If an Osirase imported earlier has
						// that backid, idmedicine becomes its rowid; e.g. a row holding 5 and an
						// Osirase saved with backid 5 at rowid 12 leave idmedicine 12. With no
						// match the value stays as read.
						String where = "backid=?";
						final String[] params = { String.valueOf(todo.getIdmedicine()) };
                        List<Osirase> rows = mOsiraseDao.list(where, params);
                        if (rows.size() > 0) {
                            todo.setIdmedicine(rows.get(0).getRowid());
                        }

						if (!bolErr) {
							where = "hiduke = ?";
							where += " AND title = ?";
							where += " AND content = ?";
							final String[] params1 = {todo.getHiduke(), todo.getTitle(), todo.getContent()};						
							List<Todo> list = mTodoDao.list(where, params1, null);
							if (list.size() > 0) {
								todo.setRowid(list.get(0).getRowid());
							}
							mTodoDao.save(todo);
						}
					}
				}
				reader.close();
			} catch (FileNotFoundException e) {
				Log.e("DEBUGTAG", "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e("DEBUGTAG", "IOException", e);
			}
		}
	}

	private Lady setBuy(Lady rec, int intfor, String koumoku) {
		String s = koumoku.replaceAll("@r@", "\n");
		switch (intfor) {
		case 1:
			rec.setTitle(s);
			break;
		case 2:
			rec.setContent(s);
			break;
		case 3:
			rec.setHiduke(UtilString.dateformat(s));
			break;
		case 4:
			rec.setChecka(s);
			break;
		case 5:
			rec.setStart(s);
			break;
		case 6:
			rec.setEnd(s);
			break;
		case 7:
			rec.setTaion(s);
			break;
		case 8:
			rec.setSyojyo(s);
			break;
		case 9:
			rec.setKibun(s);
			break;
		case 10:
			rec.setHcheck(s);
			break;
		case 11:
			rec.setSex(s);
			break;
		case 12:
			rec.setKetuatu1(s);
			break;
		case 13:
			rec.setKetuatu2(s);
			break;
		case 14:
			rec.setWeight(s);
			break;
		case 15:
			rec.setWeight2(s);
			break;
		case 16:
			rec.setBmi(s);
			break;
		case 17:
			rec.setBmi2(s);
			break;
		case 18:
			rec.setBodyfatper(s);
			break;
		case 19:
			rec.setBodyfatper2(s);
			break;
		}
		return rec;
	}

	/**
	 * Column 1 is the name and columns 3 to 6 the number, amount, checka and weight; other indexes
	 * are ignored. Numeric columns are set only when checkNum accepts the text, so a blank or
	 * non-numeric value leaves the field as it was.
	 */
	private LadyDetail setBuyDetail(LadyDetail rec, int intfor, String koumoku) {
		String s = koumoku.replaceAll("@r@", "\n");
		switch (intfor) {
		case 1:
			rec.setName(s);
			break;
		case 3:
			if(UtilString.checkNum(s)){
				rec.setNumber(Integer.valueOf(s));
			}
			break;
		case 4:
			if(UtilString.checkNum(s)){
				rec.setAmount(Float.valueOf(s));
			}
			break;
		case 5:
			rec.setChecka(s);
			break;
		case 6:
			if(UtilString.checkNum(s)){
				rec.setWeight(Float.valueOf(s));
			}
			break;
		}
		return rec;
	}

	// リストデータの読込み
	private void readCsv() {
		// The file mixes two row kinds told apart by column 0: "1" marks a Lady row, anything else
		// a LadyDetail that belongs to the nearest Lady row above it, so each Lady row must come
		// before its details.
		if (!LOADFILELADY.equals("")) {
			try {

				final CSVReader reader = new CSVReader(new FileReader(LOADFILELADY), '\t');

				int intcnt, intlinecount;
				// Rowid of the last saved Lady; detail rows take it as shopid, so a detail row
				// before any Lady row gets shopid 0.
				long oldid = 0;
				String koumoku = "";
				String[] nextLine;
				boolean bolErr, bolCalen;
				intlinecount = 0;
				Lady lady;
				LadyDetail ladyDetail;

				while (true) {
					nextLine = reader.readNext();
					if (nextLine == null)
						break;

					mFileRecs++;
					intlinecount++;
					if (intlinecount > 1) {
						publishProgress(mFileRecs);
						bolErr = false;
						bolCalen = false;

						lady = new Lady();
						ladyDetail = new LadyDetail();

						for (intcnt = 0; intcnt < nextLine.length; intcnt++) {
							koumoku = nextLine[intcnt];
							// Column 0 only picks the row kind and is never passed to a setter;
							// for detail rows the parent id is set here.
							if (intcnt == 0) {
								if (koumoku.equals("1")) {
									bolCalen = true;
								} else {
									bolCalen = false;
									ladyDetail.setShopid(oldid);
								}
								continue;
							}

							if (bolCalen) {
								lady = setBuy(lady, intcnt, koumoku);
							} else {
								ladyDetail = setBuyDetail(ladyDetail, intcnt, koumoku);
							}
						}

						if (!bolErr) {
							final LadyDao dao = mLadyDao;
							if (bolCalen) {
								// 新規データorデータ更新
                                String where = "hiduke=?";
                                // Lady rows are keyed by hiduke alone: an existing row with the
                                // same hiduke lends its rowid to the new one before saving.
                                String params[] = { lady.getHiduke() };
                                List<Lady> rows = dao.list(where, params);

                                if (rows.size() > 0) {
                                    lady.setRowid(rows.get(0).getRowid());
                                }
								// The object returned by save is kept because its rowid is read
								// next, both for the delete call and for oldid, which the
								// following detail rows use.
								lady = dao.save(lady);
								mLadyDetailDao.delete(lady);
								oldid = lady.getRowid();

								if (mSyubetu == MainActivity.LIST_IMPLADYS && !lady.getContent().equals("")) { // メモからTODOに登録する。
									Todo todo = new Todo();
									todo.setContent(lady.getContent());
									todo.setHiduke(lady.getHiduke());
									todo.setBackid(mTodoDao.getMaxId()+1);
									mTodoDao.save(todo);
								}
							} else {
								// 新規データorデータ更新
                                String where = "shopid=? AND name=?";
                                // Removes an existing detail with this shopid and name before saving
                                // the new one, so the record's other details stay.
                                String params[] = { String.valueOf(ladyDetail.getShopid()), ladyDetail.getName() };
                                List<LadyDetail> rows = mLadyDetailDao.list(where, params);
                                if (rows.size() > 0) {
                                    for (int intfor=0; intfor < rows.size(); intfor++) {
                                        mLadyDetailDao.delete(rows.get(intfor));
                                    }
                                }
								mLadyDetailDao.save(ladyDetail);
							}
						}
					}
				}
				reader.close();
			} catch (FileNotFoundException e) {
				Log.e("DEBUGTAG", "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e("DEBUGTAG", "IOException", e);
			}
		}
	}

	// 祝日データの読込み
	private void readHolidayCsv() {
		// Holiday rows are keyed by locale and hiduke; column 0 is ignored.
		if(!LOADFILEHOLIDAY.equals("")) {
			try {
				final CSVReader reader = new CSVReader(new FileReader(LOADFILEHOLIDAY), '\t');

				int intcnt;
				String koumoku = "";
				String[] nextLine;
				boolean bolErr;

				while (true) {
					nextLine = reader.readNext();
					if (nextLine == null)
						break;
					mFileRecs++;
					// Header test on the shared counter: the first line is skipped only because
					// this reader starts with mFileRecs at 0; run after another reader, its header
					// line would be imported as data.
					if (mFileRecs > 1) {
						publishProgress(mFileRecs);
						bolErr = false;
						Holiday rec = new Holiday();
						for (intcnt = 0; intcnt < nextLine.length; intcnt++) {
							koumoku = nextLine[intcnt].replaceAll("@r@", "\n");
							switch (intcnt) {
							case 1: // locale
								rec.setLocale(koumoku);
								break;
							case 2: // hiduke
								rec.setHiduke(UtilString.dateformat(koumoku));
								break;
							case 3:
								rec.setContent(koumoku);
								break;
							}
						}

						if (!bolErr) {
							String where = "locale = ?";
							where += " and hiduke = ?";
							// An existing holiday with the same locale and hiduke lends its rowid
							// to the record before save.
							final String[] params = { rec.getLocale(), rec.getHiduke() };
							List<Holiday> list = mHolidayDao.list(where, params, null);
							if (list.size() > 0) {
								rec.setRowid(list.get(0).getRowid());
							}
							mHolidayDao.save(rec);
						}
					}
				}
				reader.close();

			} catch (FileNotFoundException e) {
				Log.e("DEBUGTAG", "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e("DEBUGTAG", "IOException", e);
			}
		}
	}

	// 日付データの読込み
	private void readDayMemoCsv() {
		// One DayMemo per hiduke: rows are matched on hiduke alone, so a later line in the file
		// with the same hiduke is saved under the same rowid as the earlier one.
		if(!LOADFILEDAYMEMO.equals("")) {

			try {
				int intcnt;
				int intlinecount = 0;
				String koumoku = "";
				final CSVReader reader = new CSVReader(new FileReader(
						LOADFILEDAYMEMO), '\t');
				String[] nextLine;
				boolean bolErr;

				while (true) {
					nextLine = reader.readNext();
					if (nextLine == null)
						break;
					mFileRecs++;
					intlinecount++;
					if (intlinecount > 1) {
						publishProgress(mFileRecs);
						bolErr = false;
						DayMemo rec = new DayMemo();
						for (intcnt = 0; intcnt < nextLine.length; intcnt++) {
							koumoku = nextLine[intcnt].replaceAll("@r@", "\n");
							switch (intcnt) {
							case 1: // title
								rec.setTitle(koumoku);
								break;
							case 2:
								rec.setContent(koumoku);
								break;
							case 3: // hiduke
								rec.setHiduke(UtilString.dateformat(koumoku));
								break;
							case 4:
								rec.setChecka(koumoku);
								break;
							case 5: // mark
								rec.setMark(koumoku);
								break;
							case 6:
								rec.setMark2(koumoku);
								break;
							case 7: // markid
								rec.setMarkid(koumoku);
								break;
							case 8:
								rec.setMark2id(koumoku);
								break;
							}
						}

						if (!bolErr) {
							// For LIST_IMPLADYS the mark fields are rebuilt: a numeric markid
							// indexes SelectMarkAdapter.mThumbIds, e.g. "3" gives mThumbIds[3]; a
							// non-numeric one clears mark; with no markid a non-empty mark goes
							// through getMarkname. mark2 follows the same rule from mark2id,
							// without the getMarkname fallback.
							if (mSyubetu == MainActivity.LIST_IMPLADYS) {
								if (!rec.getMarkid().equals("")) {
									if(UtilString.checkNum(rec.getMarkid())){
										rec.setMark(SelectMarkAdapter.mThumbIds[Integer.valueOf(rec.getMarkid())]);
									} else {
										rec.setMark("");
									}
								} else if (!rec.getMark().equals("")) {
									rec.setMark(getMarkname(rec.getMark()));
								}
								if (!rec.getMark2id().equals("")) {
									if(UtilString.checkNum(rec.getMark2id())){
										rec.setMark2(SelectMarkAdapter.mThumbIds[Integer.valueOf(rec.getMark2id())]);
									} else {
										rec.setMark2("");
									}
								}
							}
							String where = "hiduke = ?";
							final String[] params = { rec.getHiduke() };
							List<DayMemo> list = mDayMemoDao.list(where, params, null);

							if (list.size() > 0) {
								rec.setRowid(list.get(0).getRowid());
							}
                            mDayMemoDao.save(rec);

						}
					}
				}
				reader.close();
			} catch (FileNotFoundException e) {
				Log.e("DEBUGTAG", "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e("DEBUGTAG", "IOException", e);
			} catch (Exception e) {
				Log.e("DEBUGTAG", "Exception", e);
			}
		}
	}

	// アイコンdrawableからアイコン名を取得する。
	private String getMarkname(final String markid) {
		// Reverse lookup in ConstApp.idrawable.drawdic: returns the key whose value, as a string,
		// equals markid, or the empty string if none does. With several matching keys, the first
		// one the enumeration yields wins.
		String mark = "";
		final Enumeration<String> keys = ConstApp.idrawable.drawdic.keys();
		while (keys.hasMoreElements()){
			final String key = keys.nextElement();
			if (String.valueOf(ConstApp.idrawable.drawdic.get(key)).equals(markid)) {
				mark = key;
				break;
			}
		}
		return mark;
	}

	// おしらせデータ
	private void readOsiraseCsv() {
		// Osirase rows are matched on hidukefrom, title and content, and a match lends its rowid
		// before save. Columns 14 and 42 are parsed only when checkNum accepts them.
		if(!LOADFILEOSIRASE.equals("")) {
			try {
				final CSVReader reader = new CSVReader(new FileReader(LOADFILEOSIRASE), '\t');

				int intcnt;
				String koumoku = "";
				int intlinecount;
				String[] nextLine;
				boolean bolErr;

				intlinecount = 0;

				while (true) {

					nextLine = reader.readNext();
					if (nextLine == null)
						break;

					mFileRecs++;
					intlinecount++;
					if (intlinecount > 1) {
						publishProgress(mFileRecs);
						bolErr = false;
						Osirase rec = new Osirase();
						for (intcnt = 0; intcnt < nextLine.length; intcnt++) {
							koumoku = nextLine[intcnt];
							// Every field passes through replaceCsvtoDb before its setter, as in
							// setTodo.
							koumoku = UtilString.replaceCsvtoDb(koumoku);

							switch (intcnt) {
							case 1: // title
								rec.setTitle(koumoku);
								break;
							case 2: // content
								rec.setContent(koumoku);
								break;
							case 3: // hidukeFrom
								rec.setHidukeFrom(UtilString.dateformat(koumoku));
								break;
							case 4: // hidukeTo
								rec.setHidukeTo(UtilString.dateformat(koumoku));
								break;
							case 5: // jikanFrom
								rec.setJikanFrom(koumoku);
								break;
							case 6: // jikanTo
								rec.setJikanTo(koumoku);
								break;
							case 7: // 日曜
								rec.setSun(koumoku);
								break;
							case 8: // 月曜
								rec.setMon(koumoku);
								break;
							case 9: // 火曜
								rec.setTue(koumoku);
								break;
							case 10: // 水曜
								rec.setWed(koumoku);
								break;
							case 11: // 木曜
								rec.setThu(koumoku);
								break;
							case 12: // 金曜
								rec.setFri(koumoku);
								break;
							case 13: // 土曜
								rec.setSat(koumoku);
								break;
							case 14: // sort
								if(UtilString.checkNum(koumoku)){
									rec.setSort(Integer.valueOf(koumoku));
								}
								break;
							case 15: // icon
								rec.setIcon(koumoku);
								break;
							case 16: // filepath
								rec.setFilepath(koumoku);
								break;
							case 17: // btday
								rec.setBtday(koumoku);
								break;
							case 18: // btyear
								rec.setBtyear(koumoku);
								break;
							case 19: // shiteibi
								rec.setShiteibi(koumoku);
								break;
							case 20: // getumatu
								rec.setGetumatu(koumoku);
								break;
							case 21: // weekkbn
								rec.setWeekkbn(koumoku);
								break;
							case 22: // week1
								rec.setWeek1(koumoku);
								break;
							case 23: // week2
								rec.setWeek2(koumoku);
								break;
							case 24: // week3
								rec.setWeek3(koumoku);
								break;
							case 25: // week4
								rec.setWeek4(koumoku);
								break;
							case 26: // week5
								rec.setWeek5(koumoku);
								break;
							case 27: // week6
								rec.setWeek6(koumoku);
								break;
							case 28: // alarma
								rec.setAlarma(koumoku);
								break;
							case 29: // alarmb
								rec.setAlarmb(koumoku);
								break;
							case 30: // alarmc
								rec.setAlarmc(koumoku);
								break;
							case 31: // jikana
								rec.setJikana(koumoku);
								break;
							case 32: // jikanb
								rec.setJikanb(koumoku);
								break;
							case 33: // jikanc
								rec.setJikanc(koumoku);
								break;
							case 34: // daya
								rec.setDaya(koumoku);
								break;
							case 35: // dayb
								rec.setDayb(koumoku);
								break;
							case 36: // dayc
								rec.setDayc(koumoku);
								break;
							case 37: // eata
								rec.setEata(koumoku);
								break;
							case 38: // eatb
								rec.setEatb(koumoku);
								break;
							case 39: // eatc
								rec.setEatc(koumoku);
								break;
							case 40: // days
								rec.setDays(koumoku);
								break;
							case 41: // tuki
								rec.setTuki(koumoku);
								break;
							case 42: // backid
								if(UtilString.checkNum(koumoku)){
									rec.setBackid(Long.valueOf(koumoku));
								}
								break;
							case 43: // priority
								rec.setPriority(koumoku);
								break;
							}
						}

						if (!bolErr) {
							String where = "";
							where += "hidukefrom = ?";
							where += " AND title = ?";
							where += " AND content = ?";
							final String[] params = {rec.getHidukeFrom(), rec.getTitle(), rec.getContent()};						
							List<Osirase> list = mOsiraseDao.list(where, params, null);
							if (list.size() > 0) {
								rec.setRowid(list.get(0).getRowid());
							}

							mOsiraseDao.save(rec);
						}
					}
				}
				reader.close();
			} catch (FileNotFoundException e) {
				Log.e("DEBUGTAG", "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e("DEBUGTAG", "IOException", e);
			}
		}
	}

}
