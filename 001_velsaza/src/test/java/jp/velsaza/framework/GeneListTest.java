/*
 * Tests GeneList over two genes: one optimized with step 0.25 and scale 2, one fixed with step 5.
 * They check the status and string formats, that random values and mutants stay on each gene's
 * grid, that a fractional step still reaches its maximum, and how children and optimize lists are
 * built.
 */
package jp.velsaza.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class GeneListTest {

	private static Gene gene(String p_label, double p_value, double p_min, double p_max, double p_step, int p_scale, boolean p_optimize) {
		Gene returnValue = new Gene();
		returnValue.setLabel(p_label);
		returnValue.setDoubleValue(p_value);
		returnValue.setMin(p_min);
		returnValue.setMax(p_max);
		returnValue.setStep(p_step);
		returnValue.setScale(p_scale);
		returnValue.setOptimize(p_optimize);
		return returnValue;
	}

	private static GeneList list() throws GeneListException {
		GeneList returnValue = new GeneList();
		returnValue.add(gene("ratio@sma", 1.5, 1, 2, 0.25, 2, true));
		returnValue.add(gene("count@sma", 10, 5, 20, 5, 0, false));
		return returnValue;
	}

	@Test
	void statusListsTheGridAndMarksTheValue() throws GeneListException {
		// The status lists every grid value from min to max by step, formatted with the scale, and
		// puts the current value 1.50 in brackets.
		assertEquals("ratio@sma,optimize=true,1.00,1.25,(1.50),1.75,2.00", list().getGene(0).getStatus());
		assertEquals("ratio@sma=1.50,count@sma=10", list().toString());
	}

	@Test
	void randomValuesStayOnTheGrid() throws Exception {
		GeneList genes = list();
		for (int i = 0; i < 50; i++) {
			genes.initRandom();
			double ratio = genes.getGene(0).getDoubleValue();
			// ratio * 4 being a whole number means ratio is a multiple of the 0.25 step.
			assertTrue(ratio >= 1 && ratio <= 2 && ratio * 4 == Math.rint(ratio * 4), "ratio " + ratio);
			double count = genes.getGene(1).getDoubleValue();
			assertTrue(count >= 5 && count <= 20 && count % 5 == 0, "count " + count);

			GeneList mutant = genes.createMutant();
			assertNotSame(genes, mutant);
			int changed = 0;
			for (int j = 0; j < genes.size(); j++) {
				changed += genes.getGene(j).getDoubleValue() == mutant.getGene(j).getDoubleValue() ? 0 : 1;
			}
			// A mutant is expected to differ from its source in at most one gene.
			assertTrue(changed <= 1);
		}
	}

	@Test
	void randomValuesReachTheMaximumOnAFractionalStep() throws GeneListException {
		GeneList genes = new GeneList();
		genes.add(gene("rate@sma", 0.1, 0.1, 0.3, 0.1, 1, true));
		boolean reachedMax = false;
		for (int i = 0; i < 300; i++) {
			genes.initRandom();
			double rate = genes.getGene(0).getDoubleValue();
			// These are exact comparisons: 0.1 + 0.1 + 0.1 in double is not 0.3, so values built
			// by repeated adding would fail here; 300 draws make missing the top value very
			// unlikely.
			assertTrue(rate == 0.1 || rate == 0.2 || rate == 0.3, "rate " + rate);
			reachedMax |= rate == 0.3;
		}
		assertTrue(reachedMax);
	}

	@Test
	void childTakesGenesByTheHeredityRateAndOptimizeListKeepsFlaggedGenes() throws GeneListException {
		GeneList mother = list();
		GeneList father = list();
		father.getGene(0).setDoubleValue(2);
		// Heredity rate 1 takes the father's gene (2) and rate 0 keeps the mother's (1.5).
		assertEquals(2, mother.createChild(father, 1).getGene(0).getDoubleValue());
		assertEquals(1.5, mother.createChild(father, 0).getGene(0).getDoubleValue());

		GeneList optimize = mother.createOptimizeGeneList();
		assertEquals("ratio@sma", optimize.getLabelsString());
		// The optimize list holds only the flagged gene, as a separate object rather than the same
		// one.
		assertNotSame(mother.getGene(0), optimize.getGene(0));
	}
}
