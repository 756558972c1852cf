/*
 * Simple line stream whose line view type is set to INVISIBLE right after construction.
 */
package jp.velsaza.signal;

/**
 * 非表示のシンプルラインを持つパラメータ用ストリーム。
 */
@TypeIndexStream("SimpleLine")
@InputComponentList(values = { "@IndexLine" })
public class FrameworkParameter extends SimpleLineStream {

	private static final long serialVersionUID = 1L;

	
	public FrameworkParameter(String p_label) {
		super(p_label);
		
		getValues().setViewType(NmViewType.INVISIBLE);
	}
}
