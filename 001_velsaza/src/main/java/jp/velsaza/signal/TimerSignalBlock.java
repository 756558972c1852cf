/*
 * Holds back its output signal until a set number of minutes has passed since a LONG or SHORT
 * input. Two tags form its state: m_beginTimeTag set means a timer is running, and m_endTimeTag
 * set as well means it has fired. Each call of getJudgmentResultSub moves through idle, running
 * and fired. It returns NOSIGNAL until the timer fires, and the output signal for as long as the
 * input tag stays at the firing tag.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

// -------------------------------------------------------------------
/**
 * 指定された時間経過後に売買信号を発行する、タイマーシグナルブロックです。
 */
@TypeSignalBlock
@EnabledDefaultSignal
@EnabledOutputSignal
@GeneDefaultLabelList(values="timerMinute")
@InputComponentList(values="any@Signal")
public class TimerSignalBlock extends EventSignalBlock {

    private static final long serialVersionUID = 1L;

    private Tag m_beginTimeTag = null;      //  タイマーの開始タグ
    private Tag m_endTimeTag = null;        //  タイマーの終了タグ
    /**
     * Minutes are compared as seconds, so 5 becomes a 300-second threshold. A value of 0 fires on
     * the first call after the start, because a difference of 0 already meets it.
     */
    private int m_timerMinute;              //  タイマーの経過時間「分」

    // ------------------------------------------------------------------
    /**
     * コンストラクタ
     */
    public TimerSignalBlock(String pLabel,
                            int pPriority,
                            NmSignal pOutputSignal,
                            GeneList pGeneList,
                            String pTimerMinuteLabel)
        throws GeneListException {

        super(pLabel, pPriority, pOutputSignal);

        //  タイマーの経過時間を設定する
        m_timerMinute = pGeneList.getGene(pTimerMinuteLabel).getIntValue();
    }

    // ------------------------------------------------------------------
    /**
     * コンストラクタ
     */
    public TimerSignalBlock(String pLabel,
            int pPriority,
            NmSignal pOutputSignal,
            GeneList pGeneList)
        throws GeneListException {

        super(pLabel, pPriority, pOutputSignal);

        //  タイマーの経過時間を設定する
        if (pGeneList.size() > 0) {
            // Without a label, the first gene is taken as the minutes, and an empty gene list
            // leaves a 0-minute timer.
            m_timerMinute = pGeneList.getGene(0)
                    .getIntValue();
        } else {
            m_timerMinute = 0;
        }
    }

    // ------------------------------------------------------------------
    /**
     *  タイマーシグナルブロックのサブ判定処理を行います。
     *
     *  <p>
     *  入力信号がLONGまたはSHORTのときタイマーを開始し、
     *  指定の経過時間が経った時点で出力信号を返します。
     */
    protected JudgmentResult getJudgmentResultSub()
            throws IndexStreamException {

        //  入力シグナルを判定する
        //  The inputs are judged before getInputTag reads their newest tag, as SignalBlock does.
        JudgmentResult inputSignal = super.getJudgmentResultSub();

        //  入力シグナルのタグを取得する
        Tag inputTag = getInputTag();

        //  初回実行時などは入力のタグがNullになることがある
        if (inputTag == null) {
            return null;
        }

        //  入力タグをセットする
        JudgmentResult returnValue = new JudgmentResult(inputTag, NmSignal.NOSIGNAL);

        //  タイマー終了後に入力タグが進んだらタイマーをリセットする
        if (m_beginTimeTag != null) {
            if (m_endTimeTag != null) {
                // Once the input tag has moved past the firing tag, both tags clear in this same
                // call, so the block below can start a new timer on that very input.
                if (m_endTimeTag.calcTimeDifference(inputTag) > 0) {
                    m_beginTimeTag = null;
                    m_endTimeTag = null;
                }
            }
        }

        //  現在タイマーが進行しているかチェックする
        if (m_beginTimeTag == null) {

            //  進行していない場合、タイマースタートの信号が入っているかチェックする
            // Only LONG or SHORT input starts the timer; any other signal leaves it idle.
            if (inputSignal.getSignal() == NmSignal.LONG
                || inputSignal.getSignal() == NmSignal.SHORT) {
                //  タイマーを開始する
                m_beginTimeTag = inputTag;
            }

        } else {
            //  タイマーが進行中
            //  終了しているかチェック
            if (m_endTimeTag == null) {
                // With 5 minutes, a start at 09:00 gives nothing at 09:04 (240 s), fires at 09:05
                // (300 s), keeps firing while the tag stays 09:05 and resets at 09:06.
                if (m_beginTimeTag.calcTimeDifference(inputTag) >= m_timerMinute * 60) {
                    //  時間が経過したのでタイマー終了登録
                    m_endTimeTag = inputTag;
                    //  値に売買信号を返す
                    returnValue = new JudgmentResult(inputTag, getOutputSignal());
                }
            } else {
                //  時間および信号を返す
                returnValue = new JudgmentResult(inputTag, getOutputSignal());
            }
        }

        return returnValue;
    }
}
