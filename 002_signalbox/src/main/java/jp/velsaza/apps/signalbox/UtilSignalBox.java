/*
 * Answers questions about signal components by loading jp.velsaza.signal.<short name> through
 * Class.forName and scanning the declared annotations of that class. It reports which inputs a
 * component accepts, its gene labels, and whether it is an entry point, a default signal or an
 * output signal. It also reports its output type with the superclass chain, and whether it matches
 * a node type. getClassNameListFromJar walks a JAR and returns simple names filtered by the same
 * annotation checks, so its results can be passed straight back to those methods. The two
 * getIconByTradeComponent overloads build a component through a constructor chosen by which
 * arguments are available and return its icon. The rest checks labels and CSV field counts, reads
 * strings from the sbox_msg bundle for message boxes, and centres dialogs, with no state kept
 * between calls.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.velsaza.framework.GeneDefaultLabelList;
import jp.velsaza.framework.GeneList;
import jp.velsaza.signal.EnabledDefaultSignal;
import jp.velsaza.signal.EnabledOutputSignal;
import jp.velsaza.signal.EntryPoint;
import jp.velsaza.signal.InputComponentList;
import jp.velsaza.signal.NmIcon;
import jp.velsaza.signal.NmSignal;
import jp.velsaza.signal.TradeComponent;
import jp.velsaza.signal.TypeIndexStream;
import jp.velsaza.signal.TypeSignalBlock;
import jp.velsaza.signal.TypeSignalStream;

/**
 * SignalBox用汎用メソッド集.
 */
public final class UtilSignalBox {

	/**
	 * コンポーネントidentifierのクラス名を取得する.
	 * @param p_identifier 
	 * @return クラス名
	 */
	public static String getClassNameFromComponentIdentifier(String p_identifier){
		// Only the first "@" counts: "x@MovingAvg" yields "MovingAvg", "a@b@C" yields "b@C", and
		// "x@" passes this check but fails the next one because nothing follows the "@".
		if(p_identifier.indexOf("@")<0){
			throw new RuntimeException("@ is not included in the Identifier");
		}
		if(p_identifier.indexOf("@")+1 >= p_identifier.length()){
			throw new RuntimeException("ClassName is not included in the Identifier");
		}
		return p_identifier.substring(p_identifier.indexOf("@")+1);
	}
	
	/**
	 * 入力コンポーネントリストを取得する.
	 * @param p_className 
	 * @return 入力接続可能なコンポーネントクラス名リスト
	 */
	public static String [] getInputComponentList(String p_className){
		String [] returnValue = null;
		try {
			// Names are short forms resolved inside jp.velsaza.signal, so a fully qualified
			// name here would fail with ClassNotFound.
			Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
			// getDeclaredAnnotations leaves out annotations inherited from a superclass, so only
			// an InputComponentList written on this class itself is found.
			Annotation[] aList = clazz.getDeclaredAnnotations();
			for(int i=0;i<aList.length;i++){
				if(aList[i] instanceof InputComponentList){
					InputComponentList annotation = (InputComponentList)aList[i];
					returnValue = annotation.values();
					return returnValue;
				}
			}
			// null, not an empty array, means the class declares no input list, so callers have to
			// test for null.
			return null;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("ClassNotFound:"+p_className);
		}
	}	

	/**
	 * 売買コンポーネントの場合、遺伝子リストを取得する.
	 * @param p_className 
	 * @return 遺伝子ラベルリスト
	 */
	public static String [] getGeneLabelList(String p_className){
		try {
			Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
			Annotation[] aList = clazz.getDeclaredAnnotations();
			for(int i=0;i<aList.length;i++){
				// Returns null when the class has no GeneDefaultLabelList; both
				// getIconByTradeComponent overloads use that null to pick a constructor without a
				// GeneList.
				if(aList[i] instanceof GeneDefaultLabelList){
					GeneDefaultLabelList annotation = (GeneDefaultLabelList)aList[i];
					String [] returnValue = annotation.values();
					return returnValue;
				}
			}
			return null;
		} catch (ClassNotFoundException e) {
			// An unknown class name surfaces here as an unchecked exception; the icon methods call
			// this first and do not catch it, so they throw rather than return null for such a
			// name.
			throw new RuntimeException();
		}
	}	
	
	/**
	 * 初期信号コンポーネントの場合、Trueを返す.
	 * @param p_className 
	 * @return 初期信号コンポーネントの場合、True、それ以外の場合、False
	 */	
	public static boolean isEnabledDefaultSignal(String p_className){
		// A null name answers false without any reflection, while a non-null name with no matching
		// class throws.
		if(p_className==null){
			return false;
		}
		try {
			Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
			Annotation[] aList = clazz.getDeclaredAnnotations();
			for(int i=0;i<aList.length;i++){
				if(aList[i] instanceof EnabledDefaultSignal){
					return true;
				}
			}
			return false;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("ClassName="+p_className);
		}
	}
	
