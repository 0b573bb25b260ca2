// A working replacement, written for this project, for the maker's library class
// info.androidx.library.date.Syukujitu (not served by any registry).
// It computes the Japanese national holidays in plain Java: fixed dates, the Monday rule,
// the equinox days (formula valid 1980-2099), the substitute holiday and the citizens' holiday.
package info.androidx.library.date;

import android.content.Context;

import java.util.Calendar;

public class Syukujitu {

	/**
	 * 祝日名を返す。祝日でなければ ""
	 * @param date "yyyy-MM-dd"
	 */
	public static String getSyukuName(Context context, String date) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, Integer.parseInt(date.substring(8, 10)));
		String name = getName(cal);
		if (!name.equals("")) {
			return name;
		}
		// 振替休日: 日曜の祝日から祝日が続いた翌日
		Calendar tmp = (Calendar) cal.clone();
		tmp.add(Calendar.DATE, -1);
		while (!getName(tmp).equals("")) {
			if (tmp.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				return "振替休日";
			}
			tmp.add(Calendar.DATE, -1);
		}
		// 国民の休日: 祝日にはさまれた日
		Calendar prev = (Calendar) cal.clone();
		prev.add(Calendar.DATE, -1);
		Calendar next = (Calendar) cal.clone();
		next.add(Calendar.DATE, 1);
		if (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY && !getName(prev).equals("") && !getName(next).equals("")) {
			return "国民の休日";
		}
		return "";
	}

	// 振替・国民の休日を除く祝日
	private static String getName(Calendar cal) {
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DAY_OF_MONTH);
		// 第n月曜日 (月曜以外は0)
		int mon = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? (d - 1) / 7 + 1 : 0;
		if (y < 1980) {
			return "";
		}
		switch (m) {
		case 1:
			if (d == 1) return "元日";
			if (y >= 2000 ? mon == 2 : d == 15) return "成人の日";
			break;
		case 2:
			if (d == 11) return "建国記念の日";
			if (d == 23 && y >= 2020) return "天皇誕生日";
			break;
		case 3:
			if (d == equinox(y, 20.8431)) return "春分の日";
			break;
		case 4:
			if (d == 29) return y >= 2007 ? "昭和の日" : y >= 1989 ? "みどりの日" : "天皇誕生日";
			break;
		case 5:
			if (d == 1 && y == 2019) return "即位の日";
			if (d == 3) return "憲法記念日";
			if (d == 4 && y >= 2007) return "みどりの日";
			if (d == 5) return "こどもの日";
			break;
		case 7:
			// 2020,2021は東京五輪で移動
			if (y == 2020 ? d == 23 : y == 2021 ? d == 22 : y >= 2003 ? mon == 3 : y >= 1996 && d == 20) return "海の日";
			if (y == 2020 && d == 24 || y == 2021 && d == 23) return "スポーツの日";
			break;
		case 8:
			if (y == 2020 ? d == 10 : y == 2021 ? d == 8 : y >= 2016 && d == 11) return "山の日";
			break;
		case 9:
			if (y >= 2003 ? mon == 3 : d == 15) return "敬老の日";
			if (d == equinox(y, 23.2488)) return "秋分の日";
			break;
		case 10:
			if (y == 2019 && d == 22) return "即位礼正殿の儀";
			if (y >= 2022 && mon == 2) return "スポーツの日";
			if (y >= 2000 && y <= 2019 ? mon == 2 : y < 2000 && d == 10) return "体育の日";
			break;
		case 11:
			if (d == 3) return "文化の日";
			if (d == 23) return "勤労感謝の日";
			break;
		case 12:
			if (d == 23 && y >= 1989 && y <= 2018) return "天皇誕生日";
			break;
		}
		return "";
	}

	// 春分日・秋分日 (1980-2099)
	private static int equinox(int y, double base) {
		return (int) (base + 0.242194 * (y - 1980) - (y - 1980) / 4);
	}
}
