/*
 * Stream node that reads the DmiList from the "@DmiList" port on each notification and appends the
 * list's newest Dmi to a DxLine as one DX point. It then notifies downstream. Memory is capped the
 * same way as in the other streams.
 */
package jp.velsaza.signal;

@TypeIndexStream("DxLine")
@InputComponentList(values = { "@DmiList" })
public class DxLineStream extends IndexLineStream {

	private static final long serialVersionUID = 1L;

	private final DxLine m_dxLine;
	
	public DxLineStream(String p_label) {
		super(p_label, NmIcon.FILTER);

		m_dxLine = new DxLine();
		
		// The port count is 1 because only the last Dmi is read.
		getPortList().add("@DmiList", 1);
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException {
		IndexStreamPort port = getPortList().get("@DmiList");
		if ((port.getIndexStream().getValues() instanceof DmiList) == false) {
			throw new IndexStreamException("Instance Error");
		}
		m_dxLine.addPoint((Dmi)port.getIndexStream().getValues().getLast());
		
		return notifyIndexNext();
	}

	@Override
	public DxLine getValues() {
		return m_dxLine;
	}

	@Override
	public DxLine getViewValues() {
		return m_dxLine;
	}

	@Override
	public void economizeMemory() {
		m_dxLine.setCapacity(getDestinationMaxCost());
	}
	
	@Override
	public void economizeMemory(int p_capacity) {
		int capacity = Math.max(p_capacity, getDestinationMaxCost());
		
		m_dxLine.setCapacity(capacity);
	}

}
