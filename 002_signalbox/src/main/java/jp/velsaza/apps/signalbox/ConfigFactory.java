/*
 * Builds a Config either by reading a given XML file or by laying out paths under a home folder
 * chosen by NmHomeType, which a Config.xml already saved there may replace. Both create paths then
 * make the save and source folders and fill unset fields through setInitialValues. The home-type
 * path also scans the .jar files in a folder with UtilSignalBox to fill the entry-point,
 * framework-parameter and component class name lists. Lookup and scan failures are rethrown as
 * RuntimeException.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import jp.velsaza.common.Location;
import jp.velsaza.common.ObjectFile;
import jp.velsaza.common.UtilFile;

/**
 * Configクラスを生成するFactoryクラスです。
 *
 */
public class ConfigFactory {

//●メソッド

	private static String getHomeFolderPath(NmHomeType p_homeType) {

		String returnValue = "";

		// The resolved home path always ends with a separator, because callers append folder names
		// straight onto it.
		if(p_homeType == NmHomeType.JAR_FILE_LOCATION) {

			// Jarファイルの親フォルダをHOMEとする場合

			// Jarフォルダをホームとする
			returnValue = getThisJarFileFolder();

			// getThisJarFileFolder gives null when the class was not loaded from a jar, so
			// JAR_FILE_LOCATION works only when running from a jar.
			if(returnValue == null) {
				throw new RuntimeException("createConfig Error=" + p_homeType);
			}
		} else if(p_homeType == NmHomeType.OS_USER_HOME) {

			// OSのユーザーホームフォルダをホームとする場合

			// ホームフォルダを使用
			returnValue = System.getProperty("user.home") + Location.FSP + "velsaza" + Location.FSP;
		} else {
			// Any other home type, null included, fails both comparisons and is rejected here.
			throw new RuntimeException("createConfig Error=" + p_homeType);
		}

		return returnValue;
	}


	/**
	 * 指定された設定ファイルから設定を生成します。
	 * 蓄積用、ソースコード用のフォルダは作成されます。
	 * 既に存在する場合は何もしません。
	 * 指定されたファイルが存在しない場合はRuntimeExceptionとして処理されます。
	 *
	 * @param p_configXmlPath
	 * @return
	 * @throws IOException
	 */
	public static Config create(String p_configXmlPath) throws IOException {

		// A missing file is reported here with its path; read errors after this point propagate as
		// the declared IOException.
		if(!UtilFile.isExists(p_configXmlPath)) {
			throw new RuntimeException("Not Exists Config File: " + p_configXmlPath);
		}

		ObjectFile in = new ObjectFile(p_configXmlPath);
		// The XML must hold a serialized Config; any other object fails this cast.
		Config returnValue = (Config)in.readXML();

		// ソースファイル、蓄積フォルダを作成
		UtilFile.createFolders(returnValue.getSaveFolderLocation().toString());
		// Unlike the other overload, updateComponent is not called, so jar and class lists are
		// whatever the file stored.
		UtilFile.createFolders(returnValue.getSourceFolderLocation().toString());

		// 未設定のパラメータがある場合は初期値を設定する
		setInitialValues(returnValue);

		return returnValue;
	}


