/*
 * Looks up strings in a resource bundle for the default locale and builds error-message keys from
 * a class name and a number.
 */
package jp.velsaza.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UtilResource {
	//リソースの取得
	static public String getString(String p_fileTitle,
			String p_key){
		
		//Locale情報の取得
		Locale l = Locale.getDefault();
		
		//リソースファイルの読み込み
		ResourceBundle r = ResourceBundle.getBundle(p_fileTitle, l);
		
		try{
			//Valueの取得
			return r.getString(p_key);
		} catch(MissingResourceException e){
			// Valueが無い
			return null;
		}
	}
	/**
	 * For class jp.velsaza.framework.Gene and number 3 the key is jp.velsaza.framework.Gene_3; a
	 * missing key yields null, but a missing bundle throws from getBundle.
	 */
	static public String getErrMsg(String p_fileTitle,  Class<?> p_class, int p_no){
		String key = new StringBuilder(p_class.getName()).append("_").append(p_no).toString();
		return getString(p_fileTitle, key);
	}	
}
