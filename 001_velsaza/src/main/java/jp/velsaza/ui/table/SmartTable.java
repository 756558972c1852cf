package jp.velsaza.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.MissingResourceException;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import jp.velsaza.common.UtilResource;

/**
 * 列設定から作成するテーブル。行ごとに色を設定できる。
 */
public class SmartTable extends JTable {

	private static final long serialVersionUID = 1L;

	/** 行の色設定 */
	private final RowSettingList m_rowSettingList;

	/**
	 * コンストラクタ
	 *
	 * @param p_columnList 列設定（列の順）
	 * @throws SmartTableException 見出しのリソースファイルがない
	 */
	public SmartTable(ArrayList<ColumnSetting> p_columnList) throws SmartTableException {
		// createModel is static because it runs inside the super call, before any field here is
		// set.
		super(createModel(p_columnList));
		m_rowSettingList = new RowSettingList();
		// Columns are read by index, so the user must not reorder them.
		getTableHeader().setReorderingAllowed(false);
		// Widths are set by position, so the list order is the column order.
		for (int i = 0; i < p_columnList.size(); i++) {
			getColumnModel().getColumn(i).setPreferredWidth(p_columnList.get(i).getWidth());
		}
	}

	/**
	 * 列設定からモデルを作成する。
	 */
	private static DefaultTableModel createModel(final ArrayList<ColumnSetting> p_columnList)
			throws SmartTableException {
		String[] headerList = new String[p_columnList.size()];
		for (int i = 0; i < p_columnList.size(); i++) {
			try {
				headerList[i] = UtilResource.getString(p_columnList.get(i).getResourceFileTitle(),
						p_columnList.get(i).getResourceKey());
			} catch (MissingResourceException e) {
				// One missing heading stops the whole table; only the message is kept.
				throw new SmartTableException(e.getMessage());
			}
		}
		return new DefaultTableModel(headerList, 0) {
			private static final long serialVersionUID = 1L;

			// Only CHECKBOX gets a class of its own (Boolean, for the check box editor); the other
			// columns stay Object so that edits are stored as the typed String.
			@Override
			public Class<?> getColumnClass(int p_column) {
				// The list is read on every call, so it must keep its order and size after
				// construction.
				if (p_columnList.get(p_column).getType() == NmTableColumnType.CHECKBOX) {
					return Boolean.class;
				}
				return Object.class;
			}
		};
	}

	/**
	 * モデルを取得する。
	 */
	public DefaultTableModel getDefaultTableModel() {
		return (DefaultTableModel) getModel();
	}

	/**
	 * 全ての行を消去する。行の色設定は残す。
	 */
	public void clear() {
		// Colour settings stay, so a setting for model row 3 applies to whatever row 3 holds next.
		getDefaultTableModel().setRowCount(0);
	}

	/**
	 * 行の色設定一覧を取得する。
	 */
	public RowSettingList getRowSettingList() {
		return m_rowSettingList;
	}

	/**
	 * 選択されていないセルを行の色設定で描く。
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer p_renderer, int p_row, int p_column) {
		Component returnValue = super.prepareRenderer(p_renderer, p_row, p_column);
		if (isCellSelected(p_row, p_column) == false) {
			// The renderer is shared by all rows and keeps the last colour set, so rows without
			// a setting are given the table's colours again.
			Color background = getBackground();
			Color foreground = getForeground();
			// The view row is mapped to the model row so colours follow their data through
			// sorting.
			RowSetting rowSetting = m_rowSettingList.get(convertRowIndexToModel(p_row));
			if (rowSetting != null) {
				if (rowSetting.getBackgroundColor() != null) {
					background = rowSetting.getBackgroundColor();
				}
				if (rowSetting.getForegroundColor() != null) {
					foreground = rowSetting.getForegroundColor();
				}
			}
			returnValue.setBackground(background);
			returnValue.setForeground(foreground);
		}
		return returnValue;
	}
}
