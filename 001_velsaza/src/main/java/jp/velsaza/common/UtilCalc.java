package jp.velsaza.common;

public class UtilCalc {
	private UtilCalc(){	//ユーティリティクラスのため、インスタンス化はさせない
	}
	/**
	 * 
	 * ０から p_max までのランダムな値を発生させる。p_maxも含まれる。
	 * 
	 * @param p_max	最大値
	 * @return p_max以下のランダムな値
	 */
	static public int random(int p_max){
	    double	r;
	    r = Math.random()*(p_max+1);	// p_maxも含めるため+1
	    r = Math.floor(r);	//小数点以下切り捨て
	    return ((int)r);
	}
	/**
	 * 次の判定をして結果を返す。
	 * 
	 * odds > 乱数 → true
	 * 
	 * @param p_odds	オッズ（0.0〜1.0)
	 * @return trueならば odds > 乱数 
	 */
	static public boolean probability(double p_odds){
		// Odds are clamped to 0..1, so 0 never returns true and 1 always does.
		if (p_odds < 0){	//パラメータチェック
			p_odds = 0d;
		}
		if (p_odds > 1){	//パラメータチェック
			p_odds = 1d;
		}
	    double	r;
	    r = Math.random();
	    if (p_odds > r){
	    	return true;
	    } else {
	    	return false;
	    }
	}
}
