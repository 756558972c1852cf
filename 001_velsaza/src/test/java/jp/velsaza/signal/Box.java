package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

/**
 * What the tests share with a generated SignalBox: gene lists, tags on 2024-01-05 and the wiring
 * lines.
 */
final class Box {

	private Box() {
	}

	/** Labels and values, in turns. */
	static GeneList genes(Object... p_labelValues) throws GeneListException {
		GeneList returnValue = new GeneList();
		// Arguments go in pairs; an odd count throws on the missing value.
		for (int i = 0; i < p_labelValues.length; i += 2) {
			Gene gene = new Gene();
			gene.setLabel((String) p_labelValues[i]);
			gene.setScale(3);
			gene.setDoubleValue(((Number) p_labelValues[i + 1]).doubleValue());
			returnValue.add(gene);
		}
		return returnValue;
	}

	static Tag tag(String p_time) {
		return new Tag("20240105 " + p_time);
	}

	/** Wires as the generated init() does; a null target is a signal stream's port. */
	static void link(IndexStream p_from, IndexStream p_to, IndexStreamPortList p_ports, String p_port) {
		p_from.addDestination(p_to, p_ports.get(p_port));
	}

	/** Enters the values a minute apart from 09:00, as Trader does, and gives each enter() result. */
	static String enter(SimpleLineStream p_current, double... p_values) throws IndexStreamException {
		StringBuilder returnValue = new StringBuilder();
		for (double v : p_values) {
			// The time follows the number of values already entered: after 61 values the next is
			// 10:01.
			String time = String.format("%02d:%02d", 9 + p_current.getValues().size() / 60, p_current.getValues().size() % 60);
			// 'T' for each point that enter() reports true for, 'F' otherwise.
			returnValue.append(p_current.enter(new IndexPoint(tag(time), v)) ? 'T' : 'F');
		}
		return returnValue.toString();
	}

	static double[] values(IndexObjectList<?> p_line) {
		// Only for lines of IndexPoint; any other element throws ClassCastException.
		return p_line.getObjectList().stream().mapToDouble(p -> ((IndexPoint) p).getValue()).toArray();
	}
}