	/**
	 * 以下の法則でConfigを設定し返します。
	 * <pre>
	 * ConfigFileLocation=signalbox/$SIGNALBOXNAME/Config.xml
	 *
	 * GeneList方式
	 * GeneListFileLocation=signalbox/$SIGNALBOXNAME/GeneList
	 *
	 * XMLList方式
	 * SignalBoxFileLocation=signalbox/$SIGNALBOXNAME/SignalBox.xml
	 *
	 * SaveFolderLocation=$HOME/signalbox/$SIGNALBOXNAME/
	 * SourceFolderLocation=$HOME/signalbox/$SIGNALBOXNAME/jp/velsaza/signal
	 * </pre>
	 * <ul>
	 * <li>ホームフォルダにConfigXMLが存在する場合はそのConfigXMLの情報を読み込み返します。</li>
	 * <li>存在しない場合はこのメソッドで生成したConfigを返します。</li>
	 * <li>蓄積用、ソースコード用のフォルダは作成されます。</li>
	 * <li>既に存在する場合は何もしません。</li>
	 * </ul>
	 *
	 * @param p_homeType								ホームフォルダの起点タイプ
	 * @param p_signalBoxName							SignalBox名
	 * @param p_isRebuild								既存のConfigXMLの読み込み true=しない false=する
	 * @return
	 */
	public static Config create(NmHomeType p_homeType, String p_signalBoxName, boolean p_isRebuild) {

		// setApplet(false) applies only to this fresh Config; if a saved file replaces it below,
		// the file's own values are kept instead.
		Config returnValue = new Config();
		returnValue.setApplet(false);

		// 各パスを組み立てる
		String sHomeFolderPath          =getHomeFolderPath(p_homeType);
		// With home "/home/u/velsaza/", name "box1" and a "/" separator, the save folder is
		// "/home/u/velsaza/signalbox/box1/", the source folder is its "jp/velsaza/signal/"
		// subfolder, and Config.xml sits in the save folder; historical data stays directly under
		// home, shared by all boxes.
		String sSignalBoxFolderPath     =sHomeFolderPath + "signalbox" + Location.FSP;
		String sSaveFolderPath          =sSignalBoxFolderPath + p_signalBoxName + Location.FSP;
		String sSourceFolderPath        =sSaveFolderPath + "jp" + Location.FSP + "velsaza" + Location.FSP + "signal" + Location.FSP;
		String sConfigFileLocationPath  =sSaveFolderPath + "Config.xml";
		String sGeneListFileLocationPath =sSaveFolderPath + "GeneList";
		String sSignalBoxFileLocationPath =sSaveFolderPath + "SignalBox.xml";
		String sHistoricalDataFolderLocationPath = sHomeFolderPath + "historicaldata" + Location.FSP;

		Location homeFolderLocation              =new Location(sHomeFolderPath);
		Location signalBoxFolderLocation         =new Location(sSignalBoxFolderPath);
		Location saveFolderLocation              =new Location(sSaveFolderPath);
		Location sourceFolderLocation            =new Location(sSourceFolderPath);
		Location configFileLocation              =new Location(sConfigFileLocationPath);
		Location geneListFileLocation            =new Location(sGeneListFileLocationPath);
		Location signalBoxFileLocation           =new Location(sSignalBoxFileLocationPath);
		Location historicalDataFolderLocation    =new Location(sHistoricalDataFolderLocationPath);

		returnValue.setHomeFolderLocation(homeFolderLocation);
		returnValue.setSignalBoxFolderLocation(signalBoxFolderLocation);
		returnValue.setSaveFolderLocation(saveFolderLocation);
		returnValue.setSourceFolderLocation(sourceFolderLocation);
		returnValue.setConfigFileLocation(configFileLocation);
		returnValue.setGeneListFileLocation(geneListFileLocation);
		returnValue.setSignalBoxFileLocation(signalBoxFileLocation);
		returnValue.setHistoricalDataFolderLocation(historicalDataFolderLocation);

		// With p_isRebuild true the saved Config.xml is ignored and the freshly built paths win.
		if(!p_isRebuild) {

			// ファイルが存在する場合は、そのファイルをconfigとする
			if(UtilFile.isExists(returnValue.getConfigFileLocation().toString())) {
				try {
					ObjectFile in = new ObjectFile(returnValue.getConfigFileLocation().toString());
					Config fileConfig = (Config)in.readXML();

					// The loaded config is used only if the config path it records also exists;
					// otherwise nothing from the file is kept.
					if(UtilFile.isExists(fileConfig.getConfigFileLocation().toString())) {
						returnValue = fileConfig;
					}
				} catch (IOException e) {
					e.printStackTrace();
					// A read failure is printed and rethrown unchecked, so this overload declares
					// no checked exception.
					throw new RuntimeException();
				}
			}
		}

		// ソースファイル、蓄積フォルダを作成
		UtilFile.createFolders(returnValue.getSaveFolderLocation().toString());
		// Folders are created from whichever config won above, so a loaded file's own paths are
		// the ones made.
		UtilFile.createFolders(returnValue.getSourceFolderLocation().toString());

		// 未設定のパラメータがある場合は初期値を設定する
		setInitialValues(returnValue);

		// コンポーネントを更新する
		updateComponent(returnValue, p_homeType);

		return returnValue;
	}


