/*
 * Checked exception that only carries a message.
 */
package jp.velsaza.apps.signalbox;

public class JavaCreateExeception extends Exception
{

    private static final long serialVersionUID = 1L;

    public JavaCreateExeception(String p_message)
    {
        super(p_message);
    }

}
