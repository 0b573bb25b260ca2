/*
 * Restores app data from an archive on a background thread while a non-cancelable spinner is
 * shown. doInBackground asks UtilZip.unzipCheckFile which of two directory names the archive
 * holds. If one is found, it releases the database, moves any existing directory of that name
 * aside to name + "back", and extracts the archive into the external storage root. It then sets
 * gallerydisp_key from the name that matched, reloads preferences into FuncApp and calls
 * UtilCipher.recoverFile. onPostExecute reopens and closes the database, reinitialises
 * MainActivity when that is the host, and shows an error dialog on failure.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.lady2calendf.db.DatabaseOpenHelper;
import info.androidx.lady2calendf.db.HolidayDao;
import info.androidx.lady2calendf.util.UtilCipher;
import info.androidx.lady2calendf.util.UtilFile;
import info.androidx.lady2calendf.util.UtilZip;

import java.io.File;

public class NetRecoverTask extends AsyncTask<String, Integer, Boolean> {

    // タグ
    public static final String TAG = "NetBackupTask";

    // アクティビティ格納先
    private Activity mActivity = null;
    // プログレスバー
    private ProgressDialog mProgressDialog = null;
    /**
     * Path of the archive to restore; it is deleted at the end of doInBackground.
     */
    private String      mFilename = "";
    /**
     * Directory name found by the archive check; stays "" when the archive is not recognised.
     * onPostExecute reads it after doInBackground to choose whether to show the error dialog.
     */
    private String      mCheckdir = "";

    /**
     * コンストラクタ
     *
     * @param pActivity アクティビティ
     * @param filename 復元するファイル
     */
    public NetRecoverTask(Activity pActivity,String filename) {
        // アクティビティ
        mActivity = pActivity;
        mFilename = filename;
    }

    /*
     * 処理中止
     */
    protected void onCancelled() {
        // 処理中止
        super.onCancelled();
    }

    /*
     * バックグランド処理前処理
     */
    @Override
    protected void onPreExecute() {
        // バックグランド処理前処理
        // プログレスバー生成
        mProgressDialog = new ProgressDialog(mActivity);
        // インデトミネートセット
        mProgressDialog.setIndeterminate(false);
        // プログレススタイルセット
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // メッセージセット
        mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
        // Not cancelable, so the spinner cannot be dismissed while files are being replaced.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /*
     * バックグランド処理実行
     */
    @Override
    protected Boolean doInBackground(String... pParam) {
        // バックグランド処理実行
        try {
            /**
             * 復元
             */
            mCheckdir=UtilZip.unzipCheckFile(mFilename, "lady2calend", ".lady2calend");
            // An empty result means the archive was not recognised. Nothing is extracted, but the
            // archive is still deleted below.
            if(!mCheckdir.equals("")){
                //db開放処理
                HolidayDao hday = new HolidayDao(mActivity);
                // Runs a query through HolidayDao, then closes a fresh DatabaseOpenHelper before
                // the files are swapped. Close failures are ignored so the restore goes on.
                hday.list("_id = 0",null);
                DatabaseOpenHelper mDbHelper = new DatabaseOpenHelper(mActivity);
                try {
                    mDbHelper.close();
                }catch(Exception e){

                }
                File objFile;
                objFile = new File( Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "/" );
                // The existing data is kept under name + "back", for example lady2calend becomes
                // lady2calendback. Any older backup is deleted first so the rename has a free
                // target.
                if(objFile.exists()) {
                    //ディレクトリが存在する場合
                    UtilFile.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "back");
                    objFile.renameTo(new File(Environment.getExternalStorageDirectory().getPath() + "/" + mCheckdir + "back/"));
                }
                //外部ストレージに展開する。
                UtilZip.unzipFile(mFilename,Environment.getExternalStorageDirectory().getPath());
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
                SharedPreferences.Editor editor = prefs.edit();
                // Only the lady2calend variant turns the gallery display preference on; the other
                // recognised name turns it off.
                if(mCheckdir.equals("lady2calend")){
                    editor.putBoolean("gallerydisp_key",true);
                }else{
                    editor.putBoolean("gallerydisp_key",false);
                }
                // commit writes synchronously, so FuncApp reads the new value on the next line.
                editor.commit();
                FuncApp.getSharedPreferences(prefs,mActivity);
                UtilCipher.recoverFile(mActivity);
            }
            // Reached for both recognised and unrecognised archives, but skipped when an earlier
            // step throws.
            UtilFile.deleteFile(mFilename);
        }catch (Exception e){
            Log.e("DEBUGTAG", "Exception", e);
            // Any exception during checking, extracting or restoring reports failure to
            // onPostExecute.
            return false;
        }
        // 正常終了
        return true;
    }

    /*
     * バックグランド処理中処理
     */
    protected void onProgressUpdate(Integer... pProgress) {
        // バックグランド処理中処理
        // プログレス更新
        mProgressDialog.setProgress(pProgress[0]);
    }

    /*
     * バックグランド処理後処理
     */
    protected void onPostExecute(Boolean result) {
        // バックグランド処理後処理
        SQLiteDatabase	mDb=null;
        // Opening the restored database for writing checks that it is usable; an exception turns
        // the result into failure.
        try {
            DatabaseOpenHelper mDbHelper = new DatabaseOpenHelper(mActivity);
            mDb = mDbHelper.getWritableDatabase();
            //db開放処理
            mDb.close();
            mDbHelper.close();
        }catch(Exception e){
            result = false;
        }
        // Lets MainActivity reload its state from the restored data; other host activities are
        // left as they are.
        if(mActivity instanceof MainActivity){
            ((MainActivity)mActivity).init();
        }
        // プログレス停止(非表示)
        mProgressDialog.dismiss();
        // The error dialog shows when the archive was not recognised or a step failed.
        if(mCheckdir.equals("") || !result){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            alertDialogBuilder.setTitle(R.string.netrecover);
            alertDialogBuilder.setMessage(R.string.msgerrnetrecover);
            alertDialogBuilder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                        }
                    });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
    }
}
