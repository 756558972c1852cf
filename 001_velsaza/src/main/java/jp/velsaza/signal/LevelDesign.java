/*
 * Immutable band that maps values to a level number. LevelLine matches a value when begin < value
 * <= end, so one band's end can be the next band's begin without overlap.
 */
package jp.velsaza.signal;

import java.io.Serializable;

/**
 * レベル設計
 * 
 * 
 */
public class LevelDesign implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * レベル
	 */
	private final int m_level;

	/**
	 * 最小値(この値は含まない)
	 */
	private final double m_begin;

	/**
	 * 最大値(この値を含む)
	 */
	private final double m_end;

	/**
	 * コンストラクタ
	 */
	public LevelDesign(int p_level, double p_begin, double p_end) {
		m_level = p_level;
		m_begin = p_begin;
		m_end = p_end;
	}

	/**
	 * @return m_level
	 */
	public int getLevel() {
		return m_level;
	}

	/**
	 * @return m_begin
	 */
	public double getBegin() {
		return m_begin;
	}

	/**
	 * @return m_end
	 */
	public double getEnd() {
		return m_end;
	}

}
