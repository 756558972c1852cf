/*
 * Holds the library version as a fixed number, returns it through get, and prints it to standard
 * output formatted to two decimal places by UtilDouble.
 */
package jp.velsaza;

import jp.velsaza.common.UtilDouble;

public class LibraryVersion {
	private LibraryVersion(){	//ユーティリティクラスのため、インスタンス化はさせない
	}
	static private double m_libraryVersion = 4.0;

	// テスト用
	public static void main(String[] args){
		print();
	}
	static public double get(){
		return m_libraryVersion;
	}
	static public void print(){
		System.out.println(new StringBuilder("RobotTraderLibrary Version \"")
		.append(UtilDouble.format(m_libraryVersion, 2))
		.append("\"").toString());
	}	
}
