package jp.velsaza.common;

import java.io.File;

public class UtilFile {
	private UtilFile(){	//ユーティリティクラスのため、インスタンス化はさせない
	}
	/**
	 * True when a file or folder stands at the path; false for null.
	 */
	static public boolean isExists(String p_path){
		if (p_path == null){
			return false;
		}
		return new File(p_path).exists();
	}
	/**
	 * Deletes the file; a missing file is left alone.
	 */
	static public void delete(String p_path){
		// Nothing is returned or thrown, whether or not the file went away.
		new File(p_path).delete();
	}
	/**
	 * Makes the folder and its parents; an existing folder is left alone.
	 */
	static public void createFolders(String p_path){
		// Likewise reports nothing when the folders cannot be made.
		new File(p_path).mkdirs();
	}
}
