/*
 * Signal kinds; create maps null to null and any other string through case-sensitive Enum.valueOf.
 */
package jp.velsaza.signal;

public enum NmSignal {
	LONG, 
	SHORT, 
	ESCAPE, 
	NOSIGNAL, 
	NEUTRAL, 
	ADD, 
	SUB;
	
	public static NmSignal create(final String p_src) {
		
		if (p_src == null) {
			return null;
		}
		
		return Enum.valueOf(NmSignal.class, p_src);
		
	}

}
