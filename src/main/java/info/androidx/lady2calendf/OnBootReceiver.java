package info.androidx.lady2calendf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

public class OnBootReceiver extends BroadcastReceiver{

	// 7200000=2時間
    public static final int PERIOD = 7200000;

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.v("aaa", "start1");
		// 起動時の設定情報読み込み
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(prefs,context);
        
        Log.v("aaa", "start2");
        // 呼び出すBroadcastReceiverを起動
        Intent receiverIntent = new Intent(context, TodoReceiver.class);
        // PendingIntentを作成
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0, receiverIntent,PendingIntent.FLAG_CANCEL_CURRENT);
 
        // 現在時刻を作成
        long baseTime = SystemClock.elapsedRealtime();
        // 5秒後
        long waitTime = baseTime + 5000;
        // AlarmManager取得
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //毎回リセット
        manager.cancel(pendingIntent);
        // 繰り返し
        Calendar starttime = Calendar.getInstance();
        starttime.setTimeInMillis( System.currentTimeMillis() );
        starttime.add( Calendar.SECOND, 55); // 現在から55秒後
        // RTC_WAKEUP is measured against System.currentTimeMillis, which is why the start time
        // comes from the Calendar rather than elapsed realtime.
        manager.setRepeating(AlarmManager.RTC_WAKEUP,
                starttime.getTimeInMillis(), //スタート　補正した時間
                PERIOD,	 				//繰り返しインターバル
                pendingIntent );



	}

}
