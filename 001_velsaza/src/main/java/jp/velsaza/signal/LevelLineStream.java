/*
 * Stream that turns the latest value of one upstream index line, read through the @IndexLine port,
 * into a level number. It builds contiguous bands from gene thresholds: band 0 runs from negative
 * infinity to the first threshold, and band i runs from threshold i-1 to threshold i. Each
 * notification appends one level point and notifies downstream. economizeMemory trims the held
 * points but keeps at least the largest downstream port cost.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream("LevelLine")
@InputComponentList(values = { "@IndexLine" })
@GeneDefaultLabelList(values = { "levelLabelList..." })
public class LevelLineStream extends IndexLineStream {

	private static final long serialVersionUID = 1L;

	/**
	 * レベルライン
	 */
	private final LevelLine m_levelLine;

	/**
	 * コンストラクタ
	 */
	public LevelLineStream(String p_label, GeneList p_geneList, String... p_levelLabelList) throws GeneListException {

		super(p_label, NmIcon.LEVEL);

		// ラベルリスト引数チェック
		if (p_levelLabelList == null) {
			throw new GeneListException("p_levelLabelList is null");
		}

		LevelDesignList levelDesignList = new LevelDesignList();
		int level = 0;
		double prevValue = 0;
		// E.g. labels whose genes hold 30 and 70 give bands (-inf,30] at level 0 and (30,70] at
		// level 1; a value of 80 then maps to level 2 and 20 maps to level 0.
		for (String levelLabel : p_levelLabelList) {

			Gene levelLabelGene = null;
			if (level == 0) {

				// Thresholds are used in argument order without sorting, so the bands are
				// contiguous only when the values ascend.
				levelLabelGene = p_geneList.getGene(levelLabel);
				levelDesignList
						.addLevelDesign(new LevelDesign(level, Double.NEGATIVE_INFINITY, levelLabelGene.getDoubleValue()));

			} else {

				levelLabelGene = p_geneList.getGene(levelLabel);
				levelDesignList.addLevelDesign(new LevelDesign(level, prevValue, levelLabelGene.getDoubleValue()));

			}

			level++;
			prevValue = levelLabelGene.getDoubleValue();

		}

		m_levelLine = new LevelLine();
		m_levelLine.setLevelDesignList(levelDesignList);

		// A cost of 1 means one upstream value is enough for notifyIndex to call notifyIndexSub.
		getPortList().add("@IndexLine", 1);

	}

	/**
	 * コンストラクタ
	 */
	public LevelLineStream(String p_label, GeneList p_geneList) throws GeneListException {

		super(p_label, NmIcon.LEVEL);

		LevelDesignList levelDesignList = new LevelDesignList();
		double prevValue = 0;
		// Same banding, but the thresholds come from every gene in the list by position, and the
		// loop index serves as the level.
		for (int i = 0; i < p_geneList.size(); i++) {

			Gene levelLabelGene = null;
			if (i == 0) {

				levelLabelGene = p_geneList.getGene(i);
				levelDesignList.addLevelDesign(new LevelDesign(i, Double.NEGATIVE_INFINITY, levelLabelGene.getDoubleValue()));

			} else {

				levelLabelGene = p_geneList.getGene(i);
				levelDesignList.addLevelDesign(new LevelDesign(i, prevValue, levelLabelGene.getDoubleValue()));

			}

			prevValue = levelLabelGene.getDoubleValue();

		}

		m_levelLine = new LevelLine();
		m_levelLine.setLevelDesignList(levelDesignList);

		getPortList().add("@IndexLine", 1);

	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException {

		// リストの取得
		IndexStreamPort port = getPortList().get("@IndexLine");
		// The upstream's value list must be an IndexLine; anything else is an error.
		if (!(port.getIndexStream().getValues() instanceof IndexLine)) {
			throw new IndexStreamException("Instance Error");
		}

		// Only the upstream's last point is converted, cast to IndexPoint.
		m_levelLine.addPoint((IndexPoint) port.getIndexStream().getValues().getLast());

		// 次の起点に通知
		return notifyIndexNext();

	}

	@Override
	public LevelLine getValues() {
		// Values and view values are the same LevelLine.
		return m_levelLine;
	}

	@Override
	public LevelLine getViewValues() {
		return m_levelLine;
	}

	@Override
	public void economizeMemory() {
		// Trims to the largest downstream port cost; setCapacity raises a cost of 0 to 1.
		m_levelLine.setCapacity(getDestinationMaxCost());
	}

	@Override
	public void economizeMemory(int p_capacity) {

		// 保持数の最大値の保持データを残す
		int capacity = Math.max(p_capacity, getDestinationMaxCost());
		m_levelLine.setCapacity(capacity);

	}

}
