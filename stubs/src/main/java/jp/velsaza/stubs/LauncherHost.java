/*
 * STAND-IN: an example host for the Launcher applet, doing the part a browser did (no browser runs
 * applets any more): it gives the applet its three parameters, calls init and shows it in a frame.
 */
package jp.velsaza.stubs;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.velsaza.apps.signalbox.Launcher;

/**
 * The applet's stub: it answers getParameter from the command line.
 */
@SuppressWarnings("removal")
public class LauncherHost implements AppletStub {

	private final HashMap<String, String> m_parameterTable = new HashMap<String, String>();

	private LauncherHost(String p_sessionId, String p_configUrl, String p_designUrl) {
		m_parameterTable.put("sessionid", p_sessionId);
		m_parameterTable.put("configurl", p_configUrl);
		m_parameterTable.put("designurl", p_designUrl);
	}

	@Override
	public boolean isActive() {
		return true;
	}

	/**
	 * Gives null here, where a browser gives the page's URL; getCodeBase and getAppletContext also
	 * give null.
	 */
	@Override
	public URL getDocumentBase() {
		return null;
	}

	@Override
	public URL getCodeBase() {
		return null;
	}

	@Override
	public String getParameter(String p_name) {
		return m_parameterTable.get(p_name);
	}

	@Override
	public AppletContext getAppletContext() {
		return null;
	}

	@Override
	public void appletResize(int p_width, int p_height) {
	}

	/**
	 * Arguments: sessionid configurl designurl, the applet's parameters.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			Launcher launcher = new Launcher();
			launcher.setStub(new LauncherHost(args[0], args[1], args[2]));
			launcher.init();
			// the size init gives the applet stands for the applet tag's width and height
			launcher.setPreferredSize(launcher.getSize());
			JFrame frame = new JFrame("Launcher");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(launcher);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
