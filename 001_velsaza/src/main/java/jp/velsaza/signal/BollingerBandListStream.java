/*
 * Stream node that hands an upstream index line to a Bollinger band list configured from four
 * genes: two period counts, a high sigma and a low sigma. Each notification passes the whole input
 * line to the list and then forwards the notification. The input port is registered with the
 * larger period count as its cost.
 */
package jp.velsaza.signal;

import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.framework.GeneListException;

@TypeIndexStream( "BollingerBandList" )
@InputComponentList( values = "@IndexLine" )
@GeneDefaultLabelList( values = { "pcountCenter", "pcountStdev", "sigmaHigh", "sigmaLow" } )
public class BollingerBandListStream extends IndexStream
{
	private static final long serialVersionUID = 1L;

	private final BollingerBandList m_bollingerBandList;

	// Genes are looked up by the labels the caller gives, not by position.
	public BollingerBandListStream( String p_label, GeneList p_geneList, String p_pcountCenterLabel, String p_pcountStdevLabel, String p_sigmaHighLabel, String p_sigmaLowLabel ) throws GeneListException
	{
		super( p_label, NmIcon.BOLLINGERBAND );

		Gene pcountCenterGene = p_geneList.getGene( p_pcountCenterLabel );
		Gene pcountStdevGene = p_geneList.getGene( p_pcountStdevLabel );
		Gene sigmaHighGene = p_geneList.getGene( p_sigmaHighLabel );
		Gene sigmaLowGene = p_geneList.getGene( p_sigmaLowLabel );

		int pcountCenter = pcountCenterGene.getIntValue();
		int pcountStdev = pcountStdevGene.getIntValue();
		double sigmaHigh = sigmaHighGene.getDoubleValue();
		double sigmaLow = sigmaLowGene.getDoubleValue();

		this.m_bollingerBandList = new BollingerBandList( pcountCenter, pcountStdev, sigmaHigh, sigmaLow );

		// The cost is the longer of the two periods: center 20 and stdev 25 give 25. An upstream
		// economizeMemory that sizes by destination max cost then keeps at least that many points.
		int cost = Math.max( pcountCenter, pcountStdev );

		this.getPortList().add( "@IndexLine", cost );
	}

	// Reads the genes by position in the order center, stdev, high sigma, low sigma, which matches
	// the default label list.
	public BollingerBandListStream( String p_label, GeneList p_geneList ) throws GeneListException
	{
		super( p_label, NmIcon.BOLLINGERBAND );

		int pcountCenter = 0;
		int pcountStdev = 0;
		double sigmaHigh = 0.0;
		double sigmaLow = 0.0;

		// With an empty gene list every parameter stays zero, so the band list gets zero periods
		// and the port cost is 0.
		if( p_geneList.size() > 0 )
		{
			Gene pcountCenterGene = p_geneList.getGene( 0 );
			Gene pcountStdevGene = p_geneList.getGene( 1 );
			Gene sigmaHighGene = p_geneList.getGene( 2 );
			Gene sigmaLowGene = p_geneList.getGene( 3 );

			pcountCenter = pcountCenterGene.getIntValue();
			pcountStdev = pcountStdevGene.getIntValue();
			sigmaHigh = sigmaHighGene.getDoubleValue();
			sigmaLow = sigmaLowGene.getDoubleValue();
		}

		this.m_bollingerBandList = new BollingerBandList( pcountCenter, pcountStdev, sigmaHigh, sigmaLow );

		int cost = Math.max( pcountCenter, pcountStdev );

		this.getPortList().add( "@IndexLine", cost );
	}

	@Override
	public boolean notifyIndexSub() throws IndexStreamException
	{
		IndexStreamPort port = this.getPortList().get("@IndexLine");

		if( port.getIndexStream().getValues() instanceof IndexLine == false )
			throw new IndexStreamException( "Instance Error" );

		// Unlike the line streams, this passes the whole input line rather than just its last
		// point, so the band list receives past points as well as the newest.
		this.m_bollingerBandList.addObject( (IndexLine) port.getIndexStream().getValues() );
		return this.notifyIndexNext();
	}

	@Override
	public BollingerBandList getValues()
	{
		return this.m_bollingerBandList;
    }

	@Override
    public BollingerBandList getViewValues()
    {
		return this.m_bollingerBandList;
    }

	@Override
	public void economizeMemory()
	{
		this.m_bollingerBandList.setCapacity( this.getDestinationMaxCost() );
	}

	@Override
	public void economizeMemory( int p_capacity )
	{
		// A smaller request is raised to the destination max cost: 10 against 25 gives 25.
		int capacity = Math.max( p_capacity, this.getDestinationMaxCost() );

		this.m_bollingerBandList.setCapacity( capacity );
	}
}
