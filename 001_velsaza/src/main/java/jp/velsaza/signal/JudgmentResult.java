/*
 * Immutable pairing of a tag with a signal, where equality and hashing use only the tag.
 */
package jp.velsaza.signal;

public class JudgmentResult {

	/**
	 * タグ値
	 */
	private final Tag m_tag;

	/**
	 * シグナル
	 */
	private final NmSignal m_signal;

	/**
	 * コンストラクタ
	 */
	public JudgmentResult(Tag p_tag, NmSignal p_signal) {
		m_tag = p_tag;
		m_signal = p_signal;
	}

	/**
	 * タグを取得します。
	 * 
	 * @return
	 */
	public Tag getTag() {
		return m_tag;
	}

	/**
	 * シグナルを取得します。
	 * 
	 * @return
	 */
	public NmSignal getSignal() {
		return m_signal;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int returnValue = 1;
		// Hashes only the tag, to stay consistent with equals.
		returnValue = prime * returnValue + ((m_tag == null) ? 0 : m_tag.hashCode());
		return returnValue;
	}

	@Override
	public boolean equals(Object p_other) {

		if (this == p_other) {
			return true;
		}

		if (p_other == null) {
			return false;
		}

		// The classes must match exactly, so a subclass instance never equals a JudgmentResult.
		if (getClass() != p_other.getClass()) {
			return false;
		}

		// The signal is ignored. Two results with the same tag and different signals are equal, so
		// a HashSet keeps only one result per tag.
		JudgmentResult other = (JudgmentResult) p_other;
		if (m_tag == null) {
			if (other.m_tag != null) {
				return false;
			}
		} else if (!m_tag.equals(other.m_tag)) {
			return false;
		}

		return true;

	}

}
