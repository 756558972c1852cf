/*
 * Judges SignalBlock, CountDownSignalBlock and TimerSignalBlock with SimpleSignal inputs whose
 * results the test sets by hand. The last test judges them instead through rise and fall signals
 * fed by ICurrent. Each judge call sets every input's result at one time tag and then asks the
 * block, so each call is one judging step. The count-down and timer blocks keep state from step to
 * step, so the order of calls within a test matters.
 */
package jp.velsaza.signal;

import static jp.velsaza.signal.Box.enter;
import static jp.velsaza.signal.Box.genes;
import static jp.velsaza.signal.Box.link;
import static jp.velsaza.signal.Box.tag;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Signal blocks judged as Trader judges OResult, with inputs whose signals the test sets.
 */
class SignalBlockTest {

	/**
	 * Creates a SimpleSignal labelled "in" with the given priority and registers it as an input of
	 * the block, in call order.
	 */
	private static SimpleSignal input(SignalBlock p_block, int p_priority) {
		SimpleSignal returnValue = new SimpleSignal("in", p_priority);
		p_block.addInputSignal(returnValue);
		return returnValue;
	}

	/** Sets the inputs' signals at the time given, then judges the block. */
	private static NmSignal judge(SignalBlock p_block, String p_time, SimpleSignal[] p_inputs, NmSignal... p_signals)
			throws IndexStreamException {
		// p_signals pairs with p_inputs by index, so it needs at least as many entries.
		for (int i = 0; i < p_inputs.length; i++) {
			p_inputs[i].setJudgmentResult(new JudgmentResult(tag(p_time), p_signals[i]));
		}
		return p_block.getJudgmentResult().getSignal();
	}

	@Test
	void strongestSignalWinsWhenItAndTheNeutralsReachOneHundred() throws Exception {
		// The four priorities total 30 + 30 + 40 + 40 = 140.
		SignalBlock block = new SignalBlock("OResult", 0);
		block.setDefaultSignal(NmSignal.NOSIGNAL);
		SimpleSignal[] in = { input(block, 30), input(block, 30), input(block, 40), input(block, 40) };

		// LONG has 60, and adding the NEUTRAL 40 reaches 100, so LONG wins over SHORT's 40.
		assertEquals(NmSignal.LONG, judge(block, "09:00", in, NmSignal.LONG, NmSignal.LONG, NmSignal.NEUTRAL, NmSignal.SHORT));
		// LONG's 60 has no neutral input to add, so it stays under 100 and the default NOSIGNAL
		// comes out.
		assertEquals(NmSignal.NOSIGNAL, judge(block, "09:01", in, NmSignal.LONG, NmSignal.LONG, NmSignal.SHORT, NmSignal.NOSIGNAL));
		// Neutrals alone decide nothing, and equal totals favour ESCAPE.
		assertEquals(NmSignal.NOSIGNAL, judge(block, "09:02", in, NmSignal.NEUTRAL, NmSignal.NEUTRAL, NmSignal.NEUTRAL, NmSignal.NOSIGNAL));
		// ESCAPE 30 and SUB 30 each reach 30 + 80 neutral = 110; with the totals equal, ESCAPE is
		// chosen.
		assertEquals(NmSignal.ESCAPE, judge(block, "09:03", in, NmSignal.ESCAPE, NmSignal.SUB, NmSignal.NEUTRAL, NmSignal.NEUTRAL));
		// The totals are the same with the inputs swapped, so the tie does not depend on input
		// position.
		assertEquals(NmSignal.ESCAPE, judge(block, "09:04", in, NmSignal.ADD, NmSignal.ESCAPE, NmSignal.NEUTRAL, NmSignal.NEUTRAL));
	}