	/**
	 * 出力信号として判定有効の場合、Trueを返す.
	 * @param p_className 
	 * @return 出力信号としてEnabledの場合、True、それ以外の場合、False
	 */	
	public static boolean isEnabledOutputSignal(String p_className){
		if(p_className==null){
			return false;
		}		
		try {
			Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
			Annotation[] aList = clazz.getDeclaredAnnotations();
			for(int i=0;i<aList.length;i++){
				// Presence alone decides; no value is read from the annotation.
				if(aList[i] instanceof EnabledOutputSignal){
					return true;
				}
			}
			return false;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("ClassName="+p_className);
		}
	}	
	
	/**
	 * 出力型一覧を取得する.
	 * @param p_className 
	 * @return 出力型一覧
	 */
	public static ArrayList<String> getOutputClassNameList(String p_className){
		// The list starts with the fully qualified output type and then follows getSuperclass,
		// e.g. a TypeSignalStream component gives "jp.velsaza.signal.Signal" first, then each
		// superclass name, ending with "java.lang.Object" when Signal is a class.
		ArrayList<String> returnValue = new ArrayList<String>();
		String output = "jp.velsaza.signal."+getOutputClassName(p_className);
		returnValue.add(output);
		Class<?> clazz = null;
		Class<?> sclazz = null;
		try {
			// The names from getName are already fully qualified, so no package prefix is added
			// inside the loop; it ends when getSuperclass returns null, after java.lang.Object or
			// at once for an interface.
			while(true){
				clazz = Class.forName(output);
				sclazz = clazz.getSuperclass();
				if(sclazz==null){
					break;
				}
				output = sclazz.getName();
				returnValue.add(output);
			}
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("ClassNotFound");
		}
		return returnValue;
	}
	
	/**
	 * 出力型を取得する.
	 * @param p_className 
	 * @return 出力型
	 */
	private static String getOutputClassName(String p_className){
		try {
			Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
			Annotation[] aList = clazz.getDeclaredAnnotations();
			String returnValue = "";
			// The first of TypeIndexStream, TypeSignalStream or TypeSignalBlock in declaration
			// order decides; an index stream names its output type through the annotation value,
			// while both signal kinds output "Signal".
			for(int i=0;i<aList.length;i++){
				if(aList[i] instanceof TypeIndexStream){
					TypeIndexStream annotation = (TypeIndexStream)aList[i];
					returnValue = annotation.value();
					break;
				}else if(aList[i] instanceof TypeSignalStream){
					returnValue = "Signal";
					break;
				}else if(aList[i] instanceof TypeSignalBlock){
					returnValue = "Signal";
					break;
				}
			}
			// An empty result means none of the three annotations is present, or an index stream
			// gave an empty value, and it is reported as an error rather than returned.
			if(returnValue.equals("")==true){
				throw new RuntimeException("Not Found Output:"+p_className);
			}
			return returnValue;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("ClassNotFound:"+p_className);
		}
	}

	/**
	 * ラベルが適切か否かをチェックする.
	 * @param p_src 
	 * @return 適切な場合、true
	 */	
	public static boolean checkLabel(String p_src){
		// ラベルのnullチェック
		if(p_src==null){
			return false;
		}
		
		// ラベルの空文字列チェック
		if(p_src.equals("")){
			return false;
		}
		
		// ラベルの文字数チェック
		if(p_src.length()>100){
			// Labels of 1 to 100 characters pass the length checks; 101 characters fail.
			return false;
		}
		
		// 数字英字アンダーバーのチェック
		for(int i=0;i<p_src.length();i++){
			char c = p_src.charAt(i);
			if(i==0){
				// The first character must be an ASCII letter A-Z or a-z, so "_x" and "5ma" are
				// rejected.
				if( (c<0x61||c>0x7A) && (c<0x41||c>0x5A) ){
					return false;
				}
			}else{
				// Later characters may also be ASCII digits or underscore, so "ma_5" is accepted
				// while "ma-5" or a non-ASCII letter is rejected.
				if( (c<0x30||c>0x39) && (c<0x61||c>0x7A) && (c<0x41||c>0x5A) && c!=0x5F ){
					return false;
				}			
			}
		}
		
		return true;
	}
	
