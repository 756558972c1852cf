/*
 * Lets the user pick one trading date from a single-selection list of selectable dates. Each date
 * string gets " 00:00" appended and is parsed as a Tag, and the list shows the resulting formatted
 * date. Choosing an entry stores it with every '/' removed and hides the dialog, so the caller
 * fills the list with setTradigDateList, shows the dialog and then reads getResult.
 */
package jp.velsaza.apps.signalbox;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.velsaza.common.UtilResource;
import jp.velsaza.signal.Tag;
import jp.velsaza.signal.TagFormatException;

/**
 * 取引日選択画面 
 *
 */
public class TradingDateSelectDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	private JList<String> jlTradingDateList;
	/**
	 * Null until an entry is selected, and again whenever the selection becomes empty.
	 */
	private String	m_result;

	/**
	 * コンストラクタ
	 */
	public TradingDateSelectDialog(Frame p_parent) {
		super(p_parent);
		setBounds(100, 100, 121, 369);
		getContentPane().setLayout(new BorderLayout());
		
		JScrollPane jspTradingDateList = new JScrollPane();
		// Horizontal scrolling is turned off; the vertical bar always shows.
		jspTradingDateList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jspTradingDateList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		getContentPane().add(jspTradingDateList, BorderLayout.CENTER);
		
		jlTradingDateList = new JList<String>();
		// Monospaced, so the formatted dates line up in the list.
		jlTradingDateList.setFont(new Font("Monospaced", Font.PLAIN, 13));
		jlTradingDateList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Fires on every selection change, so a single click closes the dialog.
				evSelected();
			}
		});
		jlTradingDateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jspTradingDateList.setViewportView(jlTradingDateList);
		
		// ラベル初期化
		setTitle(UtilResource.getString("sbox_label", "sboxviewer_selectdate"));
	}
	
	/**
	 * 選択
	 */
	private void evSelected() {
		// With no selection this stores null and the dialog stays open.
		m_result = jlTradingDateList.getSelectedValue();
		if(m_result != null) {
			// Strips '/' from the displayed text to give the stored result.
			m_result = m_result.replace("/", "");
			setVisible(false);
		}
	}
	
	/**
	 * 選択可能日付リストを設定
	 * @param p_tradingDateList 設定される選択可能日付リスト
	 */
	public void setTradigDateList(ArrayList<String> p_tradingDateList) {
		try {
			DefaultListModel<String> listModel = new DefaultListModel<String>();
			for(String tradingDate: p_tradingDateList) {
				// A date that fails to parse ends the loop before setModel, leaving the previous
				// list shown.
				listModel.addElement(Tag.create(tradingDate + " 00:00").getFormattedDate());
			}
			jlTradingDateList.setModel(listModel);
		}
		catch(TagFormatException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 選択されている日付を取得する
	 * @return 選択されている日付
	 */
	public String getResult() {
		// Returns the last selection, which persists if the dialog is shown again without a new
		// choice.
		return m_result;
	}
}
