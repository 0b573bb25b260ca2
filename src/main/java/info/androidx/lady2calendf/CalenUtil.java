/*
 * Decides whether a calendar record applies to a given day. Dates are compared as integers
 * year*10000 + month*100 + day, so month 3 day 7 gives a smaller number than month 3 day 12 and
 * plain integer order matches date order. The Lady overload matches only on an exact date. The
 * Osirase overload runs a chain of filters (date range, weekday, week number, then day lists and
 * month end), and each stage runs only if the one before passed. Any exception from a record's
 * fields makes either overload return false.
 */
package info.androidx.lady2calendf;

import info.androidx.lady2calendf.db.Lady;
import info.androidx.lady2calendf.db.Osirase;
import info.androidx.lady2calendf.util.UtilString;

import java.util.Calendar;

public class CalenUtil
{

	private static Calendar mCalen = Calendar.getInstance();
	private static Calendar mTmpcal = Calendar.getInstance();
	private static Calendar mTmpcal2 = Calendar.getInstance();
	
	/**
	 * Returns true only when the record's date equals the given day. The weekday, week and
	 * month-length arguments are not read. An empty date leaves the 99999999 sentinel, which no
	 * real day equals.
	 */
	public static boolean chkCalen(Lady seleCal,int nowy,int nowm,int nowd,int intweek, int intwhichweek, int intmax)
	{
		boolean bolOk = false;
		if(seleCal != null)
		{
			int nowday = (nowy * 10000) + (nowm * 100) + nowd;
 			int fromy = 9999;
 			int fromm = 99;
 			int fromd = 99;
 			try
 			{
	 			if(!seleCal.getHiduke().equals(""))
	 			{
	 	 			fromy = seleCal.getFromy();
	 	 			fromm = seleCal.getFromm();
	 	 			fromd = seleCal.getFromd();
	 			}
	 			int fromday = (fromy * 10000) + (fromm * 100) + fromd;
	 			
	 			if(fromday == nowday)
	 			{
	 				bolOk = true;
	 			}
	 			else
	 			{
	 				bolOk = false;
	 			}
 			}
 			catch(Exception e)
 			{
 				// 不正データの場合はここで排除
 			}
		}
		return bolOk;
	}

