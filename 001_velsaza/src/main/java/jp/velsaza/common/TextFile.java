package jp.velsaza.common;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * A text file read and written whole in one charset; IO errors come back as RuntimeException.
 */
public class TextFile {
	/**
	 * writeln uses this, so files written on different platforms end their lines differently.
	 */
	public static final String LSP = System.getProperty("line.separator");
	private String m_path;
	private Charset m_charset;
	public TextFile(String p_path, String p_charset){
		m_path = p_path;
		// An unknown charset name fails here, when the object is built, not at the first read or
		// write.
		m_charset = Charset.forName(p_charset);
	}
	/**
	 * Writes the text; p_append false replaces the file.
	 */
	public void write(String p_text, boolean p_append){
		try {
			if (p_append){
				Files.write(Paths.get(m_path), p_text.getBytes(m_charset), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} else {
				// With no open options Files.write creates the file or truncates it before
				// writing.
				Files.write(Paths.get(m_path), p_text.getBytes(m_charset));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Writes the line and the platform line separator.
	 */
	public void writeln(String p_line, boolean p_append){
		write(p_line + LSP, p_append);
	}
	/**
	 * The whole file, its line breaks kept.
	 */
	public String read(){
		try {
			return new String(Files.readAllBytes(Paths.get(m_path)), m_charset);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