	/**
	 * Fills only unset fields (non-positive sizes or null references), so values loaded from XML
	 * survive; a width of 0 becomes 850 while 900 stays. The trader config location copies the
	 * config location, so that must already be set.
	 */
	private static void setInitialValues(Config p_src) {

		if(p_src.getEditorHeight() <= 0) {
			p_src.setEditorHeight(560);
		}
		if(p_src.getEditorWidth() <= 0) {
			p_src.setEditorWidth(850);
		}
		if(p_src.getColorTable() == null) {
			p_src.setColorTable(getColorTable());
		}
		if(p_src.getTraderConfigFileLocation() == null) {
			p_src.setTraderConfigFileLocation(p_src.getConfigFileLocation());
		}
		if(p_src.getCharset() == null) {
			p_src.setCharset("UTF-8");
		}
		if(p_src.getTraderClassName() == null) {
			p_src.setTraderClassName("jp.velsaza.apps.signalbox.Trader");
		}
		if(p_src.getIgnoreHistoricalDataList() == null) {
			p_src.setIgnoreHistoricalDataList(new ArrayList<String>());
		}
		if(p_src.getViewerConfigTable() == null) {
			p_src.setViewerConfigTable(new HashMap<String, ViewerConfig>());
		}
	}


	/**
	 * Overwrites the jar and class name lists on every call, so lists stored in a loaded
	 * Config.xml are replaced by a fresh scan. JAR mode scans the jar's own folder; user-home mode
	 * scans the bin folder under velsaza.
	 */
	private static void updateComponent(Config p_config, NmHomeType p_homeType) {

		// jarファイルロケーションリストを取得する
		ArrayList<Location> jarLocationList = null;

		if(p_homeType == NmHomeType.JAR_FILE_LOCATION) {
			jarLocationList = getJarLocationList(getThisJarFileFolder());
		} else if(p_homeType == NmHomeType.OS_USER_HOME) {
			jarLocationList = getJarLocationList(System.getProperty("user.home") + Location.FSP + "velsaza" + Location.FSP + "bin" + Location.FSP);
		}

		// Only reached for types other than the two handled; getHomeFolderPath has already
		// rejected those.
		if(jarLocationList == null) {
			throw new RuntimeException("updateConfig Error=" + p_homeType);
		}
		p_config.setJarFileLocationList(jarLocationList);

		// エントリポイント
		p_config.setEntryPointClassNameList(getEntryPointClassNameList(jarLocationList));

		// FW標準パラメータ
		p_config.setFrameworkParameterClassNameList(getFrameworkParameterClassNameList(jarLocationList));

		// インデックスストリーム
		p_config.setIndexStreamClassNameList(
				getComponentClassNameList(jarLocationList, NmNodeType.INDEXSTREAM));

		// シグナルストリーム
		p_config.setSignalStreamClassNameList(
				getComponentClassNameList(jarLocationList, NmNodeType.SIGNALSTREAM));

		// シグナルブロック
		p_config.setSignalBlockClassNameList(
				getComponentClassNameList(jarLocationList, NmNodeType.SIGNALBLOCK));
	}


