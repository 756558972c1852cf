package jp.velsaza.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilString {
	private UtilString(){	//ユーティリティクラスのため、インスタンス化はさせない
	}
	/**
	 * Returns group p_group of the first match of p_regex in p_src, ignoring case, or null when
	 * nothing matches.
	 */
	static public String findFirstRegexKeyword(String p_src, String p_regex, int p_group){
		// DOTALL lets '.' cross line breaks. A bad p_regex throws PatternSyntaxException, a group
		// number past the pattern's groups IndexOutOfBoundsException.
		Matcher m = Pattern.compile(p_regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(p_src);
		if (m.find()){
			return m.group(p_group);
		}
		return null;
	}
	/**
	 * The number of digits after the '.', trailing zeros counted, so "1.50" gives 2; null, "" and a
	 * text without '.' give 0.
	 */
	static public int getScaleLength(String p_numText){
		if (p_numText == null || p_numText.indexOf(".") < 0){
			return 0;
		}
		// For "12.345": length 6, '.' at index 2, giving 6 - 2 - 1 = 3.
		return p_numText.length() - p_numText.indexOf(".") - 1;
	}
}
