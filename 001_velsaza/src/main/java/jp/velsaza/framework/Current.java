/*
 * Declares read access to a Tag, a numeric value and whether that value is set.
 */
package jp.velsaza.framework;

import jp.velsaza.signal.Tag;

public interface Current {
	Tag getTag();
	double getValue();
	boolean isSet();
}