	@Test
	void countDownEmitsAfterItsCountAndRestartsOnAReversal() throws Exception {
		// This block emits ESCAPE once two inputs have followed the signal that started it.
		CountDownSignalBlock block = new CountDownSignalBlock("cd", 0, NmSignal.ESCAPE, genes("count@cd", 2), "count@cd");
		SimpleSignal[] in = { input(block, 100) };

		StringBuilder out = new StringBuilder();
		// LONG starts the count and NOSIGNAL counts one. SHORT then restarts the count, and two
		// NOSIGNALs reach 2, so ESCAPE comes out on the fifth step.
		NmSignal[] signals = { NmSignal.LONG, NmSignal.NOSIGNAL, NmSignal.SHORT, NmSignal.NOSIGNAL, NmSignal.NOSIGNAL };
		for (int i = 0; i < signals.length; i++) {
			out.append(judge(block, "09:0" + i, in, signals[i])).append(' ');
		}
		assertEquals("NOSIGNAL NOSIGNAL NOSIGNAL NOSIGNAL ESCAPE ", out.toString());

		CountDownSignalBlock escape = new CountDownSignalBlock("cd", 0, NmSignal.SHORT, genes("count@cd", 5), "count@cd");
		in[0] = input(escape, 100);
		judge(escape, "09:00", in, NmSignal.LONG);
		// An ESCAPE input after LONG gives SHORT at once, well before five inputs have passed.
		assertEquals(NmSignal.SHORT, judge(escape, "09:01", in, NmSignal.ESCAPE));
	}

	@Test
	void timerEmitsOnceItsMinutesHavePassed() throws Exception {
		TimerSignalBlock block = new TimerSignalBlock("tm", 0, NmSignal.ESCAPE, genes("timerMinute@tm", 5), "timerMinute@tm");
		SimpleSignal[] in = { input(block, 100) };

		StringBuilder out = new StringBuilder();
		// SHORT at 09:00 starts the timer. At 09:04 only four minutes have passed; at 09:05 five
		// have, so the timer fires ESCAPE.
		String[] times = { "09:00", "09:04", "09:05", "09:06" };
		NmSignal[] signals = { NmSignal.SHORT, NmSignal.NOSIGNAL, NmSignal.NOSIGNAL, NmSignal.NOSIGNAL };
		for (int i = 0; i < times.length; i++) {
			out.append(judge(block, times[i], in, signals[i])).append(' ');
		}
		// The next input after it fired resets the timer.
		assertEquals("NOSIGNAL NOSIGNAL ESCAPE NOSIGNAL ", out.toString());
	}

	@Test
	void countDownAndTimerJudgeTheSignalStreamsThatFeedThem() throws Exception {
		SimpleLineStream current = new SimpleLineStream("ICurrent");
		RiseSignal rise = new RiseSignal("rise", 100, NmSignal.LONG);
		FallSignal fall = new FallSignal("fall", 100, NmSignal.SHORT);
		// Both blocks carry priority 100 into OResult.
		CountDownSignalBlock countDown = new CountDownSignalBlock("cd", 100, NmSignal.LONG, genes("count@cd", 2), "count@cd");
		TimerSignalBlock timer = new TimerSignalBlock("tm", 100, NmSignal.SHORT, genes("timerMinute@tm", 2), "timerMinute@tm");
		SignalBlock result = new SignalBlock("OResult", 0);
		link(current, null, rise.getPortList(), "@IndexLine");
		link(current, null, fall.getPortList(), "@IndexLine");
		countDown.addInputSignal(rise);
		timer.addInputSignal(fall);
		result.addInputSignal(countDown);
		result.addInputSignal(timer);

		// Only OResult is judged, as Trader judges it; each block judges the signal stream it holds.
		StringBuilder judged = new StringBuilder();
		// The rise at 2 starts the count-down, and 3 and the repeated 3 are its first and second
		// inputs, so LONG appears on the fourth price and stays. The fall at the fifth price
		// starts the timer, and the seventh price, two minutes later, shows SHORT.
		for (double v : new double[] { 1, 2, 3, 3, 2, 2, 3 }) {
			if (enter(current, v).equals("T")) {
				// Judging OResult is what makes the two blocks judge; their last results are read
				// only after that.
				result.getJudgmentResult();
				// Each T adds two entries, the count-down's and then the timer's. The first pair
				// is "- -" because neither block has a last result after the first price.
				for (Signal block : new Signal[] { countDown, timer }) {
					judged.append(block.getLastJudgmentResult() == null ? "-" : block.getLastJudgmentResult().getSignal()).append(' ');
				}
			}
		}
		// The countdown emits from the second input after the rise that starts it, and the timer two
		// minutes after the fall at 09:04.
		assertEquals("- - NOSIGNAL NOSIGNAL NOSIGNAL NOSIGNAL LONG NOSIGNAL LONG NOSIGNAL LONG NOSIGNAL LONG SHORT ",
				judged.toString());
	}
}
