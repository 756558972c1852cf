/*
 * Applet that shows a single edit button which opens the editor. A click schedules work on the
 * Swing event queue: it reads the sessionid, configurl and designurl parameters, fetches both XML
 * documents over HTTP with the session cookie, turns them into a Config and a Design, and passes
 * them to Editor.createApplet. The config is fetched first, so if it fails the design is never
 * requested, and any HTTP, cookie or I/O failure is only printed and no editor opens.
 */
package jp.velsaza.apps.signalbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.velsaza.common.Location;
import jp.velsaza.framework.Gene;
import jp.velsaza.framework.GeneList;
import jp.velsaza.net.CookieException;
import jp.velsaza.net.HttpHeader;
import jp.velsaza.net.HttpHeaderList;
import jp.velsaza.net.HttpRecvException;
import jp.velsaza.net.HttpSendException;
import jp.velsaza.net.Web;
import jp.velsaza.signal.NmSignal;
import jp.velsaza.signal.NmViewType;
import jp.velsaza.xml.UtilXml;

public class Launcher extends JApplet
{
    private static final long serialVersionUID = 1L;

    /**
     * The classes that the server's Config and Design are made of: the XML may name no other.
     */
    private static final Class<?>[] XML_CLASSES = { Config.class, ViewerConfig.class, Location.class, Color.class,
            Design.class, Node.class, NodeInput.class, NodeOutput.class, Port.class, Relation.class, GeneList.class,
            Gene.class, NmNodeType.class, NmViewType.class, NmSignal.class, Point.class, Dimension.class };
    
    private JPanel jContentPane = null;
    private JButton jbShowEditor = null;

    /**
     * This method initializes jbShowEditor	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getJbShowEditor()
    {
        if (jbShowEditor == null)
        {
            jbShowEditor = new JButton();
            jbShowEditor.setText("編集");
            jbShowEditor.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    evShowEditor();
                }
            });
        }
        return jbShowEditor;
    }

    /*
     * (非 Javadoc)
     * @see java.applet.Applet#init()
     */
    @Override
    public void init()
    {
        // Sizes the applet to fit the one button placed by getJContentPane.
        setSize(130, 26);
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane()
    {
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.setPreferredSize(new Dimension(18, 26));
            jContentPane.add(getJbShowEditor(), BorderLayout.CENTER);
        }
        return jContentPane;
    }
    
    private void evShowEditor()
    {
        // The network fetch and editor start run later on the event queue rather than inside the
        // button handler itself.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    String sessionid=getParameter("sessionid");
                    // The casts assume each URL returns the matching root object; another of the
                    // listed classes at the root would throw a ClassCastException, which none of
                    // these catch blocks handle.
                    Config config=(Config)getXML(getParameter("configurl"),sessionid);
                    Design design=(Design)getXML(getParameter("designurl"),sessionid);
                    
                    Editor.createApplet(config,design);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                catch (HttpSendException e)
                {
                    e.printStackTrace();
                }
                catch (HttpRecvException e)
                {
                    e.printStackTrace();
                }
                catch (CookieException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Package-visible helper that sends the session id as a JSESSIONID cookie, so an id "abc"
     * produces the header "Cookie: JSESSIONID=abc". The response body is read as a UTF-8 string
     * and converted into an object, using only the classes listed in XML_CLASSES.
     */
    static Object getXML(String p_url,String p_sessionid) throws HttpSendException, HttpRecvException, CookieException, IOException
    {
        HttpHeaderList hl=new HttpHeaderList();
        hl.add(new HttpHeader("Cookie","JSESSIONID="+p_sessionid));
        Web w=new Web("UTF-8");
        String ret=w.go(p_url,hl);

        return UtilXml.convStringToObject(ret, "UTF-8", XML_CLASSES);
    }
}
