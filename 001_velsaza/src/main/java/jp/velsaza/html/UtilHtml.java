/*
 * Builds query-string parameters and resolves link targets against the current page URL.
 * encodeWideChar URL-encodes a value only when the charset needs more bytes than characters, and
 * createQueryParam joins two such values into one "&name=value" piece. moveURL uses checkUrl and
 * extractHost to combine URLs, throwing HtmlFormException for forms it does not handle.
 */
package jp.velsaza.html;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UtilHtml{
	private UtilHtml(){}

	protected static String encodeWideChar(String p_src, String p_charset){
		try{
			byte[] bsrc = p_src.getBytes(p_charset);

			// Equal byte and character counts mean every character takes one byte, so "abc" is
			// returned as is, while "aé" in UTF-8 (3 bytes) is encoded whole to "a%C3%A9". An
			// unknown charset returns the input unchanged.
			if(p_src.length() == bsrc.length) return p_src;
			return URLEncoder.encode(p_src, p_charset);
		}catch(UnsupportedEncodingException e){
			return p_src;
		}
	}

	/**
	 * One "&name=value" of a query string, both parts encoded with encodeWideChar.
	 */
	protected static String createQueryParam(String p_name, String p_value, String p_charset){
		String returnValue = "&" + encodeWideChar(p_name, p_charset) + "=" + encodeWideChar(p_value, p_charset);
		return returnValue;
	}

	public static String moveURL(String p_currentUrl, String p_nextUrl) throws HtmlFormException{
		String dir = "";
		String nextUrl = "";
		String host = "";
		//"http://", "https://"で始まっている場合は、完全なURLなのでそのまま返す
		if(p_nextUrl.indexOf("http://") == 0 || p_nextUrl.indexOf("https://") == 0) return p_nextUrl;

		//p_currentUrlに"http://"も"https://"も含まれない場合はサポート外とする
		if(checkUrl(p_currentUrl) == false) throw new HtmlFormException("method:HtmlUtil.moveUrl-1 p_currentUrl=" + p_currentUrl + " p_nextUrl=" + p_nextUrl);

		dir = p_currentUrl.substring(0, p_currentUrl.lastIndexOf("/"));
		//dirの中身が"http:" or "https:"のみの場合は、/のみでもパスに問題ないのでそのままにする
		if(dir.length() < 9) dir = p_currentUrl;

		//"./"を削除する("../"は残す)
		nextUrl = p_nextUrl.replaceAll("(?<![\\.])\\./", "");

		if(p_nextUrl.length() <= 0) return p_currentUrl;
		if(p_nextUrl.substring(0, 1).equals("/") == true){
			host = extractHost(p_currentUrl);
			if(host == null) throw new HtmlFormException("method:HtmlUtil.moveUrl-4 p_currentUrl=" + p_currentUrl + " p_nextUrl=" + p_nextUrl);
			return host + p_nextUrl;
		}
		for(int up; (up = nextUrl.indexOf("../")) >= 0;){
			if(up != 0) throw new HtmlFormException("method:HtmlUtil.moveUrl-2 p_currentUrl=" + p_currentUrl + " p_nextUrl=" + p_nextUrl);
			dir = p_currentUrl.substring(0, dir.lastIndexOf("/"));
			if(checkUrl(dir) == false) throw new HtmlFormException("method:HtmlUtil.moveUrl-3 p_currentUrl=" + p_currentUrl + " p_nextUrl=" + p_nextUrl);
			nextUrl = nextUrl.substring(3);
		}
		return dir + "/" + nextUrl;
	}

	private static String extractHost(String p_url){
		if(p_url.indexOf("http://") == 0){
			String host = p_url.substring(7);
			int pos = host.indexOf("/");
			if(pos < 0) return p_url;
			return "http://" + host.substring(0, pos);
		}
		else if(p_url.indexOf("https://") == 0){
			String host = p_url.substring(8);
			int pos = host.indexOf("/");
			if(pos < 0) return p_url;
			return "https://" + host.substring(0, pos);
		}
		else return null;
	}

	private static boolean checkUrl(String p_url){
		// Accepts a scheme anywhere in the string, not only at the start.
		if(p_url.lastIndexOf("http://") < 0 && p_url.lastIndexOf("https://") < 0) return false;
		return true;
	}
}
