/*
 * Swing table of parameter rows (label, value, optimize flag, min, max, step), read and written
 * through NmParamColumn instead of raw model indexes. Rows come from bare label names, from
 * addNewRow, or from a GeneList, whose numbers are formatted to each gene's scale. The class name
 * set on the table becomes part of the resource key for each row's tooltip.
 */
package jp.velsaza.apps.signalbox;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.MissingResourceException;

import jp.velsaza.common.UtilDouble;
import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;
import jp.velsaza.ui.table.ColumnSetting;
import jp.velsaza.ui.table.SmartTable;
import jp.velsaza.ui.table.SmartTableException;

public final class ParamTable extends SmartTable {
	private static final long serialVersionUID = 1L;
	private String m_className;

	public ParamTable(ArrayList<ColumnSetting> p_columnList) throws SmartTableException {
		super(p_columnList);
	}


	@Override
	public String getToolTipText(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		String abs = getAbstract(m_className, row);
		if (abs == null) {
			return null;
		}
		// Missing and empty descriptions both give no tooltip; any other text is wrapped in html
		// tags so Swing renders its markup.
		if (abs.equals("")) {
			return null;
		}
		return "<html>" + abs + "</html>";
	}

	private String getAbstract(String p_className, int p_row) {
		String returnValue = null;
		try {
			// For class "Foo" and row 2 the key is "parameter_abstract_Foo_2" in the
			// "rtl_abstract" bundle; a missing key is swallowed and yields null.
			returnValue = UtilSignalBox.getResource("rtl_abstract", "parameter_abstract_" + p_className + "_" + p_row);
		} catch (MissingResourceException e) {
		}
		return returnValue;
	}

	public void setClassName(String p_className) {
		m_className = p_className;
	}

	public String getClassName() {
		return m_className;
	}

	public void clearRow() {
		int selrow = this.getSelectedRow();
		if (selrow < 0) {
			return;
		}
		// Only the selected row loses min, max and step. Every other row is written back with the
		// values read through getValueAt(NmParamColumn), so its text cells come back trimmed of
		// surrounding whitespace.
		for (int i = 0; i < this.getRowCount(); i++) {
			String label =  (String) this.getValueAt(i, NmParamColumn.LABEL);
			String value =  (String) this.getValueAt(i, NmParamColumn.VALUE);
			String min =  (String) this.getValueAt(i, NmParamColumn.MIN);
			String max =  (String) this.getValueAt(i, NmParamColumn.MAX);
			String step =  (String) this.getValueAt(i, NmParamColumn.STEP);
			Boolean op = (Boolean) this.getValueAt(i, NmParamColumn.OPTIMIZE);
			if (i == selrow) {
				min = "";
				max = "";
				step = "";
			}
			this.setValueAt(label, i, NmParamColumn.LABEL);
			this.setValueAt(value, i, NmParamColumn.VALUE);
			this.setValueAt(min, i, NmParamColumn.MIN);
			this.setValueAt(max, i, NmParamColumn.MAX);
			this.setValueAt(step, i, NmParamColumn.STEP);
			this.setValueAt(op, i, NmParamColumn.OPTIMIZE);
		}

	}

	// Table column order: label, value, optimize, min, max, step
	public void setValueAt(Object p_value, int p_row, NmParamColumn p_column) {
		switch (p_column) {
			case LABEL: this.setValueAt(p_value, p_row, 0);break;
			case VALUE: this.setValueAt(p_value, p_row, 1);break;
			case MIN: this.setValueAt(p_value, p_row, 3);break;
			case MAX: this.setValueAt(p_value, p_row, 4);break;
			case STEP: this.setValueAt(p_value, p_row, 5);break;
			case OPTIMIZE: this.setValueAt(p_value, p_row, 2);break;
 			default: throw new RuntimeException();
		}
	}

	public Object getValueAt(int p_row, NmParamColumn p_column) {
		 switch (p_column) {
			// Text cells must hold non-null strings, since each is cast and trimmed; OPTIMIZE is
			// returned as stored, without a cast.
			case LABEL: return ((String) this.getValueAt(p_row, 0)).trim();
			case VALUE: return ((String) this.getValueAt(p_row, 1)).trim();
			case MIN: return ((String) this.getValueAt(p_row, 3)).trim();
			case MAX: return ((String) this.getValueAt(p_row, 4)).trim();
			case STEP: return ((String) this.getValueAt(p_row, 5)).trim();
			case OPTIMIZE: return this.getValueAt(p_row, 2);
 			default: throw new RuntimeException();
		 }
	}

	public void addNewRow() {
		// New rows start blank with optimize off, in the model order label, value, optimize, min,
		// max, step.
		Object s[] = { "", "", false, "", "", "" };
		this.getDefaultTableModel().addRow(s);
	}

	public void deleteSelectedRow() {
		// Only the first selected row is removed, even when several rows are selected.
		int[] SelectRows = this.getSelectedRows();
		if( SelectRows.length > 0 ){
			this.getDefaultTableModel().removeRow(SelectRows[0]);
		}
	}

	public void setLabels(String[] p_labelList) {
		for (String geneLabel : p_labelList) {
			Object s[] = { geneLabel, "", false, "", "", "" };
			this.getDefaultTableModel().addRow(s);
		}
	}

	public void setGeneValues(GeneList p_geneList) {
		try {
			// clear() runs first, then one row per gene is appended in list order.
			this.clear();
			for (int i = 0; i < p_geneList.size(); i++)  {
				Gene g = p_geneList.getGene(i);
				Object s[] = {	g.getLabel(),
								UtilDouble.format(g.getDoubleValue(), g.getScale()) ,
								g.isOptimize(),
								UtilDouble.format(g.getMin(), g.getScale()),
								UtilDouble.format(g.getMax(), g.getScale()),
								UtilDouble.format(g.getStep(), g.getScale())};
				this.getDefaultTableModel().addRow(s);
			}
		} catch (GeneListException e) {
			// A GeneListException is printed and rethrown as an unchecked exception with no
			// message or cause.
			e.printStackTrace();
			throw new RuntimeException();
		}
	}



}