	/**
	 * 入力可能コンポーネントか否かチェックする.
	 * @param p_className 
	 * @return 入力可能コンポーネントの場合、True
	 */	
	public static boolean isEntryPoint(String p_className){
		if(p_className==null){
			return false;
		}
		try {
			Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
			Annotation[] aList = clazz.getDeclaredAnnotations();
			for(int i=0;i<aList.length;i++){
				if(aList[i] instanceof EntryPoint){
					return true;
				}
			}
			return false;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("ClassNotFoundException:"+e.getMessage());
		}	
	}
	
	/**
	 * フレームワークパラメータか否かチェックする.
	 * @param p_className 
	 * @return フレームワークパラメータの場合、True
	 */	
	public static boolean isFrameworkParameter(String p_className){
		if(p_className==null){
			return false;
		}
		// An exact, case-sensitive comparison with no class lookup, so "frameworkParameter" gives
		// false.
		if(p_className.equals("FrameworkParameter")==true){
			return true;
		}
		return false;
	}
	
	/**
	 * 指定したクラス名がコンポーネントタイプの指定した型と一致するか否かチェックする.
	 * @param p_className 
	 * @param p_componentType 
	 * @return 型が一致する場合、True
	 */
	public static boolean isTypeMatch(String p_className, NmNodeType p_componentType){
		if(p_className==null){
			return false;
		}
		try {
			// The short name is resolved as in the other annotation checks and handed to the
			// Class-based overload; an unknown name throws instead of returning false.
			Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
			return isTypeMatch(clazz, p_componentType);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("ClassNotFoundException:"+e.getMessage());
		}
	}
	
	/**
	 * JARファイル内にあるパッケージ「jp.velsaza.signal」のクラス名リストを取得する.
	 * @param p_jarFilePath 
	 * @param p_componentType 
	 * @return クラス名リスト
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */	
	public static ArrayList<String> getClassNameListFromJar(String p_jarFilePath, NmNodeType p_componentType) throws FileNotFoundException, IOException, ClassNotFoundException{
		
		JarEntry entry;					
		ArrayList<String> returnValue = new ArrayList<String>();	
	
		// JARファイルからクラスを読み出すクラスローダを作成
		File jarFile = new File(p_jarFilePath);
		// A URLClassLoader asks its parent first, so a class the system class loader can already
		// find is taken from there rather than from the JAR.
		ClassLoader parent = ClassLoader.getSystemClassLoader();
		URLClassLoader urlClazzloader = new URLClassLoader(new URL [] { jarFile.toURI().toURL() }, parent);
	
		JarInputStream jarIn = null;
		
		try{
			// JARファイルを開く
			jarIn = new JarInputStream(new FileInputStream(jarFile));
				
			// エントリーのリストを順に読み込む
			while ((entry = jarIn.getNextJarEntry()) != null) {
				// パッケージ「jp.velsaza.signal」のクラスのみを取り出し対象とする(cstable、image、package.htmlは除く)
				if(entry.isDirectory()==false && entry.getName().indexOf("jp/velsaza/signal")==0 && entry.getName().indexOf("jp/velsaza/signal/cstable")!=0 && entry.getName().indexOf("jp/velsaza/signal/image")!=0 && !entry.getName().equals("jp/velsaza/signal/package.html")){
					// A class that cannot be loaded stops the scan with ClassNotFoundException,
					// and the names gathered so far are not returned.
					String fileName = entry.getName();
					String clazzName = convFileNameToClassName(fileName);
					// クラス名からクラスを生成する。
					Class<?> clazz = urlClazzloader.loadClass(clazzName);
					// The component type is judged only by annotations declared on the loaded
					// class, as in the String overload of isTypeMatch.
					if(isTypeMatch(clazz, p_componentType)){
						String name = clazz.getName();
						// Only the simple name is kept, matching the short names the other methods
						// prefix with jp.velsaza.signal.
						returnValue.add(name.substring(name.lastIndexOf(".")+1));
					}
				}
			}
		}finally{
			// The stream is still null if opening the file threw, so only a stream that was
			// created is closed; the loader is closed on every path, including exceptions.
			if(jarIn!=null){
				jarIn.close();
			}
			urlClazzloader.close();
		}
		return returnValue;
	}
	
	/**
	 * 指定したクラスがコンポーネントタイプと一致するか否かチェックする.
	 * @param p_clazz 
	 * @param p_componentType 
	 * @return 型が一致する場合、True
	 */
	private static boolean isTypeMatch(Class<?> p_clazz, NmNodeType p_componentType){
		// Each of the three node types maps to exactly one annotation check; any other value
		// throws.
		switch(p_componentType){
		case INDEXSTREAM:
			return isIndexStream(p_clazz);
		case SIGNALSTREAM:
			return isSignalStream(p_clazz);
		case SIGNALBLOCK:
			return isSignalBlock(p_clazz);
		default:
			throw new RuntimeException("isTypeMatch:"+p_componentType);
		}
	}
	
