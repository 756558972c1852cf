package jp.velsaza.apps.signalbox;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import jp.velsaza.ui.graph.GraphException;
import jp.velsaza.ui.graph.GraphPanel;

/**
 * ビューワーのドラッグアンドドロップ時のドロップ先ハンドラーを管理するクラス.
 */
public class ViewerDnDDestHandler extends TransferHandler{

	/**
	 * シリアル版数.
	 */
	private static final long serialVersionUID = 1L;
	
	@Override
	protected Transferable createTransferable(JComponent p_graphPanel) {
		// No data is exported from the panel; it only accepts drops.
		return null;
	}
	
	@Override
	public boolean canImport(TransferHandler.TransferSupport p_trans){
        // Only string drops are accepted, since the dropped text becomes a layer label.
        if ( !p_trans.isDrop() || !p_trans.isDataFlavorSupported(DataFlavor.stringFlavor)){
        	return false;
        }

        GraphPanel graphPanel = (GraphPanel)p_trans.getComponent();
        Point dropPoint = p_trans.getDropLocation().getDropPoint();        
        // A negative layer number means the point is not a valid drop target; a positive one shows
        // the sub-layer outline as feedback while dragging.
        int layerNo = graphPanel.getDropLayerNo(dropPoint);
        
        if(layerNo<0){
        	return false;
        }else if(layerNo>0){
        	graphPanel.preparePaint();            
        	graphPanel.setShowSubLayerRect(true);
        	graphPanel.repaint();
        }else{
        	graphPanel.preparePaint(); 
        	graphPanel.setShowSubLayerRect(false);
        	graphPanel.repaint();
        }
        
        return true;
	}
	
	@Override
	 public int getSourceActions(JComponent p_graphPanel) {
	  return COPY;
	}
	
	@Override
	public boolean importData(TransferHandler.TransferSupport p_trans){
		
		try {
	            // GraphPanelにドロップされたラベルをレイヤーとして追加する
	            GraphPanel graphPanel = (GraphPanel)p_trans.getComponent();
	            
	            String label = (String)p_trans.getTransferable().getTransferData(DataFlavor.stringFlavor);
	            
	            Point dropPoint = p_trans.getDropLocation().getDropPoint();        
	            
	            int layerNo = graphPanel.getDropLayerNo(dropPoint);
	            
	            // The label is added at the layer under the drop point; 5 is the number of
	            // divisions of the layer's ruler.
	            graphPanel.addLayer(label, layerNo, 5);
	            
	            // The drop ends the drag, so the sub-layer outline that canImport drew goes, whatever
	            // component the text came from.
	            graphPanel.setShowSubLayerRect(false);
	            graphPanel.preparePaint(); 
	            graphPanel.repaint();	            
	            
	            return true;
	    }catch(UnsupportedFlavorException e){
	            return false;
	    }catch (IOException e) {
	    		return false;
		}catch(GraphException e){
				return false;
		}
	}
	
	@Override
	protected void exportDone(JComponent p_graphPanel, Transferable p_trans, int p_action) {
		GraphPanel graphPanel = (GraphPanel)p_graphPanel;
		// Runs only for a drag started on the graph, which exports nothing; a drop clears the
		// sub-layer outline in importData, and a drag from a table that ends without one has it
		// cleared by ViewerDnDSrcHandler.
		graphPanel.setShowSubLayerRect(false);	
	}
}
