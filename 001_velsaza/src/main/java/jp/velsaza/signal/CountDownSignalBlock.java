package jp.velsaza.signal;

import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

/**
 * Signal block that emits its output signal once a count of inputs has passed
 * after a LONG/SHORT trigger signal, or at once on an ESCAPE signal.
 *
 */
@TypeSignalBlock
@EnabledDefaultSignal
@EnabledOutputSignal
@GeneDefaultLabelList(values = "count")
@InputComponentList(values = { "any@Signal" })
public class CountDownSignalBlock extends EventSignalBlock {
  //====================================================================================================
  // Constants
  //
  private static final long serialVersionUID = 1L;

  //====================================================================================================
  // Properties
  //
  private final int m_initialCount; // 初期値

  // Inputs still remaining before the output signal is emitted.
  private int m_currentCount; // カウント

  // The LONG or SHORT signal that started the countdown. A reversal replaces it.
  private NmSignal m_triggerSignal; // トリガーシグナル

  // Once set true it is never reset here, so after the first trigger the block keeps counting.
  private boolean m_active; // 活性状態

  //====================================================================================================
  // Constructors
  //

  /**
   * Constructs the CountDownSignalBlock Object.
   *
   * @param p_label This core label.
   */
  public CountDownSignalBlock(final String p_label, final int p_priority, final NmSignal p_outputSignal,
      final GeneList p_geneList, final String p_countLabel) throws GeneListException {
    super(p_label, p_priority, p_outputSignal);

    // The count gene is found by its label.
    m_initialCount = p_geneList.getGene(p_countLabel).getIntValue();

    m_triggerSignal = NmSignal.NOSIGNAL;
    m_active = false;
  }

  /**
   * Constructs the CountDownSignalBlock Object.
   *
   * @param p_label This core label.
   */
  public CountDownSignalBlock(final String p_label, final int p_priority, final NmSignal p_outputSignal,
      final GeneList p_geneList) throws GeneListException {
    super(p_label, p_priority, p_outputSignal);

    if (p_geneList.size() > 0) {
      m_initialCount = p_geneList.getGene(0).getIntValue();
    } else {
      // With no gene, the count is 0, so the output fires on the first input after the trigger.
      m_initialCount = 0;
    }

    m_triggerSignal = NmSignal.NOSIGNAL;
    m_active = false;
  }

  //====================================================================================================
  // Protected Methods
  //

  /**
   * Get Judgment value.
   *
   * @return Judgment value.
   */
  @Override
  protected JudgmentResult getJudgmentResultSub() throws IndexStreamException {
    // シグナルを取得
    // The inputs are judged before getInputTag reads their newest tag, as SignalBlock does.
    JudgmentResult inputSignal = super.getJudgmentResultSub();

    // 最新の位置
    Tag inputTag = getInputTag();

    if (inputTag == null) {
      return null;
    }

    // A repeated query for the same tag returns the cached result, so the countdown is not
    // advanced twice.
    if ((getLastJudgmentResult() != null) &&
        inputTag.equals(getLastJudgmentResult().getTag())) {
      return getLastJudgmentResult();
    }

    // 戻り値
    JudgmentResult returnValue = new JudgmentResult(inputTag, NmSignal.NOSIGNAL);

    if (m_active) { // 活性状態の場合

      // A reversal restarts the countdown without emitting.
      if (((m_triggerSignal == NmSignal.LONG) && (inputSignal.getSignal() == NmSignal.SHORT)) ||
          ((m_triggerSignal == NmSignal.SHORT) && (inputSignal.getSignal() == NmSignal.LONG))) { // 逆シグナルの場合

        m_currentCount = m_initialCount; // 初期化
        m_triggerSignal = inputSignal.getSignal(); // 逆シグナルで上書き

      } else if (inputSignal.getSignal() == NmSignal.ESCAPE) { // 離脱シグナルの場合

        m_currentCount = 0; // 初期化
        returnValue = new JudgmentResult(inputTag, this.getOutputSignal()); // 強制的にシグナルを上書き

      } else {

        // The count is never driven below zero.
        if (m_currentCount > 0) {
          --m_currentCount; // 本数カウントを進める
        }

        // Once the count reaches zero, every later non-reversal input emits the output signal
        // again.
        if (m_currentCount <= 0) { // 本数に達した場合
          m_currentCount = 0;
          returnValue = new JudgmentResult(inputTag, this.getOutputSignal()); // 出力シグナルを返す
        }
      }
    } else { // 不活性状態の場合

      // The triggering input itself only starts the count and emits nothing. With a count of 3,
      // the output appears on the third input after the trigger.
      if ((inputSignal.getSignal() == NmSignal.LONG) || (inputSignal.getSignal() == NmSignal.SHORT)) { // シグナルが有効の場合

        m_active = true; // 活性状態にする
        m_currentCount = m_initialCount; // 初期化
        m_triggerSignal = inputSignal.getSignal(); // 有効シグナルに上書き
      }
    }

    return returnValue;
  }
}
