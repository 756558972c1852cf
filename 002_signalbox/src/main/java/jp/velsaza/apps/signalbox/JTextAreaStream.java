/*
 * OutputStream that collects written bytes and appends them to a text area only on flush, so
 * nothing appears until flush is called.
 */
package jp.velsaza.apps.signalbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JTextArea;

public class JTextAreaStream extends OutputStream
{

    private JTextArea m_view;
    private ByteArrayOutputStream m_buf;

    public JTextAreaStream(JTextArea p_view)
    {
        m_view=p_view;
        m_buf=new ByteArrayOutputStream();
    }
    
    /*
     * (非 Javadoc)
     * @see java.io.OutputStream#write(int)
     */
    @Override
    public void write(int p_byte) throws IOException
    {
        m_buf.write(p_byte);
    }

    /*
     * (非 Javadoc)
     * @see java.io.OutputStream#flush()
     */
    @Override
    public void flush() throws IOException
    {
        // toString() decodes the buffer with the platform default charset, and reset() empties it
        // so the next flush appends only new output.
        m_view.append(m_buf.toString());
        m_buf.reset();
        // Moves the caret to the start of the text after each append.
        m_view.setCaretPosition(0);
    }
}