	/**
	 * Scans every jar for INDEXSTREAM classes and keeps those isEntryPoint accepts; a name found
	 * in two jars is added twice.
	 */
	private static ArrayList<String> getEntryPointClassNameList(ArrayList<Location> p_jarLocationList) {

		try {
			ArrayList<String> returnValue = new ArrayList<String>();

			for(Location jarPath : p_jarLocationList) {
				ArrayList<String> classNameList
					= UtilSignalBox.getClassNameListFromJar(jarPath.toString(), NmNodeType.INDEXSTREAM);
				for(String c : classNameList) {
					if(UtilSignalBox.isEntryPoint(c)) {
						returnValue.add(c);
					}
				}
			}

			return returnValue;

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}


	/**
	 * Same scan as the entry-point list, also over INDEXSTREAM classes, but keeping those
	 * isFrameworkParameter accepts.
	 */
	private static ArrayList<String> getFrameworkParameterClassNameList(ArrayList<Location> p_jarLocationList) {

		try {
			ArrayList<String> returnValue = new ArrayList<String>();

			for(Location jarPath : p_jarLocationList) {
				ArrayList<String> classNameList
					= UtilSignalBox.getClassNameListFromJar(jarPath.toString(), NmNodeType.INDEXSTREAM);
				for(String c : classNameList) {
					if(UtilSignalBox.isFrameworkParameter(c)) {
						returnValue.add(c);
					}
				}
			}

			return returnValue;

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}


	/**
	 * Excludes entry points and framework parameters, so for INDEXSTREAM this list shares no names
	 * with the two lists above.
	 */
	private static ArrayList<String> getComponentClassNameList(
			ArrayList<Location> p_jarLocationList, NmNodeType p_componentType) {

		try {
			ArrayList<String> returnValue = new ArrayList<String>();

			for(Location jarPath : p_jarLocationList) {
				ArrayList<String> classNameList
					= UtilSignalBox.getClassNameListFromJar(jarPath.toString(), p_componentType);
				for(String c : classNameList) {
					if(!UtilSignalBox.isEntryPoint(c)
							&& !UtilSignalBox.isFrameworkParameter(c)) {
						returnValue.add(c);
					}
				}
			}

			return returnValue;

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
	}


	/**
	 * A null path yields an empty list, while a missing or non-folder path makes listFiles return
	 * null and throws. Only regular files whose path ends exactly in ".jar" count, so "a.JAR" is
	 * skipped; order follows listFiles, which guarantees none.
	 */
	private static ArrayList<Location> getJarLocationList(String p_folderPath) {

		ArrayList<Location> returnValue = new ArrayList<Location>();

		if(p_folderPath == null) {
			return returnValue;
		}

		File f = new File(p_folderPath);
		File[] flist = f.listFiles();

		if(flist == null) {
			throw new RuntimeException("JarLocationList Error folderPath=" + p_folderPath);
		}

		for(File file : flist) {
			if(file.isFile()) {
				String path = file.getPath();
				if(path.lastIndexOf(".") >= 0) {
					if(path.substring(path.lastIndexOf(".")).equals(".jar")) {
						returnValue.add(new Location(path));
					}
				}
			}
		}
		return returnValue;
	}


	/**
	 * Finds UtilSignalBox's own class file as a resource. Inside a jar the URL file looks like
	 * "file:/opt/app/sb.jar!/jp/...": the part before '!' is cut after its last '/' to
	 * "file:/opt/app/", and dropping 5 characters gives "/opt/app/". On Windows "file:/C:/app/"
	 * loses 6 and becomes "C:\app\". Decoding then turns escapes such as "%20" back into
	 * characters.
	 */
	private static String getThisJarFileFolder() {

		Class<?> me = UtilSignalBox.class;
		URL meUrl = me.getResource(me.getSimpleName() + ".class");

		// A '!' in the resource path marks a class read from inside a jar; a class loaded from a
		// folder yields null.
		if(meUrl.getFile().indexOf("!") >= 0) {

			// Jar実行時
			String meJarUrl = meUrl.getFile().substring(0, meUrl.getFile().indexOf("!"));
			String jarFolderUrl = meJarUrl.substring(0, meJarUrl.lastIndexOf("/")+1);

			String returnValue = "";

			// 各OS別の対応
			if(UtilSignalBox.isUnix()) {
				returnValue = jarFolderUrl.substring(5);
			} else {
				returnValue = jarFolderUrl.substring(6).replace("/", "\\");
			}
			try {
				returnValue = URLDecoder.decode(returnValue, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new RuntimeException();
			}

			return returnValue;
		} else {

			// Jar以外から実行時
			return null;
		}
	}


	/**
	 * Keys are Config constants, with the series colors under COLOR_INDEX plus "0" to "4". A new
	 * map is built per call, so configs never share one table.
	 */
	private static HashMap<String, Color> getColorTable() {

		HashMap<String, Color> returnValue = new HashMap<String, Color>();

		returnValue.put(Config.COLOR_INDEX + "0", Color.MAGENTA);
		returnValue.put(Config.COLOR_INDEX + "1", new Color(153, 51, 255));
		returnValue.put(Config.COLOR_INDEX + "2", new Color(153, 51, 0));
		returnValue.put(Config.COLOR_INDEX + "3", new Color(51, 153, 0));
		returnValue.put(Config.COLOR_INDEX + "4", new Color(51, 153, 204));
		returnValue.put(Config.COLOR_GRAPHPANEL, new Color(153, 204, 204));
		returnValue.put(Config.COLOR_FRAME, new Color(235, 235, 235));
		returnValue.put(Config.COLOR_RULER, new Color(102, 102, 0));
		returnValue.put(Config.COLOR_CURSOR, new Color(255, 204, 204));
		returnValue.put(Config.COLOR_CANDLESTICK_PLUS, new Color(255, 255, 255));
		returnValue.put(Config.COLOR_CANDLESTICK_MINUS, new Color(102, 102, 102));
		returnValue.put(Config.COLOR_SUBLAYER_RECT, new Color(255, 255, 0));

		return returnValue;
	}

}
