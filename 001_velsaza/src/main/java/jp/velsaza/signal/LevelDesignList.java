package jp.velsaza.signal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * レベル設計リスト
 * 
 * 
 */
public class LevelDesignList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * レベル設計リスト
	 */
	private final ArrayList<LevelDesign> m_levelDesignList;

	/**
	 * 最大値
	 */
	private LevelDesign m_max;

	/**
	 * 最小値
	 */
	private LevelDesign m_min;

	/**
	 * コンストラクタ
	 */
	public LevelDesignList() {

		m_levelDesignList = new ArrayList<LevelDesign>();

		// These sentinels make the first added design become both max and min.
		m_max = new LevelDesign(0, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
		m_min = new LevelDesign(0, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

	}

	/**
	 * レベル設計を追加します。
	 * 
	 * @param p_levelDesign
	 */
	public void addLevelDesign(LevelDesign p_levelDesign) {

		m_levelDesignList.add(p_levelDesign);

		// The second condition lets the first design replace the constructor's sentinel even if
		// its begin is plus infinity too.
		if (p_levelDesign.getBegin() < m_min.getBegin() || m_min.getBegin() == Double.POSITIVE_INFINITY) {
			m_min = p_levelDesign;
		}

		// With equal ends, the earlier design stays max.
		if (p_levelDesign.getEnd() > m_max.getEnd()) {
			m_max = p_levelDesign;
		}

	}

	/**
	 * レベル設計を取得します。
	 * 
	 * @param p_index
	 *            レベル
	 * @return
	 */
	public LevelDesign getLevelDesign(int p_index) {

		// Only the upper bound is checked; a negative index throws.
		if (m_levelDesignList.size() <= p_index) {
			return null;
		}

		return m_levelDesignList.get(p_index);

	}

	/**
	 * レベル設計数を取得します。
	 * 
	 * @return
	 */
	public int size() {
		return m_levelDesignList.size();
	}

	/**
	 * @return m_max
	 */
	public LevelDesign getMax() {
		return m_max;
	}

	/**
	 * @return m_min
	 */
	public LevelDesign getMin() {
		return m_min;
	}

}
