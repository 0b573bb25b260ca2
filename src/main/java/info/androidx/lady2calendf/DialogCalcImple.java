package info.androidx.lady2calendf;

/**
 * 電卓ダイアログ（DialogCalc）の応答先
 */
public interface DialogCalcImple {
	// result: 数値の文字列, resultin: 入力されたままの文字列, intRet: 呼び出し区分
	void execCalc(String result, String resultin, int intRet);
	// キャンセル
	void backCalc(int intRet);
}