	/**
	 * intweek is 1 for Sunday through 7 for Saturday. intwhichweek and intwhichweek2 are the two
	 * week numbers, chosen between by the record's Weekkbn. intmax is the number of the month's
	 * last day.
	 */
	public static boolean chkCalen(Osirase seleCal,int nowy,int nowm,int nowd,int intweek, int intwhichweek,int intwhichweek2, int intmax)
	{
		boolean bolOk = false;
		if(seleCal != null)
		{
	 		try
	 		{
				int nowday = (nowy * 10000) + (nowm * 100) + nowd;
				int intdate = nowd;
	 			// An empty start date leaves 99999999, which is above every real day, so such a
	 			// record never matches. An empty end date leaves the same value, which makes the
	 			// range open-ended.
	 			int fromy = 9999;
	 			int fromm = 99;
	 			int fromd = 99;
	 			if(!seleCal.getHidukeFrom().equals(""))
	 			{
	 	 			fromy = seleCal.getFromy();
	 	 			fromm = seleCal.getFromm();
	 	 			fromd = seleCal.getFromd();
	 			}
	 			int fromday = (fromy * 10000) + (fromm * 100) + fromd;
	
	 			int toy = 9999;
	 			int tom = 99;
	 			int tod = 99;
	 			if(!seleCal.getHidukeTo().equals(""))
	 			{
	 	 			toy = seleCal.getToy();
	 	 			tom = seleCal.getTom();
	 	 			tod = seleCal.getTod();
	 			}
	 			int today = (toy * 10000) + (tom * 100) + tod;
	
	 			if(fromday <= nowday)
	 			{
	 				//表示日判断OK
	 				if(nowday >= fromday)
	 				{
	 					if(nowday <= today)
	 					{
		 					bolOk = true;
	 					}
	 				}
	 				else
	 				{
	 					bolOk = true;
	 				}
	
	 				if(bolOk == true)
	 				{
	 					bolOk = false;
	 					// Each weekday flag holds "Y" to enable that day. An intweek outside 1–7
	 					// matches no case and fails.
	 					switch(intweek)
	 					{
	 						case 1:
	 							// 日曜日
	 							if(seleCal.getSun().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	 					
	 						case 2:
	 							// 月曜日
	 							if(seleCal.getMon().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	
	 						case 3:
	 							// 火曜日
	 							if(seleCal.getTue().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	 					
	 						case 4:
	 							// 水曜日
	 							if(seleCal.getWed().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	 					
	 						case 5:
	 							// 木曜日
	 							if(seleCal.getThu().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	 					
	 						case 6:
	 							// 金曜日
	 							if(seleCal.getFri().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	
	 						case 7:
	 							// 土曜日
	 							if(seleCal.getSat().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	 					}
	 				}
	
	 				if(bolOk == true)
	 				{
	 					// 週設定
	 					int intchkwhichweek;
	 					// 週単位か月単位かで判定
	 					if ( seleCal.getWeekkbn().equals("Y") || seleCal.getWeekkbn().equals(""))
	 					{
	 						// 週
	 						intchkwhichweek = intwhichweek2;
	 					}
	 					else
	 					{
	 						// 月
	 						intchkwhichweek = intwhichweek;
	 					}
	 					
	 					bolOk = false;
	 					// 月の中の第何週
	 					switch(intchkwhichweek)
	 					{
	 						case 1:
	 							if(seleCal.getWeek1().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	 					
	 						case 2:
	 							if(seleCal.getWeek2().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	
	 						case 3:
	 							if(seleCal.getWeek3().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	 					
	 						case 4:
	 							if(seleCal.getWeek4().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	 					
	 						case 5:
	 							if(seleCal.getWeek5().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	 					
	 						case 6:
	 							if(seleCal.getWeek6().equals("Y"))
	 							{
	 								bolOk = true;
	 							}
	 						break;
	 					}
	 				}
	
	 				if(bolOk == true)
	 				{
	 					// 日添付判定
	 					if(!seleCal.getShiteibi().equals(""))
	 					{
	 						// 指定日の検索（特殊月関係なし）
	 						bolOk = false;
	 						// Shiteibi is a day list separated by @. For example, "5@20" passes on
	 						// days 5 and 20. Entries that are not numeric after trimming are
	 						// skipped.
	 						String[] aryShiteibi = seleCal.getShiteibi().split("@");
	 						for ( int intfor = 0; intfor < aryShiteibi.length ; intfor++)
	 						{
	 							aryShiteibi[intfor] = aryShiteibi[intfor].trim();
	 							if ( UtilString.checkNum(aryShiteibi[intfor]))
	 							{
	 								// 指定日に一致した場合は頭抜け
	 								if(Integer.valueOf(aryShiteibi[intfor]) == intdate)
	 								{
	 									bolOk = true;
	 									break;
	 								}
	 							}
	 						}
	 					}
	 					
	 					// A non-empty Days list resets the result, so it overrides the Shiteibi
	 					// outcome. A matching day passes only if Tuki is empty or equals the
	 					// month. For example, Days "10" with Tuki "4" passes only on day 10 of
	 					// month 4.
	 					if(!seleCal.getDays().equals(""))
	 					{
	 						bolOk = false;
	 						String[] aryDays = seleCal.getDays().split("@");
	 						for ( int intfor = 0; intfor < aryDays.length ; intfor++)
	 						{
	 							aryDays[intfor] = aryDays[intfor].trim();
	 							if ( UtilString.checkNum(aryDays[intfor]))
	 							{
	 								// 日に一致した場合は頭抜け（実際の日付nowdと比較）
	 								if(Integer.valueOf(aryDays[intfor]) == nowd)
	 								{
	 									bolOk = true;
	 									if(!seleCal.getTuki().equals(""))
	 									{
	 										bolOk = false;
	 						 				// 特殊月判定 nowmと比較
	 										if ( UtilString.checkNum(seleCal.getTuki()))
	 										{
	 											if(Integer.valueOf(seleCal.getTuki()) == nowm)
	 											{
	 												bolOk = true;
	 											}
	 										}
	 									}
	 									break;
	 								}
	 							}
	 						}
	 					}
	 					// Getumatu "Y" forces a pass on the month's last day even when the day
	 					// lists failed, as long as the weekday and week checks passed.
	 					if ( seleCal.getGetumatu().equals("Y"))
	 					{
	 						// 毎月末の検索
	 						if(intmax == intdate)
	 						{
								bolOk = true;
	 						}
	 					}
	 				}
	 			}
	 			else
	 			{
	 				bolOk = false;
	 			}
	 		}
	 		catch(Exception e)
	 		{
	 			// 不正データの場合はここで排除
	 			bolOk = false;
	 		}
		}
		return bolOk;
	}
}
