package info.androidx.lady2calendf;

/**
 * マーク選択ダイアログ（DialogMark）の応答先
 */
public interface DialogMarkImple {
	// result: 選ばれたマークの drawable 名, intRet: 呼び出し区分
	void execMark(String result, int intRet);
}
