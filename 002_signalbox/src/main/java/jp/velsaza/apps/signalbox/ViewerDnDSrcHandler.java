/*
 * Serves as the drag source for a SmartTable of labels that are dragged onto a GraphPanelEx.
 * createTransferable takes the label in the first column of the selected row, and only while the
 * graph has no layer by that name. When the drag ends, exportDone checks whether such a layer now
 * exists. If it does, exportDone colors the matching table row to show how that layer is drawn.
 * Both ends read the layers of the shared graph panel, and exportDone also hides that panel's
 * sub-layer outline.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

import jp.velsaza.signal.IndexObject;
import jp.velsaza.ui.graph.GraphLayer;
import jp.velsaza.ui.graph.GraphPanelEx;
import jp.velsaza.ui.table.RowSetting;
import jp.velsaza.ui.table.SmartTable;

public class ViewerDnDSrcHandler extends TransferHandler{
    private static final long serialVersionUID = 1L;
    private GraphPanelEx m_graphPanel;
    public ViewerDnDSrcHandler(GraphPanelEx p_graphPanel) {
        this.m_graphPanel = p_graphPanel;
    }

    @Override
    protected Transferable createTransferable(JComponent p_table) {
        // The cast assumes this handler is installed only on a SmartTable; the label comes from
        // column 0 of the row selected when the drag starts.
        SmartTable l_table = (SmartTable) p_table;
        DefaultTableModel l_model = l_table.getDefaultTableModel();
        // With no selected row the index is -1; returning null starts no transfer, and exportDone
        // then gets a null Transferable.
        if(l_table.getSelectedRow() < 0)
            return null;
        String l_selectString = (String) l_model.getValueAt(l_table.getSelectedRow(), 0);
        if(this.m_graphPanel.getLayer(l_selectString) != null) // すでに描画されている場合無視
            return null;
        return new StringSelection(l_selectString);
    }
    @Override
    public boolean canImport(TransferSupport p_trans) {
        SmartTable l_table = (SmartTable) p_trans.getComponent();
        // Only drops of plain string data are accepted, and the table's cursor is switched to the
        // move-drop or no-drop cursor to match each answer.
        boolean l_returnValue = p_trans.isDrop() && p_trans.isDataFlavorSupported(DataFlavor.stringFlavor);
        l_table.setCursor(l_returnValue? DragSource.DefaultMoveDrop : DragSource.DefaultMoveNoDrop);
        return l_returnValue;
    }
    @Override
    public int getSourceActions(JComponent p_table) {
        // Only COPY is offered; exportDone never removes the dragged row either, it only recolors
        // it.
        return COPY;
    }

    @Override
    public boolean importData(TransferSupport p_trans) {
        // A drop back onto the table imports nothing: it only restores the default cursor and
        // reports success.
        SmartTable l_target = (SmartTable) p_trans.getComponent();
        l_target.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
    }

    @Override
    protected void exportDone(JComponent p_table, Transferable p_trans,int p_action) {
        // 処理キャンセルされた場合何もしない
        if(p_trans == null)
            return;
        SmartTable l_table = (SmartTable) p_table;
        try {
            String l_dndLabel = (String) p_trans.getTransferData(DataFlavor.stringFlavor);
            // createTransferable refuses labels that already have a layer, so a layer found here
            // was added while the drag was in progress.
            if(this.m_graphPanel.getLayer(l_dndLabel) == null)
                return; // すでに図では書いていない場合何もしない
            DefaultTableModel l_model = l_table.getDefaultTableModel();
            // Rows are scanned from the top, and only the first row whose column-0 label equals
            // the dragged one is recolored before the method returns.
            for (int i = 0; i < l_model.getRowCount(); i++) {
                String l_rowLabel = (String) l_table.getDefaultTableModel().getValueAt(i, 0);
                if(l_dndLabel.equals(l_rowLabel)) { // ドラッグ種別と一致した場合、色を変更する
                    RowSetting l_rowSettings = new RowSetting(i);
                    GraphLayer l_layer = this.m_graphPanel.getLayer(l_dndLabel);
                    // The main layer is shown white on black; otherwise the first paint source
                    // decides: a null entry gives black on white, and a present one gives white
                    // text on that source's own color.
                    IndexObject l_idx = l_layer.getPaintSrcList().get(0);
                    if(l_layer.isMainLayer()) {
                        l_rowSettings.setBackgroundColor(Color.BLACK);
                        l_rowSettings.setForegroundColor(Color.WHITE);
                    } else if(l_idx == null) {
                        l_rowSettings.setBackgroundColor(Color.WHITE);
                        l_rowSettings.setForegroundColor(Color.BLACK);
                    } else {
                        l_rowSettings.setBackgroundColor(l_idx.getColor());
                        l_rowSettings.setForegroundColor(Color.WHITE);
                    }
                    l_table.getRowSettingList().setRowSettins(l_rowSettings);
                    return;
                }
            }
        } catch (UnsupportedFlavorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path out of the try, including the early returns, so the cursor and
            // selection are reset after each finished drag. The sub-layer outline that the graph's
            // canImport drew is cleared here too: the graph's own exportDone never runs for a drop
            // that starts in this table, and a cancelled drag makes no drop that would clear it.
            l_table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            l_table.clearSelection();
            this.m_graphPanel.setShowSubLayerRect(false);
            this.m_graphPanel.repaint();
        }

    }

}
