/*
 * Drives ParamTable through the same Swing calls that a user's edits cause, and reads the results
 * back as the node editor reads them. createTable builds the six typed columns.
 * createTableWithGene adds row 0 from a Gene, so each test starts with period 12 and a range of 5
 * to 20. One test checks that typed values, check box clicks, row clearing and deletion show up in
 * the model. The other checks that per-row colours survive a clear and refill.
 */
package jp.velsaza.apps.signalbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.ui.table.ColumnSetting;
import jp.velsaza.ui.table.NmTableColumnType;
import jp.velsaza.ui.table.RowSetting;
import jp.velsaza.ui.table.SmartTableException;

class ParamTableTest {

	/** The node editor's columns: label, value, optimize, min, max and step. */
	private static ParamTable createTable(String p_resourceFileTitle) throws SmartTableException {
		ArrayList<ColumnSetting> columnList = new ArrayList<ColumnSetting>();
		// The order of types sets the column indexes, and the test relies on it: editCellAt(1, 1)
		// gets a text field and editCellAt(1, 2) gets a check box.
		for (NmTableColumnType type : new NmTableColumnType[] { NmTableColumnType.STRING, NmTableColumnType.NUMERIC,
				NmTableColumnType.CHECKBOX, NmTableColumnType.NUMERIC, NmTableColumnType.NUMERIC, NmTableColumnType.NUMERIC }) {
			ColumnSetting column = new ColumnSetting();
			column.setType(type);
			column.setWidth(42);
			// Every column names the same bundle and key, and the test expects createTable to
			// throw SmartTableException when the bundle is no_such_bundle.
			column.setResourceFileTitle(p_resourceFileTitle);
			column.setResourceKey("param");
			columnList.add(column);
		}
		return new ParamTable(columnList);
	}

	private static ParamTable createTableWithGene() throws Exception {
		Gene gene = new Gene();
		gene.setLabel("period");
		// The whole-number values are expected back as "12" and "20", with no decimal point.
		gene.setDoubleValue(12);
		gene.setMin(5);
		gene.setMax(20);
		gene.setStep(1);
		GeneList geneList = new GeneList();
		geneList.add(gene);
		ParamTable returnValue = createTable("paramtable_test");
		returnValue.setGeneValues(geneList);
		return returnValue;
	}

	@Test
	void valuesTypedInComeOutAsTheNodeEditorReadsThem() throws Exception {
		ParamTable table = createTableWithGene();
		table.addNewRow();
		table.editCellAt(1, 1);
		((JTextField) table.getEditorComponent()).setText("3.5");
		// Ending the edit here is what commits "3.5" to row 1, the row that addNewRow appended
		// after the gene's row 0.
		table.getCellEditor().stopCellEditing();
		table.editCellAt(1, 2);
		// a click on the check box ends the edit itself
		((JCheckBox) table.getEditorComponent()).doClick();
		assertEquals("3.5", table.getValueAt(1, NmParamColumn.VALUE));
		assertEquals(Boolean.TRUE, table.getValueAt(1, NmParamColumn.OPTIMIZE));
		assertEquals("12", table.getValueAt(0, NmParamColumn.VALUE));
		assertEquals("20", table.getValueAt(0, NmParamColumn.MAX));

		// Shift+Enter empties the selected row's range, Del removes it
		table.changeSelection(0, 1, false, false);
		table.clearRow();
		assertEquals("", table.getValueAt(0, NmParamColumn.MIN));
		// clearRow kept row 0 and only emptied its range, so deleting it moves the typed row up to
		// index 0 and leaves one row.
		table.deleteSelectedRow();
		assertEquals("3.5", table.getValueAt(0, NmParamColumn.VALUE));
		assertEquals(1, table.getRowCount());

		assertThrows(SmartTableException.class, () -> createTable("no_such_bundle"));
	}

	@Test
	void refilledRowsKeepTheirColours() throws Exception {
		ParamTable table = createTableWithGene();
		RowSetting rowSetting = new RowSetting(0);
		rowSetting.setBackgroundColor(Color.BLUE);
		rowSetting.setForegroundColor(Color.WHITE);
		// The setting is registered before clear(), so row 0 showing blue after the refill means
		// clear kept the row settings.
		table.getRowSettingList().setRowSettins(rowSetting);
		table.clear();
		table.addNewRow();
		table.addNewRow();
		assertEquals(Color.BLUE, table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground());
		assertEquals(Color.WHITE, table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2).getForeground());
		// the shared renderer must not carry the colour over to a row without a setting
		assertEquals(table.getBackground(), table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getBackground());
		// Once row 0 is selected, the selection background is expected to take the place of the
		// row's own colour.
		table.changeSelection(0, 0, false, false);
		assertEquals(table.getSelectionBackground(), table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground());
	}
}
