/*
 * Formats the current date, in the default time zone, as an eight-digit yyyyMMdd string.
 */
package jp.velsaza.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilDateTime {
	private UtilDateTime(){	//ユーティリティクラスのため、インスタンス化はさせない
	}
	/**
	 * Today's date as "yyyyMMdd".
	 */
	static public String getDateYYYYMMDD(){
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
