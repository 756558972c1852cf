/*
 * A checked exception that carries only a message string.
 */
package jp.velsaza.signal;

public class CalcException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CalcException( String p_message )
	{
		super( p_message );
	}
}
