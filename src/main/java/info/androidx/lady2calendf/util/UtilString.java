/*
 * Formats and parses the app's yyyy-MM-dd and HH:mm strings, turns dates into day numbers for day
 * counts, and escapes text for tab-separated export. The loose date parsers split on runs of
 * non-digits, while toCalendar(String) tries FORMATS in order. differenceDays(String) chains
 * toJulius and getJuliusGetL.
 */
package info.androidx.lady2calendf.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 文字列・日付の共通処理
 */
public class UtilString {

	//toCalendar(String)で読む形式 (長いものから)
	private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

	/**
	 * 2桁にする (ASCIIの数字)
	 */
	public static String pad(int c) {
		// Only 0–9 get a leading zero: pad(5) is "05", while pad(12) and pad(-3) stay "12" and
		// "-3".
		return c >= 0 && c < 10 ? "0" + c : String.valueOf(c);
	}

	/**
	 * yyyy-MM-dd (月は1始まり、範囲外の日もそのまま文字にする)
	 */
	public static String dateformat(int year, int month, int day) {
		return year + "-" + pad(month) + "-" + pad(day);
	}

	/**
	 * "2012-1-5" などを yyyy-MM-dd にする。読めなければ ""
	 */
	public static String dateformat(String hiduke) {
		if (hiduke == null) {
			return "";
		}
		// "2012/1/5 x" splits to 2012, 1 and 5 and gives "2012-01-05". A leading non-digit yields
		// an empty first piece, which fails to parse and returns "".
		String[] s = hiduke.trim().split("[^0-9]+");
		try {
			return dateformat(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
		} catch (Exception e) {
			Log.e("DEBUGTAG", "dateformat " + hiduke);
			return "";
		}
	}

	/**
	 * HH:mm
	 */
	public static String timeFormat(int hour, int minute) {
		return pad(hour) + ":" + pad(minute);
	}

	/**
	 * HH:mm を12時間表示にする。24時間表示か時刻がないときはそのまま
	 */
	public static String getHour12(String jikan, boolean is24) {
		if (is24 || jikan == null || jikan.indexOf(':') < 0) {
			return jikan;
		}
		String[] s = jikan.split(":");
		int hour = Integer.parseInt(s[0].trim());
		// Hours 0 and 12 both show as 12: "00:30" gives "12:30 AM" and "13:05" gives "1:05 PM";
		// the minutes are kept as written.
		int h12 = hour % 12 == 0 ? 12 : hour % 12;
		return h12 + ":" + s[1] + (hour < 12 ? " AM" : " PM");
	}

	/**
	 * 年月日(月は1始まり)をcalに入れて返す。lenientでないので
	 * 存在しない日(30日の月の31日など)はget()で例外になる
	 */
	public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
		if (cal == null) {
			cal = Calendar.getInstance();
		}
		cal.setLenient(false);
		// The hour, minute and second fields keep their old values, which is the current time for
		// a new instance.
		cal.set(year, month - 1, day);
		return cal;
	}

	/**
	 * "yyyy-MM-dd"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd HH:mm:ss" をcalに入れて返す。
	 * 読めなければ null
	 */
	public static Calendar toCalendar(String hiduke, Calendar cal) {
		if (hiduke == null) {
			return null;
		}
		for (String f : FORMATS) {
			try {
				// A fresh formatter is built each pass; a format that fails falls through to the
				// next one.
				Date date = new SimpleDateFormat(f, Locale.US).parse(hiduke.trim());
				if (cal == null) {
					cal = Calendar.getInstance();
				}
				cal.setTime(date);
				return cal;
			} catch (Exception e) {
				//次の形式
			}
		}
		return null;
	}

	/**
	 * Float.valueOfで読める数値ならtrue
	 */
	public static boolean checkNum(String num) {
		try {
			// Any exception, including one from null, means false; Float.valueOf also accepts
			// forms such as "1e3" and "NaN".
			Float.valueOf(num);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 通日 (ユリウス通日)
	 */
	public static long getJuliusGetL(int year, int month, int day) {
		long a = (14 - month) / 12;
		long y = year + 4800 - a;
		long m = month + 12 * a - 3;
		// Integer day number of a Gregorian date. For 2000-01-01: a=1, y=6799, m=10, and 307 +
		// 2481635 + 1699 − 67 + 16 − 32045 = 2451545.
		return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	/**
	 * 日数の差 a - b (通日)
	 */
	public static int differenceDays(long a, long b) {
		// Positive when a is the later day; the long difference is narrowed to int.
		return (int) (a - b);
	}

	/**
	 * 日数の差 a - b (yyyy-MM-dd)
	 */
	public static int differenceDays(String a, String b) {
		return differenceDays(toJulius(a), toJulius(b));
	}

	private static long toJulius(String hiduke) {
		String[] s = hiduke.trim().split("[^0-9]+");
		// Splits the same way as dateformat(String), but a parse failure or a missing part throws
		// instead of returning a default.
		return getJuliusGetL(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
	}

	/**
	 * DBの値をCSV(タブ区切り)用に: 改行は@r@、タブは空白、nullは""
	 */
	public static String replaceDbtoCsv(String str) {
		if (str == null) {
			return "";
		}
		// "\r\n" is replaced first so one Windows line break becomes one marker rather than two.
		return str.replace("\r\n", "@r@").replace("\r", "@r@").replace("\n", "@r@").replace("\t", " ");
	}

	/**
	 * CSVの値をDB用に: @r@を改行に戻す
	 */
	public static String replaceCsvtoDb(String str) {
		// Every marker comes back as "\n", so CR and CRLF return as LF and tabs stay as spaces.
		return str.replace("@r@", "\n");
	}
}
