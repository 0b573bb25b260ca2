/*
 * Lets the user choose the alarm sound, its volume and the vibration length in seconds. The list
 * shows "no sound" at row 0, then one row per raw sound, and tapping a row plays it at the seek
 * bar's volume. The vibration button opens DialogCalc, whose answer comes back through execCalc.
 * The choices live in FuncApp static fields and are written to the default shared preferences when
 * the back key goes down. onResume records the music volume and ringer mode and sets the ringer to
 * normal. onPause and the back key put both back.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilString;

public class SelectSoundActivity extends Activity implements DialogCalcImple {
	
	private static Display mDisplay ;

	/**
	 * Request code given to DialogCalc and checked again in execCalc to recognise the vibration
	 * answer.
	 */
	public static final int NUM_VIBRATE  = 1 ;

	private int mRingermode ;
	/**
	 * Music-stream volume read in onResume. It is written back on pause and on the back key.
	 */
	private int mNowvokume = 0 ;
	private AudioManager mAudio ;
	private SeekBar mSeekbarVolume ;

	
	private TextView mTxtVibrate ;

	private Button mBtnVibrate ;

  	private MediaPlayer mp ;
  	/**
  	 * List row n plays mSoundIds[n]. Row 0 holds 0 and is never played, so the 11 entries give
  	 * rows "no sound", sound1 through sound10.
  	 */
  	public static final Integer[] mSoundIds = new Integer[] {  0,R.raw.sound1,R.raw.sound2,R.raw.sound3,R.raw.sound4,R.raw.sound5,R.raw.sound6,R.raw.sound7,R.raw.sound8,R.raw.sound9,R.raw.sound10 } ;
	

	
  	public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	
    	this.setContentView(R.layout.selectsound);
    	
 		WindowManager windowManager = getWindowManager();
		mDisplay = windowManager.getDefaultDisplay();

    	// Called before the FuncApp fields for vibration, volume and selected sound are read
    	// below.
    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    	FuncApp.getSharedPreferences(sharedPreferences,this) ;

		mBtnVibrate = (Button) findViewById(R.id.BtnVibrate) ;
		mBtnVibrate.setOnClickListener(numberClickListener);
		mBtnVibrate.setText(String.valueOf(FuncApp.mAlermVibrator)) ;
		
		mSeekbarVolume = (SeekBar)findViewById(R.id.seekbarVolume) ;
		
	    mAudio = (AudioManager) getSystemService( AUDIO_SERVICE );
	    int	intVolumemax_key = mAudio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    // The seek bar runs from 0 to the music stream's maximum, so its progress can be passed
	    // straight to setStreamVolume.
	    mSeekbarVolume.setMax(intVolumemax_key);
	    mSeekbarVolume.setProgress(FuncApp.mAlermVolume) ;
		
		mTxtVibrate=(TextView) findViewById(R.id.TxtVibrate) ;
		mTxtVibrate.setText(getText(R.string.vibrate).toString() + "(" + getText(R.string.second) + ")") ;
		
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		listView.setOnItemClickListener(listOnItemClickListener);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(SelectSoundActivity.this, R.layout.custom_singlelist_item) ;
		// Only the loop count is used for the labels. The sound ids themselves are not read here.
		int intfor = 0;
		for (Integer sound : mSoundIds) {
			if ( intfor == 0 ) {
				adapter.add(getText(R.string.notsound).toString()) ;
			} else {
				adapter.add("sound" + String.valueOf(intfor)) ;
			}
			intfor ++ ;
		}
		listView.setAdapter(adapter) ;
		
		// Re-checks the row that matches the stored selection, for example row 3 for sound3.
		listView.setItemChecked(FuncApp.mSelectSound, true) ;

  	}
  	
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {

			// The selection is stored for every row, including 0, but only rows above 0 start
			// playback.
			FuncApp.mSelectSound = position ;
			if ( position > 0 ) {
				// The previous preview is stopped and released first, so only one player exists
				// and plays at a time.
				if( mp != null ){
					mp.stop();
					mp.release();
				}
				// The stream volume is set from the seek bar just before playing, so the preview
				// uses the volume being chosen.
				mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mSeekbarVolume.getProgress(),0) ;
				mp = MediaPlayer.create(SelectSoundActivity.this, mSoundIds[position]);
				mp.start();
			}
			
		}
	};

	// Key Listener
	public boolean dispatchKeyEvent(KeyEvent e){
		boolean ret;
		
		if(e.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK){
		    if(e.getAction() == KeyEvent.ACTION_DOWN){
		    	// Only ACTION_DOWN of the back key restores the audio settings and commits the
		    	// preferences. The key-up and all other keys pass straight to the superclass.
		    	mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mNowvokume, 0) ;
		    	mAudio.setRingerMode(mRingermode);    
		    	
		    	SharedPreferences.Editor editor = sharedPreferences.edit();
		    	editor.putInt("mSelectSound", FuncApp.mSelectSound);
		    	editor.putInt("mAlermVibrator", FuncApp.mAlermVibrator);
		    	// The saved volume comes from the seek bar's current position, not from
		    	// FuncApp.mAlermVolume.
		    	editor.putInt("mAlermVolume", mSeekbarVolume.getProgress());
		    	editor.commit();

			 	return super.dispatchKeyEvent(e);
			 }		     
		}
		ret = super.dispatchKeyEvent(e);
		return ret;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // The music volume and ringer mode found here are put back on pause and on the back key,
	    // because previewing changes both.
	    mNowvokume = mAudio.getStreamVolume(AudioManager.STREAM_MUSIC) ;
	    
	    mRingermode = mAudio.getRingerMode() ;
	    // The ringer stays on normal while this screen is in front. The earlier mode is kept in
	    // mRingermode.
	    mAudio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);    
	}

	@Override
	public void onPause() {
		super.onPause();
		// Also runs after the back key has already restored the same values, so the restore can
		// happen twice.
		mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mNowvokume, 0) ;
		mAudio.setRingerMode(mRingermode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the last preview player, if one was ever created.
		if( mp != null ){
			mp.release();
		}
	}

    private SharedPreferences sharedPreferences;

	
	// ------------------------------------------------------------
	// クリックイベント
	// ------------------------------------------------------------
	private View.OnClickListener numberClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			UtilEtc.exeVibrator(SelectSoundActivity.this, FuncApp.mIsVibrate) ;
			
			if ( v == mBtnVibrate) {
				String tmpvalue = ((Button)v).getText().toString() ;
				// The button's current text becomes the calculator's starting value. NUM_VIBRATE
				// identifies the answer when it returns.
				DialogCalc dcalc = new DialogCalc(SelectSoundActivity.this,tmpvalue,NUM_VIBRATE) ;
				dcalc.show();
			} 
		}
	};

	

	// 計算機からの応答
	public void execCalc(String strret, String strCal, int intRet) {  

		// A numeric answer is parsed as a double and truncated, so "2.7" becomes 2. A non-numeric
		// answer sets 0.
		if ( intRet == NUM_VIBRATE) {
			if (UtilString.checkNum(strret)) {
				FuncApp.mAlermVibrator = (int)Double.parseDouble(strret) ;
   			} else {
				FuncApp.mAlermVibrator = 0 ;
   			}
			mBtnVibrate.setText(String.valueOf(FuncApp.mAlermVibrator)) ;			

		}
	}
	/**
	 * Cancelling the calculator changes nothing here.
	 */
	public void backCalc(int intRet) {
	}
	
}
