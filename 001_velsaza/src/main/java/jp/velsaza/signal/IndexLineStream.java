/*
 * Abstract IndexStream base that narrows getValues to return an IndexLine.
 */
package jp.velsaza.signal;

public abstract class IndexLineStream extends IndexStream {

	private static final long serialVersionUID = 1L;

	public IndexLineStream(String p_label, NmIcon p_iconName) {
		super(p_label, p_iconName);
	}

	
	@Override
	public abstract IndexLine getValues();

}
