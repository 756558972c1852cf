/*
 * Holds the program version, 1.0, and gives it as a double, as "1.00" through a two-decimal
 * pattern, or printed by print and main.
 */
package jp.velsaza.apps.signalbox;

import java.text.DecimalFormat;

import jp.velsaza.common.UtilDouble;

public class Version {
	private Version(){}
	
	private static double m_version = 1.0;
	
	public static void main(String[] args){
		print();
	}
	
	public static double get(){
		return m_version;
	}
	
	public static String getString(){
		DecimalFormat df = new DecimalFormat("#0.00");	
		return df.format(m_version);
	}
	
	public static void print(){
		System.out.println("version \""+UtilDouble.format(m_version,2)+"\"");
	}
	
}
