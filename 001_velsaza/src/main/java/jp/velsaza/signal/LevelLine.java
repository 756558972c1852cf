/*
 * Index line whose points hold level numbers instead of raw values. addPoint maps each input value
 * to the level of the first matching band in the design list and stores that level with the
 * input's tag.
 */
package jp.velsaza.signal;

/**
 * レベルライン
 * 
 * 
 */
public class LevelLine extends IndexLine {

	private static final long serialVersionUID = 1L;

	private LevelDesignList m_levelDesignList;

	/**
	 * コンストラクタ
	 */
	public LevelLine() {
		super(NmViewType.INDEXLINE);
		m_levelDesignList = new LevelDesignList();
	}

	/**
	 * 
	 * @param p_levelDesignList
	 */
	public void setLevelDesignList(LevelDesignList p_levelDesignList) {
		m_levelDesignList = p_levelDesignList;
	}

	/**
	 * 値に対応するレベルを取得します。
	 * 
	 * @param p_value
	 *            値
	 * @return レベル
	 */
	protected int getLevelByValue(double p_value) {

		for (int i = 0; i < m_levelDesignList.size(); i++) {

			LevelDesign levelDesign = m_levelDesignList.getLevelDesign(i);

			// Bands are searched in list order and the first match wins. E.g. bands (-inf,10] at
			// level 0 and (10,20] at level 1 map 15 to level 1.
			if (levelDesign.getBegin() < p_value && levelDesign.getEnd() >= p_value) {
				return levelDesign.getLevel();
			}

		}

		// A value above every band gets one level above the top band. A value at or below the
		// lowest begin gets one level below the lowest band. Any other unmatched value gives -1.
		if (m_levelDesignList.getMax().getEnd() < p_value) {
			return m_levelDesignList.getMax().getLevel() + 1;
		} else if (m_levelDesignList.getMin().getBegin() >= p_value) {
			return m_levelDesignList.getMin().getLevel() - 1;
		}

		return -1;

	}

	/**
	 * レベルラインに項目を追加します。
	 * 
	 * @param p_src
	 */
	public void addPoint(IndexPoint p_src) {

		// nullの場合
		if (p_src == null) {
			return;
		}

		// The level is stored as a double in a new IndexPoint, and add applies the line's
		// capacity.
		double value = getLevelByValue(p_src.getValue());
		IndexPoint p = new IndexPoint(p_src.getTag(), value);
		add(p);

	}

}
