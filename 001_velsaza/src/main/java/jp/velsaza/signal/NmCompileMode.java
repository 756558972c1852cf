/*
 * Two compile modes, debug and release, with no behavior attached here.
 */
package jp.velsaza.signal;

public enum NmCompileMode {
	DEBUG, 
	RELEASE;
}