	/**
	 * 指定したクラスがインデックスストリーム型か否かチェックする.
	 * @param p_clazz 
	 * @return インデックスストリーム型の場合、True
	 */
	private static boolean isIndexStream(Class<?> p_clazz){
		// Declared annotations only, so a TypeIndexStream on a superclass does not make this class
		// an index stream; the two checks below follow the same rule.
		Annotation[] aList = p_clazz.getDeclaredAnnotations();
		for (Annotation annotation: aList) {
			if( annotation instanceof TypeIndexStream){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 指定したクラスがシグナルストリーム型か否かチェックする.
	 * @param p_clazz 
	 * @return シグナルストリーム型の場合、True
	 */
	private static boolean isSignalStream(Class<?> p_clazz){
		Annotation[] aList = p_clazz.getDeclaredAnnotations();
		for (Annotation annotation: aList) {
			if( annotation instanceof TypeSignalStream){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 指定したクラスがシグナルブロック型か否かチェックする.
	 * @param p_clazz 
	 * @return シグナルブロック型の場合、True
	 */
	private static boolean isSignalBlock(Class<?> p_clazz){
		Annotation[] aList = p_clazz.getDeclaredAnnotations();
		for (Annotation annotation: aList) {
			if( annotation instanceof TypeSignalBlock){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * ファイル名をクラス名に変換する.
	 * @param fileName 
	 * @return クラス名
	 */
	private static String convFileNameToClassName(String fileName){
		// "jp/velsaza/signal/Foo.class" becomes "jp.velsaza.signal.Foo"; a name without an
		// extension is returned unchanged.
		int dot = fileName.lastIndexOf(".");
		if(dot > 0){
			return fileName.substring(0, dot).replaceAll("/", ".");
		}
		return fileName;
	}
	
	/**
	 * UNIX環境か否かチェックする
	 * @return UNIX環境の場合、True
	 */
	public static boolean isUnix(){
		// Only the separator decides: "/" counts as UNIX, so a platform using a backslash returns
		// false.
		String sp = System.getProperty("file.separator");	
		if(sp.equals("/")){
			return true;
		}
		return false;
	}
	
	/**
	 * リソースファイルから文字列を取得する.
	 * @param p_fileTitle リソースファイル名
	 * @param p_key プロパティキー
	 * @return 取得した文字列
	 */
	public static String getResource(String p_fileTitle, String p_key){
		Locale locale = Locale.getDefault();
		// A missing bundle throws MissingResourceException from getBundle, outside the try, while
		// a missing key only yields null.
		ResourceBundle rb = ResourceBundle.getBundle(p_fileTitle, locale);
		String returnValue = null;
		try{
			returnValue = rb.getString(p_key);
		}catch(MissingResourceException e){
			// ignore
		}
		return returnValue;
	}
	
	/**
	 * リソースファイルからメッセージ文字列を取得する.
	 * @param p_no メッセージ番号(resource.get( ) の keyの値)
	 * @return 取得したメッセージ文字列
	 */
	public static String getMessage(int p_no){
		// Message numbers are looked up as decimal strings in the sbox_msg bundle, so message 12
		// reads key "12".
		return getResource("sbox_msg",String.valueOf(p_no));
	}

	/**
	 * メッセージボックスを表示する.
	 * @param p_parent 
	 * @param p_titleResNo 
	 * @param p_messageResNo 
	 * @param p_messageType 
	 */	
	public static void msgbox(Component p_parent, int p_titleResNo, int p_messageResNo, int p_messageType){
		// Both title and text come from resource numbers; a number with no key passes a null
		// string to the dialog.
		JOptionPane.showMessageDialog(p_parent, getMessage(p_messageResNo), getMessage(p_titleResNo), p_messageType);
	}
	
	/**
	 * メッセージボックスを表示する.
	 * @param p_parent 
	 * @param p_titleResNo 
	 * @param p_message 
	 * @param p_messageType 
	 */	
	public static void msgbox(Component p_parent, int p_titleResNo, String p_message, int p_messageType){
		JOptionPane.showMessageDialog(p_parent, p_message, getMessage(p_titleResNo), p_messageType);
	}

	/**
	 * 中央位置を取得する.
	 * @param p_parent 
	 * @param p_dialog 
	 * @return 指定した位置で中央に表示した場合の位置座標
	 */		
	public static Point calcCenterLocation(JFrame p_parent, JDialog p_dialog){
		// Integer halving truncates: a parent at (100, 50) sized 800x600 and a 200x100 dialog give
		// (100+400-100, 50+300-50) = (400, 300), so the dialog needs its size set before this
		// call.
		return new Point(p_parent.getLocation().x + p_parent.getWidth() / 2  - p_dialog.getWidth() / 2,
						 p_parent.getLocation().y + p_parent.getHeight() / 2  - p_dialog.getHeight() / 2);
	}
	
	/**
	 * CSV方式にて現在値取り込みの場合のCSVファイル形式をチェックする.
	 * @param p_fieldCount 項目数
	 * @return 現在値取り込み可能形式の場合、True
	 */
	public static boolean checkCsvCurrent(int p_fieldCount){
		// Two to four fields inclusive pass, so 1 or 5 fields are rejected.
		if(p_fieldCount<2 || p_fieldCount>4){
			return false;
		}
		return true;
	}
	
	/**
	 * CSV方式にてローソク足取り込みの場合のCSVファイル形式をチェックする.
	 * @param p_fieldCount 項目数
	 * @return ローソク足取り込み可能形式の場合、True
	 */
	public static boolean checkCsvCandleStick(int p_fieldCount){
		// Any count of five or more passes; there is no upper limit.
		if(p_fieldCount<5){
			return false;
		}
		return true;
	}
	
	/**
	 * 売買コンポーネントのアイコン画像を取得する.
	 * @param p_className コンポーネントのクラス名
	 * @param p_geneList 遺伝子リスト
	 * @return 画像
	 */
	public static NmIcon getIconByTradeComponent(String p_className, GeneList p_geneList){
		try {
			String [] glist = getGeneLabelList(p_className);
			
			// Without gene labels on the class or without a supplied gene list, the (String)
			// constructor is used; only when both exist is (String, GeneList) used, and "default"
			// is always the first argument.
			if(glist==null || p_geneList==null){
				Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
				Class <?> [] types = {String.class};
				Constructor <?> constructor = clazz.getConstructor(types);
				Object [] args = {"default"};
				// A class that is not a TradeComponent throws ClassCastException here, which is
				// not among the caught exceptions.
				TradeComponent tc = (TradeComponent)constructor.newInstance(args);
				return tc.getIconName();
			}else{
				Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
				Class <?> [] types = {String.class, GeneList.class};
				Constructor <?> constructor = clazz.getConstructor(types);
				Object [] args = {"default", p_geneList};
				TradeComponent tc = (TradeComponent)constructor.newInstance(args);
				return tc.getIconName();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}		
		
		// Reached only after one of the caught reflection failures, whose stack trace has been
		// printed, so callers get null.
		return null;
	}
	
	/**
	 * 売買コンポーネントのアイコン画像を取得する.
	 * @param p_className コンポーネントのクラス名
	 * @param p_priority 優先度
	 * @param p_outputSignal 出力コンポーネント
	 * @param p_geneList 遺伝子リスト
	 * @return 画像
	 */
	public static NmIcon getIconByTradeComponent(String p_className, int p_priority, NmSignal p_outputSignal, GeneList p_geneList){
		try {
			String [] glist = getGeneLabelList(p_className);
			// (String, int) is used when there are no genes and no output signal, (String, int,
			// NmSignal) when only an output signal is given, and (String, int, NmSignal, GeneList)
			// when both labels and a gene list exist, then passing p_outputSignal even if null.
			if(glist==null || p_geneList==null){
				if(p_outputSignal==null){
					Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
					Class <?> [] types = {String.class, int.class};
					Constructor <?> constructor = clazz.getConstructor(types);
					Object [] args = {"default", p_priority};
					TradeComponent tc = (TradeComponent)constructor.newInstance(args);
					return tc.getIconName();
				}else{
					Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
					Class <?> [] types = {String.class, int.class, NmSignal.class};
					Constructor <?> constructor = clazz.getConstructor(types);
					Object [] args = {"default", p_priority, p_outputSignal};
					TradeComponent tc = (TradeComponent)constructor.newInstance(args);
					return tc.getIconName();
				}
			}else{
				Class<?> clazz = Class.forName("jp.velsaza.signal."+p_className);
				Class <?> [] types = {String.class, int.class, NmSignal.class, GeneList.class};
				Constructor <?> constructor = clazz.getConstructor(types);
				Object [] args = {"default", p_priority, p_outputSignal, p_geneList};
				TradeComponent tc = (TradeComponent)constructor.newInstance(args);
				return tc.getIconName();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		// Same null result as the two-argument overload when a caught reflection failure occurs.
		return null;
	}
	
}
