/*
 * Keeps CSV text in one string that grows a line at a time. The text can be cut down to its last
 * lines or split into rows of fields, and it is saved to or loaded from a file through TextFile
 * with a given charset.
 */
package jp.velsaza.common;

import java.util.ArrayList;

/*
 * CSV形式のCharSequence
 * テキストファイルとの入出力メソッドがついている
 */
public class CsvFile {
	private String m_value;
	public CsvFile(){
		m_value = "";
	}
	public CsvFile(String p_value){
		m_value = p_value;
	}
	public String getValue() {
		return m_value;
	}
	public void setValue(String p_value) {
		m_value = p_value;
	}
	public void append(String p_line){
		m_value = new StringBuilder(String.valueOf(m_value))
			.append(p_line)
			.append(TextFile.LSP)
			.toString();
	}
	/**
	 * Joins the fields with commas, with no quoting or escaping, then ends the row with
	 * TextFile.LSP; an empty array adds just the separator.
	 */
	public void append(String[] p_line){
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < p_line.length; i++){
			if (i == 0){
				s.append(p_line[i]);
			} else {
				s.append(new StringBuilder(",").append(p_line[i]).toString());
			}
		}
		m_value = new StringBuilder(String.valueOf(m_value))
		.append(s.toString())
		.append(TextFile.LSP)
		.toString();
	}
	/**
	 * Splits on LF or CRLF and rebuilds the last p_count lines, each ending in TextFile.LSP; for
	 * five lines and p_count 2 it keeps lines four and five, while fewer lines than p_count
	 * returns the whole text unchanged.
	 */
	public CsvFile getTail(int p_count){
		String[] lines = m_value
			.split("\n|\r\n");
		if (lines.length < p_count){
			return new CsvFile(m_value);
		}
		StringBuilder returnValue = new StringBuilder();
		for (int i = lines.length - p_count; i < lines.length; i++) {
			returnValue.append(new StringBuilder(lines[i]).append(TextFile.LSP).toString());
		}
		return new CsvFile(returnValue.toString());
	}
	/**
	 * Splitting drops trailing empty lines and trailing empty fields, yet an empty value still
	 * yields one row holding one empty field.
	 */
	public ArrayList<String[]> toArrayList(){
		ArrayList<String[]> returnValue = new ArrayList<String[]>();
		String[] lines = m_value
			.split("\n|\r\n");
		for(String line : lines){
			returnValue.add(line.split(","));
		}
		return returnValue;
	}
	
	/* 
	 * ドライブ及びフォルダのある形式のファイルの場合には、予めフォルダを作成しておくこと
	 */
	public void save(String p_filePath, String p_charset){
		TextFile f = new TextFile(p_filePath, p_charset);
		f.write(m_value, false);
	}
	public void load(String p_filePath, String p_charset){
		TextFile f = new TextFile(p_filePath, p_charset);
		m_value = f.read();
	}
	/**
	 * Loads the file into this object first, replacing the current value, then counts the fields
	 * of the first row; empty text gives 1 because splitting an empty string yields one empty
	 * field, while text of only line breaks gives 0.
	 */
	public int getFieldCount(String p_filePath, String p_charset){
		this.load(p_filePath, p_charset);
		ArrayList<String[]> buf = this.toArrayList();
		if (buf.size() > 0){
			String[] line = buf.get(0);
			return line.length;
		} else {
			return 0;
		}
	}
}
