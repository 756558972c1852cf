/*
 * Turns saved XML into Design objects, either from a file through ObjectFile or from an in-memory
 * string decoded with XMLDecoder.
 */
package jp.velsaza.apps.signalbox;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import jp.velsaza.common.ObjectFile;

public class DesignFactory {

	/**
	 * 樹形図XMLファイルを読み込みDesignオブジェクトを生成するメソッドです。<br>
	 * @param p_filePath
	 * @return
	 */
	public static Design createByXmlFile(String p_filePath) {

		try {
			ObjectFile of = new ObjectFile(p_filePath);
			Design returnValue = (Design)of.readXML();

			return returnValue;
		} catch (IOException e) {
			e.printStackTrace();
			// File read errors are printed and rethrown unchecked, so callers see no checked
			// exception.
			throw new RuntimeException();
		}

	}

	public static Design createByXmlString(String p_xml) throws DesignException {

		try {
			// The string is encoded to UTF-8 bytes before decoding, so its XML is read as UTF-8.
			InputStream i = new ByteArrayInputStream(p_xml.getBytes("UTF-8"));
			XMLDecoder xml = new XMLDecoder(i);
			Design returnValue = (Design)xml.readObject();
			xml.close();

			return returnValue;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new DesignException(e.getMessage());
		} catch(ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			throw new DesignException(e.getMessage());
		}
	}
}
