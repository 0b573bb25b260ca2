package info.androidx.lady2calendf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.LadyDao;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.db.OsiraseDao;
import info.androidx.lady2calendf.db.Todo;
import info.androidx.lady2calendf.db.TodoDao;
import info.androidx.lady2calendf.util.UtilEtc;
import info.androidx.lady2calendf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// メモを表示する
public class TodoReceiver extends BroadcastReceiver {

	private List<Todo> mTodoList = new ArrayList<Todo>();
	private SharedPreferences sharedPreferences;
	private LadyDao mLadyDao;
	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;
    private Todo mTodo;
    private Osirase mOsirase;
    /**
     * Set in onReceive to the broadcast time; getListSelecedAllTask reads it, so onReceive must
     * assign it before that method runs.
     */
    private Calendar mNowcalen;
    private String mNowdate;
	private AudioManager audio;
	private MediaPlayer mp;
	/**
	 * Milliseconds, used only for the short buzz of the cycle-start notice; alarm notices vibrate
	 * for FuncApp.mAlermVibrator seconds instead.
	 */
	private int mVibTime = 30; //バイブレータの時間
	/**
	 * Captured when the receiver object is created; getListSelecedAllTask uses it only for the
	 * number of days in its month.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String strMessage = "";
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		FuncApp.getSharedPreferences(sharedPreferences,ctx);
	    mLadyDao = new LadyDao(ctx);
	    mTodoDao = new TodoDao(ctx);
	    mOsiraseDao = new OsiraseDao(ctx);

    	Calendar newdate = Calendar.getInstance();
		int year = newdate.get(Calendar.YEAR);
		int month = newdate.get(Calendar.MONTH) + 1;
		int day = newdate.get(Calendar.DATE);
		int hour = newdate.get(Calendar.HOUR_OF_DAY);
		int minute = newdate.get(Calendar.MINUTE);
        String strdate = UtilString.dateformat(year,month,day);
        //////////////////////////
        //生理開始日通知
        //////////////////////////
        if (!strdate.equals(FuncApp.mSeiriNotification)
        && (hour==6 || hour==7)
        ) {
		    // Reached only in the 6 and 7 o'clock hours on a day not equal to
		    // FuncApp.mSeiriNotification. A zero mBaseNotification turns the notice off, and
		    // isStart decides whether today is exactly that many days before the predicted start.
		    if(FuncApp.mBaseNotification > 0 && isStart(year,month,day)) {
	    		//バイブレーター
	    		Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
	    		vibrator.vibrate(mVibTime);
	    		strMessage = FuncApp.mBaseNotification + ctx.getText(R.string.nitigo).toString();
    			NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        	    Notification notification = new Notification(R.drawable.icon,ctx.getText(R.string.app_name),System.currentTimeMillis());
    			Intent newIntent = new Intent(ctx, MainActivity.class);
        		// 日付と分から通知IDを作る
        		int nid = (year * 1000000)+(month*10000)+(day*100)+minute;
        		newIntent.putExtra("2", nid);//int rowid
    			// A type that differs per id keeps this intent from matching an earlier one, so
    			// request code 0 with no flags still yields a new PendingIntent carrying this id.
    			newIntent.setType(String.valueOf(nid));
    			PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, newIntent, 0);
    			notification.setLatestEventInfo(ctx.getApplicationContext(), ctx.getText(R.string.app_name),strMessage, contentIntent);
    			notificationManager.notify(nid, notification);
		        SharedPreferences.Editor editor = sharedPreferences.edit();
		        // Committed only when a notice was actually posted, so a day with no match is
		        // checked again on the next broadcast in the window.
		        editor.putString("seirinotif",strdate);
	            editor.commit();
		    }
        }

    	mNowcalen = Calendar.getInstance();
        // Today's date as a string, used both as the hiduke filter below and as the date part of
        // every alarm time built in this pass.
        mNowdate = UtilString.dateformat(String.valueOf(mNowcalen.get(Calendar.YEAR))+"-"+String.valueOf(mNowcalen.get(Calendar.MONTH) + 1)+"-"+String.valueOf(mNowcalen.get(Calendar.DATE)));

        String where = "hiduke = ?";
        mTodoList = mTodoDao.list(where, new String[]{mNowdate}, "hiduke,priority,_id");

	      Calendar nextcalen = java.util.Calendar.getInstance();
		  	// The window runs from now to one hour ahead, and only medicine slots inside it get an
		  	// alarm in this pass, so the periodic broadcast must come at least hourly for no slot
		  	// to be missed.
		  	nextcalen.add(Calendar.HOUR_OF_DAY,1);
		  	long timefrom = mNowcalen.getTimeInMillis();
		  	long timeto = nextcalen.getTimeInMillis();
	        // 定期送信(MainActivity.setAlarm, OnBootReceiver)の intent は extras なし: KEY なしとして扱う
	        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
	        if (extras != null) {
	          // No KEY means the periodic scan; a KEY carries the row id of a record whose alarm
	          // was set by this same scan.
	          if (extras.get("KEY") == null) {
	        	  List<Osirase> rows = getListSelecedAllTask();
	                UtilEtc.logWrite("row:" + rows.toString());
	        	  	for (Osirase osirase : rows) {
	        	  		// Each medicine record has three reminder slots a, b and c, tagged daytype
	        	  		// 1, 2 and 3 so that each slot gets its own alarm and notice.
	        	  		for(int intfor=0;intfor < 3; intfor++) {
	        	  			String alarm = "";
	        	  			String daytype = "";
	        	  			String jikan = "";
	        	  			if(intfor ==0) {
	        	  				daytype = "1";
	        	  				alarm = osirase.getAlarma();
	        	  				jikan = osirase.getJikana();
	        	  			}
	        	  			else if(intfor ==1) {
	        	  				daytype = "2";
	        	  				alarm = osirase.getAlarmb();
	        	  				jikan = osirase.getJikanb();
	        	  			}
	        	  			else if(intfor ==2) {
	        	  				daytype = "3";
	        	  				alarm = osirase.getAlarmc();
	        	  				jikan = osirase.getJikanc();
	        	  			}
	        	  			// A slot with no time counts as 00:00 today, which is before the
	        	  			// window start except at exactly midnight, so it is normally never
	        	  			// scheduled.
	        	  			if(jikan.equals("")) jikan = "00:00";
		        		    boolean bolOk = false;
		        		    Calendar newdate1 = java.util.Calendar.getInstance();
		        	  		try {
		        	  			Calendar tmpcal = Calendar.getInstance();
			        	  		if(alarm.equals("Y")) {
				    		  		long timecalen = UtilString.toCalendar(mNowdate + " "+jikan,tmpcal).getTimeInMillis();
				                    UtilEtc.logWrite(daytype + " medicine:" + osirase.getTitle() + " " +mNowdate + " "+jikan);
				    		  		// Both bounds are inclusive, so a slot exactly one hour ahead
				    		  		// is scheduled now and again by the next scan if it is still
				    		  		// inside the window.
				    		  		if(timefrom <= timecalen
				    		  		&& timeto >= timecalen
				    		  		) {
				                        UtilEtc.logWrite("ok " + daytype + " osirase:" + osirase.getTitle() );
				    		  			bolOk = true;
				    		  		}
			                	}
				    		  	// 1時間以内のアラームを登録する
				    		  	if(bolOk) {
			                      UtilEtc.logWrite("ok osirase:" + osirase.getTitle());
			        	      		  newdate1 = java.util.Calendar.getInstance();
			        			      AlarmManager alarmmanager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
			        			      Intent intent01 = new Intent(ctx.getApplicationContext(), TodoReceiver.class);
			        			      // Type and data both carry row id plus daytype, making each
			        			      // slot's intent distinct under Intent matching, so request
			        			      // code 0 with FLAG_UPDATE_CURRENT gives each slot its own
			        			      // PendingIntent instead of overwriting one.
			        			      intent01.setType(String.valueOf(osirase.getRowid()) + daytype);
			        	   		      intent01.setData(Uri.parse("http://galleryapp/" + String.valueOf(osirase.getRowid()) + daytype));
			        	   		      intent01.putExtra("KEY", osirase.getRowid());
			        	   		      intent01.putExtra("DAY",daytype);
			        			      PendingIntent contentIntent01 = PendingIntent.getBroadcast(ctx.getApplicationContext(), 0, intent01, PendingIntent.FLAG_UPDATE_CURRENT);
			        				  newdate1 = UtilString.toCalendar(mNowdate+" "+jikan+":00",newdate1);
			        			      // Cancelling first drops any alarm already set for this
			        			      // slot, so repeated scans within the hour leave a single
			        			      // alarm per slot.
			        			      alarmmanager.cancel(contentIntent01);
			        			      alarmmanager.set(AlarmManager.RTC_WAKEUP, newdate1.getTimeInMillis(), contentIntent01);
				    		  	}
		        	  		} catch (Exception e) {
			        			Log.e("DEBUGTAG", "Exception", e);
			        		}
	        	  		}//for
	        	  }//foreach
	        	  //set daily  Event
				  String nowdate = UtilString.dateformat(year,month,day);
				  String nowtime = UtilString.timeFormat(hour,minute);
                  where = "rhiduke >= ?";
                  where += " AND rjikan <> ''";
				  List<Todo> rowTodo = mTodoDao.list(where, new String[] {nowdate}, "hiduke,priority,_id");

				  for(Todo todo : rowTodo) {
		        	  boolean bolOk = true;
		        	  if(todo.getRhiduke().equals(nowdate)) {
		        		  bolOk = false;
		        		  // On the reminder date itself only times not yet passed are kept; the
		        		  // comparison is on strings, so it orders correctly only when both times
		        		  // share the same fixed-width form.
		        		  if(todo.getRjikan().compareTo(nowtime) >= 0) bolOk = true;
		        	  }
		        	  if(bolOk)	{
		        		  newdate = UtilString.toCalendar(todo.getRhiduke()+" "+todo.getRjikan()+":00",newdate);
		        	      Intent intent01 = new Intent(ctx, TodoReceiver.class);
		      			  intent01.setType(String.valueOf(todo.getRowid()) + "@");
							intent01.putExtra("KEY", todo.getRowid());
							intent01.putExtra("TODO","Y");
		    				PendingIntent contentIntent01 = PendingIntent.getBroadcast(ctx, 0, intent01,PendingIntent.FLAG_UPDATE_CURRENT);
		    				AlarmManager alarmb =(AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		    				alarmb.cancel(contentIntent01);
		    				alarmb.set(AlarmManager.RTC_WAKEUP, newdate.getTimeInMillis(), contentIntent01);
		      		  }
				  }//next
	          } else {
	    		  Long mrowid = extras.getLong("KEY");
	    		  if (extras.get("TODO") == null)  {
	    			  //drug
	    			  //notification
	    			  String daytype = "";
	    			  if (extras.get("DAY") != null)  {
	    				  daytype = extras.getString("DAY");
	    			  }
	    			  UtilEtc.logWrite("daytype:" + daytype);
	        		  mOsirase = mOsiraseDao.load(mrowid);
	        		  strMessage += mOsirase.getTitle();
	        		  // split drops trailing empty strings, so content made only of newlines
	        		  // yields an empty array; the length check guards that case before taking the
	        		  // first line.
	        		  String[] arrayItem = mOsirase.getContent().split("\n");
	        	      if(arrayItem.length>0) {
	        	  		strMessage += " "+arrayItem[0];
	        	      }
                      boolean bolOk = true;
                      if(mTodoList != null) {
                          for(Todo todo : mTodoList) {
                              // 今日すでにチェック済みなら通知しない
                              if(mOsirase.getRowid().longValue()==todo.getIdmedicine().longValue() && todo.getCheckm().equals("Y")) {
                                  UtilEtc.logWrite("false a todo:" + todo.getTitle());
                                  bolOk = false;
                              }
                          }
                      }
                      if(bolOk) {
                          exeEcho(ctx);
                          NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                          Notification notification = new Notification(R.drawable.icon,ctx.getText(R.string.app_name),System.currentTimeMillis());
                          Intent newIntent = new Intent(ctx, MainActivity.class);
                          newIntent.putExtra("0", true);
                          // The row id becomes the notification id, so a later slot of the same
                          // medicine replaces its earlier notice; Integer.valueOf throws if the id
                          // exceeds int range.
                          int nid = Integer.valueOf(String.valueOf(mOsirase.getRowid()));
                          newIntent.putExtra("2", nid);//int rowid
                          // Same type and data as the alarm intent, so each slot's tap target is a
                          // distinct PendingIntent whose extras FLAG_UPDATE_CURRENT refreshes.
                          newIntent.setType(String.valueOf(mOsirase.getRowid()) + daytype);
                          newIntent.setData(Uri.parse("http://galleryapp/" + String.valueOf(mOsirase.getRowid()) + daytype));
                          newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                             | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                          PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, newIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                          notification.setLatestEventInfo(ctx.getApplicationContext(), ctx.getText(R.string.app_name),strMessage, contentIntent);
                          notificationManager.notify(nid, notification);
                      }
	    		  } else {
	    			  //todo
	    			  mTodo = mTodoDao.load(mrowid);
	        		  strMessage = mTodo.getHiduke();
	        		  strMessage += mTodo.getTitle();
	        		  String[] arrayItem = mTodo.getContent().split("\n");
	        	      if(arrayItem.length>0) {
	            	  		strMessage += " "+arrayItem[0];
	        	      }

		        	      if(!strMessage.equals("")) {
		        	          exeEcho(ctx);
		        	    	  //Notification
			        		  NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			        	      Notification notification = new Notification(R.drawable.icon,ctx.getText(R.string.app_name),System.currentTimeMillis());
			        		  Intent newIntent = new Intent(ctx, MainActivity.class);
			        	  	  newIntent.putExtra("0", true);
			        	  	  newIntent.putExtra("1", mTodo.getHiduke());
			        	  	  int nid = Integer.valueOf(String.valueOf(mTodo.getRowid()));
			        	  	  newIntent.putExtra("2", nid);//int rowid
			        		  newIntent.setType(String.valueOf(mTodo.getRowid()));
			        		  PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, newIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			        		  notification.setLatestEventInfo(ctx.getApplicationContext(), ctx.getText(R.string.app_name),strMessage, contentIntent);
			        		  notificationManager.notify(nid, notification);
		        	      }
	    			 }
	     		  }
	        }
	}
    /**
     * Decides whether the given day is exactly FuncApp.mBaseNotification days before the next
     * predicted cycle start. It takes the latest start record on or before the day, finds which
     * day of the cycle the day is, and compares the days left with the setting. In irregular mode
     * it first overwrites the shared FuncApp.mCalcPeriod with an average of recent cycle lengths.
     */
    public boolean isStart(int intyear,int intmonth,int intdate){
	    boolean bolRet = false;
        long strdateday = UtilString.getJuliusGetL(intyear,intmonth,intdate);
        int saend = 0;
        int mCalcNumberofdays = FuncApp.mCalcNumberofdays;
        boolean bolMirai = false;
        String strdate = UtilString.dateformat(intyear,intmonth,intdate);
        String where = "hiduke <= " + "'" + strdate + "'";
        where += " AND start = 'Y'";
        // Latest start record on or before the day; with a limit of 1 the loop below has at most
        // one entry to inspect.
        List<Lady> mPreSeiriList = mLadyDao.listLimit(where, "hiduke DESC",1);
        // 不規則な場合は過去の開始日から周期を計算する
        if(FuncApp.mBaseHukisoku) {
			where = "hiduke <= " + "'" + strdate + "'";
			where += " AND start = 'Y'";
			// Up to eight recent starts, newest first, of which at most five are used for the
			// average.
			List<Lady> mPreSeiriStartList = mLadyDao.listLimit(where, "hiduke DESC",8);
	    	if(mPreSeiriStartList.size() > 0) {
	    		int pastkaisu = mPreSeiriStartList.size();
	    		long[] pasthiduke = new long[pastkaisu];
			    int chkpast = 0;
			    for(int i = 0;i < mPreSeiriStartList.size();i++) {
			    	int intsa = UtilString.differenceDays(mPreSeiriStartList.get(i).getHidukeU(),strdateday);
			    	// The scan stops at the first entry whose difference from the given day is
			    	// positive.
			    	if(intsa > 0) break;
			    	if(chkpast < 5) {
			    		pasthiduke[chkpast] = mPreSeiriStartList.get(i).getHidukeU();
			    		chkpast++;
			    	} else break;
			    }
				// 3回以上あれば平均周期を使う
			    if(chkpast >= 3) {
			    	int sumpast = 0;
			    	for(int i = 0;i < pastkaisu-1;i++) {
				    	// Slots never filled stay 0 and are skipped, so only gaps between
				    	// collected starts are summed.
				    	if(pasthiduke[i+1] > 0) sumpast += UtilString.differenceDays(pasthiduke[i],pasthiduke[i+1]);
				    }
			    	FuncApp.mCalcPeriod = sumpast / (chkpast - 1);
			    }
		    }
		}
		Lady preLady = null;
		Lady endLady = null;
		if(mPreSeiriList.size() > 0) {
			for (int i = (mPreSeiriList.size()-1); i >=0 ;i--) {
				int intsa = UtilString.differenceDays(mPreSeiriList.get(i).getHidukeU(),strdateday);
				if(intsa <= 0) {
				    if(mPreSeiriList.get(i).getStart().equals("Y")){
			    		preLady = mPreSeiriList.get(i);
		    		    endLady = null;
				    	for(int ii = (mPreSeiriList.size()-1);ii >= 0;ii--) {
						    //byo end
						    if(mPreSeiriList.get(ii).getEnd().equals("Y")) {
				    			int preendsa = UtilString.differenceDays(mPreSeiriList.get(ii).getHidukeU(),preLady.getHidukeU());
				    			if(preendsa > 0 && preendsa <= 20) {
								    endLady = mPreSeiriList.get(ii);
								    break;
				    			}
				    		}
						}//byo end
                    }
				} else {
					// Marks an entry after the given day; it makes sa count straight on below
					// instead of wrapping by the period.
					bolMirai = true;
					if(mPreSeiriList.get(i).getStart().equals("Y")) {
						Lady lady = mPreSeiriList.get(i);
						break;
					}
		        }
			}
		}
		int sa = 0;
	    //no start to mirai
		if(preLady != null){
			  // Days between the start record and the given day.
			  sa = UtilString.differenceDays(strdateday,preLady.getHidukeU());
			  if(endLady != null) {
			  	saend = UtilString.differenceDays(endLady.getHidukeU(),strdateday);
			  }
			  if(bolMirai || (endLady != null && saend >= 0)) {
					sa = sa + 1;
			  } else {
					// Wraps the count into a cycle day from 1 to FuncApp.mCalcPeriod; with period
					// 28 and 24 days since the start this gives 25, so the test below fires when
					// mBaseNotification is 4. A period of 0 would throw ArithmeticException.
					sa = sa % FuncApp.mCalcPeriod + 1;
			  }
			  // Days left including today are period - sa + 1; a start today (sa 1) gives the
			  // whole period.
			  if(FuncApp.mBaseNotification > 0 && (FuncApp.mCalcPeriod - sa + 1) == FuncApp.mBaseNotification) {
			    bolRet = true;
			  }
		}
		return bolRet;
	}
	/**
	 * Plays the alert chosen in settings: vibration for FuncApp.mAlermVibrator seconds and, when a
	 * sound is selected, that sound at FuncApp.mAlermVolume. It uses the sharedPreferences field,
	 * so onReceive must assign that first.
	 */
	private void exeEcho(Context ctx) {
    	// Alerm Vibrator setting
    	if (FuncApp.mAlermVibrator > 0) {
    		Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
    		vibrator.vibrate(FuncApp.mAlermVibrator * 1000);
    	}
		// ALERM VOLUME
		// sound
		if (FuncApp.mSelectSound > 0) {
	        audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
	        int nowvokume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	        // The ringer mode is captured before normal mode is forced so the completion listener
	        // can put it back; it is final so the anonymous listener may read it.
	        final int ringermode = audio.getRingerMode();
 	        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
 	        // The music volume is overwritten here and only its old value is saved to preferences
 	        // below; this method does not restore it.
 	        audio.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermVolume, 0);
	        // Sound index 0 means no sound, since only values above 0 reach this line.
	        mp = MediaPlayer.create(ctx, SelectSoundActivity.mSoundIds[FuncApp.mSelectSound]);
	        mp.start();
		    SharedPreferences.Editor editor = sharedPreferences.edit();
	        editor.putInt("mAlermOldVolume",nowvokume);
	        editor.commit();
	        // 再生が終わったら着信モードを戻して解放する
	        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            public void onCompletion(MediaPlayer player) {
	                audio.setRingerMode(ringermode);
	                player.release();
	            }
	        });
		}
	}
	//calen
    private List<Osirase> getListSelecedAllTask() {
        String where = "";
        String[] param = {};
        ArrayList<Osirase> nowcalenderList = new ArrayList<Osirase>();
    	int year = mNowcalen.get(Calendar.YEAR);
        int month = mNowcalen.get(Calendar.MONTH) + 1;
        int day = mNowcalen.get(Calendar.DATE);
        int intweek = mNowcalen.get(Calendar.DAY_OF_WEEK);
    	int intwhichweek = mNowcalen.get(Calendar.WEEK_OF_MONTH);
    	// DAY_OF_WEEK_IN_MONTH counts occurrences of this weekday so far, such as the second
    	// Tuesday, while WEEK_OF_MONTH counts calendar rows and depends on the locale's first day
    	// of the week.
    	int intwhichweek2 = mNowcalen.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        int intyear = year;
        int intmonth = month;
        int intdate = day;
		// Taken from mTmpcal, the receiver's creation time, not from mNowcalen.
		int intmax = mTmpcal.getActualMaximum(Calendar.DATE);
        where = "(";
        //----------------------
        // calen condition
        //----------------------
        where += "alarma = ?";
        where += " OR alarmb = ?";
        where += " OR alarmc = ?";
        where += ")";
        param = new String[]{"Y","Y","Y"};
        List<Osirase> mOsiraseList = mOsiraseDao.list(where, param, "title,_id");
        if(mOsiraseList != null) {
        	for(Osirase medicine: mOsiraseList) {
		    	if(CalenUtil.chkCalen(medicine
									 ,intyear
									 ,intmonth
									 ,intdate
									 ,intweek
									 ,intwhichweek
									 ,intwhichweek2
									 ,intmax
									 )){
		    		nowcalenderList.add(medicine);
		    	}
        	}
        }
        return nowcalenderList;
    }

}
