/*
 * Holds the application's settings as one serializable object: editor window position and size, a
 * charset, folder and file locations, lists of class names and jar locations, a colour table and
 * per-dataset viewer settings. Nearly every member is a plain getter or setter that stores or
 * returns the reference it was given, with no copying or validation. getViewerConfig is the
 * exception: it creates a viewer setting with default values on first request for a dataset name
 * and stores it in the viewer table, so later calls return the same object. The public static
 * string constants are colour item names; being static, they are not part of the serialized state.
 */
package jp.velsaza.apps.signalbox;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import jp.velsaza.common.Location;

/**
 * アプリケーション設定エンティティ・クラス.
 * アプリケーション設定を管理する.
 *
 */
public final class Config implements Serializable {
    /** シリアル・バージョンUID. */
    private static final long serialVersionUID = 1;

    /** 文字コード.   */
    private String m_charset;

    /** 段ベースアルゴリズムのクラス名.  */
    private String m_traderClassName;

    /** アプレット実行中か否か.  */
    private boolean m_applet;

    /** ノードエディタのx位置. */
    private int m_editorX;

    /** ノードエディタのy位置. */
    private int m_editorY;

    /** ノードエディタの高さ. */
    private int m_editorHeight;

    /** ノードエディタの幅. */
    private int m_editorWidth;

    /** コンフィグファイルのロケーション.  */
    private Location m_configFileLocation;

    /** セーブフォルダのロケーション.  */
    private Location m_saveFolderLocation;

    /** ソースフォルダのロケーション. */
    private Location m_sourceFolderLocation;

    /** フレームワーククラス一覧ファイルのロケーション. */
    private Location m_geneListFileLocation;

    /** SignalBoxフォルダのロケーション. */
    private Location m_signalBoxFolderLocation;

    /** SignalBoxファイルのロケーション.  */
    private Location m_signalBoxFileLocation;

    /** ホームフォルダのロケーション.  */
    private Location m_homeFolderLocation;

    /** 履歴データフォルダのロケーション.  */
    private Location m_historicalDataFolderLocation;

    /** 段ベースアルゴリズムのコンフィグファイル.  */
    private Location m_traderConfigFileLocation;

    /** 段ベースアルゴリズムのロケーション.  */
    private Location m_traderJarFileLocation;

    /** ユーザーパラメータ用jarファイルパス一覧.  */
    private ArrayList<Location> m_jarFileLocationList;

    /** エントリ・ポイント用クラス名一覧.  */
    private ArrayList<String> m_entryPointClassNameList;

    /** フレームワークパラメータ用クラス名一覧.  */
    private ArrayList<String> m_frameworkParameterClassNameList;

    /** インデックスストリーム用クラス名一覧.  */
    private ArrayList<String> m_indexStreamClassNameList;

    /** シグナルストリーム用クラス名一覧.  */
    private ArrayList<String> m_signalStreamClassNameList;

    /** シグナルブロック用クラス名一覧.  */
    private ArrayList<String> m_signalBlockClassNameList;

    /** 無視する履歴データ一覧.  */
    private ArrayList<String> m_ignoreHistoricalDataList;

    /** 色設定情報.  */
    private HashMap<String, Color> m_colorTable;

    /** 履歴データ別・ビュアー設定テーブル.  */
    private HashMap<String, ViewerConfig> m_viewerConfigTable;

    /** 色項目名キー: 表示インデックス定数.  */
    public static String COLOR_INDEX = "color_index_";

    /** 色項目名キー: グラフパネル定数.  */
    public static String COLOR_GRAPHPANEL = "color_graphpanel";

    /** 色項目名キー: 枠定数.  */
    public static String COLOR_FRAME = "color_frame";

    /** 色項目名キー: 目盛り定数.  */
    public static String COLOR_RULER = "color_ruler";

    /** 色項目名キー: カーソル定数.  */
    public static String COLOR_CURSOR = "color_cursor";

    /** 色項目名キー: ロウソク足用・プラス定数.  */
    public static String COLOR_CANDLESTICK_PLUS = "color_candlestickplus";

    /** 色項目名キー: ロウソク足用・マイナス定数.  */
    public static String COLOR_CANDLESTICK_MINUS = "color_candlestickminus";

    /** 色項目名キー: 枠線内・矩形エリア用定数.  */
    public static String COLOR_SUBLAYER_RECT = "color_sublayerrect";

    /**
     * アプレットか否かを返す.
     * @return boolean  true:アプレット/false:アプレット以外
     */
    public boolean isApplet() {
        // False by default, since no constructor sets it.
        return m_applet;
    }

    /**
     * アプレットか否かを設定.
     * @param p_applet true:アプレット/false:アプレット以外
     */
    public void setApplet(final boolean p_applet) {
        // Stored as given; this class does not act on the flag itself.
        m_applet = p_applet;
    }

    /**
     * 使用する文字コードを返す.
     *
     * @return String 使用する文字コード
     */
    public String getCharset() {
        // Null until setCharset is called.
        return m_charset;
    }

    /**
     * 使用する文字コードを設定.
     *
     * @param p_charset 使用する文字コード
     */
    public void setCharset(final String p_charset) {
        // The string is stored without checking that it names a supported charset.
        m_charset = p_charset;
    }

    /**
     * ノードエディタの高さを返す.
     *
     * @return ノードエディタの高さ
     */
    public int getEditorHeight() {
        // Like the other editor bounds, this is 0 until set.
        return m_editorHeight;
    }

    /**
     * ノードエディタの高さを設定.
     *
     * @param p_height ノードエディタの高さ
     */
    public void setEditorHeight(final int p_height) {
        // Any int is accepted, including 0 or negatives.
        m_editorHeight = p_height;
    }

    /**
     * ノードエディタの幅を返す.
     *
     * @return ノードエディタの幅
     */
    public int getEditorWidth() {
        // Like the height, this is 0 until set.
        return m_editorWidth;
    }

    /**
     * ノードエディタの幅を設定.
     *
     * @param p_width ノードエディタの幅
     */
    public void setEditorWidth(final int p_width) {
        m_editorWidth = p_width;
    }

    /**
     * コンフィグファイルのロケーションを返す.
     *
     * @return コンフィグファイルのロケーション
     */
    public Location getConfigFileLocation() {
        // All Location getters return the stored object itself, or null when it was never set.
        return m_configFileLocation;
    }

    /**
     * コンフィグファイルのロケーションを設定.
     *
     * @param p_configFilePath コンフィグファイルのロケーション
     */
    public void setConfigFileLocation(final Location p_configFilePath) {
        // The object is kept by reference, so later changes to it are seen through this config.
        m_configFileLocation = p_configFilePath;
    }

    /**
     * セーブフォルダのロケーションを返す.
     *
     * @return セーブフォルダのロケーション
     */
    public Location getSaveFolderLocation() {
        return m_saveFolderLocation;
    }

    /**
     * セーブフォルダのロケーションを設定.
     *
     * @param p_saveFolderPath セーブフォルダのロケーション
     */
    public void setSaveFolderLocation(final Location p_saveFolderPath) {
        m_saveFolderLocation = p_saveFolderPath;
    }

    /**
     * ソースフォルダのロケーションを返す.
     *
     * @return ソースフォルダのロケーション
     */
    public Location getSourceFolderLocation() {
        return m_sourceFolderLocation;
    }

    /**
     * ソースフォルダのロケーションを設定.
     *
     * @param p_sourceFolderPath ソースフォルダのロケーション
     */
    public void setSourceFolderLocation(final Location p_sourceFolderPath) {
        m_sourceFolderLocation = p_sourceFolderPath;
    }

    /**
     * フレームワーククラス一覧ファイルのロケーションを返す.
     *
     * @return フレームワーククラス一覧ファイルのロケーション
     */
    public Location getGeneListFileLocation() {
        // Null until set; nothing here reads the file.
        return m_geneListFileLocation;
    }

    /**
     * フレームワーククラス一覧ファイルのロケーションを設定.
     *
     * @param p_geneListFilePath フレームワーククラス一覧ファイルのロケーション
     */
    public void setGeneListFileLocation(final Location p_geneListFilePath) {
        m_geneListFileLocation = p_geneListFilePath;
    }

    /**
     * エントリ・ポイント用クラス名一覧を返す.
     *
     * @return エントリ・ポイント用クラス名一覧
     */
    public ArrayList<String> getEntryPointClassNameList() {
        // Returns the live list, so adding or removing names through it changes this config
        // directly.
        return m_entryPointClassNameList;
    }

    /**
     * エントリ・ポイント用クラス名一覧を設定.
     *
     * @param p_entryPointList エントリ・ポイント用クラス名一覧
     */
    public void setEntryPointClassNameList(final ArrayList<String> p_entryPointList) {
        // Stored by reference; the caller's list and this config share the same contents from here
        // on.
        m_entryPointClassNameList = p_entryPointList;
    }

    /**
     * フレームワークパラメータ用クラス名一覧を返す.
     *
     * @return フレームワークパラメータ用クラス名一覧
     */
    public ArrayList<String> getFrameworkParameterClassNameList() {
        return m_frameworkParameterClassNameList;
    }

    /**
     * フレームワークパラメータ用クラス名一覧をセット.
     * @param p_frameworkParameterClassNameList フレームワークパラメータ用クラス名一覧
     */
    public void setFrameworkParameterClassNameList(final ArrayList<String> p_frameworkParameterClassNameList) {
        // Stored by reference like the other class name lists.
        this.m_frameworkParameterClassNameList = p_frameworkParameterClassNameList;
    }

    /**
     * インデックスストリーム用クラス名一覧を返す.
     *
     * @return インデックスストリーム用クラス名一覧
     */
    public ArrayList<String> getIndexStreamClassNameList() {
        return m_indexStreamClassNameList;
    }

    /**
     * インデックスストリーム用クラス名一覧を設定.
     *
     * @param p_indexStreamList インデックスストリーム用クラス名一覧
     */
    public void setIndexStreamClassNameList(final ArrayList<String> p_indexStreamList) {
        // Stored by reference like the other class name lists.
        m_indexStreamClassNameList = p_indexStreamList;
    }

    /**
     * シグナル・ストリーム用クラス名一覧を返す.
     *
     * @return シグナルストリーム用クラス名一覧
     */
    public ArrayList<String> getSignalStreamClassNameList() {
        return m_signalStreamClassNameList;
    }

    /**
     * シグナルストリーム用クラス名一覧をセット.
     *
     * @param p_signalStreamList シグナルストリーム用クラス名一覧
     */
    public void setSignalStreamClassNameList(final ArrayList<String> p_signalStreamList) {
        // Stored by reference like the other class name lists.
        m_signalStreamClassNameList = p_signalStreamList;
    }

    /**
     * シグナルブロック用クラス名一覧を返す.
     *
     * @return シグナルブロック用クラス名一覧
     */
    public ArrayList<String> getSignalBlockClassNameList() {
        return m_signalBlockClassNameList;
    }

    /**
     * シグナルブロック用クラス名一覧をセット.
     *
     * @param p_signalBlockList シグナルブロック用クラス名一覧
     */
    public void setSignalBlockClassNameList(final ArrayList<String> p_signalBlockList) {
        // Stored by reference like the other class name lists.
        m_signalBlockClassNameList = p_signalBlockList;
    }

    /**
     * SignalBoxフォルダのロケーションを返す.
     *
     * @return SignalBoxフォルダのロケーション
     */
    public Location getSignalBoxFolderLocation() {
        return m_signalBoxFolderLocation;
    }

    /**
     * SignalBoxフォルダのロケーションを設定.
     *
     * @param p_signalBoxFolderPath SignalBoxフォルダのロケーション
     */
    public void setSignalBoxFolderLocation(final Location p_signalBoxFolderPath) {
        m_signalBoxFolderLocation = p_signalBoxFolderPath;
    }

    /**
     * SignalBoxファイルのロケーションを返す.
     *
     * @return SignalBoxファイルのロケーション
     */
    public Location getSignalBoxFileLocation() {
        return m_signalBoxFileLocation;
    }

    /**
     * SignalBoxファイルのロケーションを設定.
     *
     * @param p_signalBoxFilePath SignalBoxファイルのロケーション
     */
    public void setSignalBoxFileLocation(final Location p_signalBoxFilePath) {
        m_signalBoxFileLocation = p_signalBoxFilePath;
    }

    /**
     * ユーザーパラメータ用jarファイルパス一覧を返す.
     *
     * @return ユーザーパラメータ用jarファイルパス一覧
     */
    public ArrayList<Location> getJarFileLocationList() {
        // Returns the live list of jar locations, not a copy.
        return m_jarFileLocationList;
    }

    /**
     * ユーザーパラメータ用jarファイルパス一覧を設定.
     *
     * @param p_jarPathList ユーザーパラメータ用jarファイルパス一覧
     */
    public void setJarFileLocationList(final ArrayList<Location> p_jarPathList) {
        // Stored by reference; null is accepted and kept as is.
        m_jarFileLocationList = p_jarPathList;
    }

    /**
     * 履歴データフォルダのロケーションを返す.
     *
     * @return 履歴データフォルダのロケーション
     */
    public Location getHistoricalDataFolderLocation() {
        return m_historicalDataFolderLocation;
    }

    /**
     * 履歴データフォルダのロケーションを設定.
     *
     * @param p_historicalDataFolderLocation 履歴データフォルダのロケーション
     */
    public void setHistoricalDataFolderLocation(final Location p_historicalDataFolderLocation) {
        m_historicalDataFolderLocation = p_historicalDataFolderLocation;
    }

    /**
     * ホームフォルダのロケーションを返す.
     *
     * @return ホームフォルダのロケーション
     */
    public Location getHomeFolderLocation() {
        // getViewerConfig builds default log folders from this value, so it must be set before
        // that method is called for a new name.
        return m_homeFolderLocation;
    }

    /**
     * ホームフォルダのロケーションを設定.
     *
     * @param p_homeFolderLocation ホームフォルダのロケーション
     */
    public void setHomeFolderLocation(final Location p_homeFolderLocation) {
        m_homeFolderLocation = p_homeFolderLocation;
    }

    /**
     * 色設定情報を返す.
     *
     * @return 色設定情報
     */
    public HashMap<String, Color> getColorTable() {
        // Returns the live map; colours put into it are stored in this config.
        return m_colorTable;
    }

    /**
     * 色設定情報を設定.
     *
     * @param p_colorTable 色設定情報
     */
    public void setColorTable(final HashMap<String, Color> p_colorTable) {
        // Stored by reference; null is accepted.
        m_colorTable = p_colorTable;
    }

    /**
     * 段ベースアルゴリズムのコンフィグファイルを返す.
     *
     * @return 段ベースアルゴリズムのコンフィグファイル
     */
    public Location getTraderConfigFileLocation() {
        return m_traderConfigFileLocation;
    }

    /**
     * 段ベースアルゴリズムのコンフィグファイルを設定.
     *
     * @param p_traderConfigFileLocation 段ベースアルゴリズムのコンフィグファイル
     */
    public void setTraderConfigFileLocation(final Location p_traderConfigFileLocation) {
        m_traderConfigFileLocation = p_traderConfigFileLocation;
    }

    /**
     * 段ベースアルゴリズムのクラス名を返す.
     *
     * @return 段ベースアルゴリズムのクラス名
     */
    public String getTraderClassName() {
        // Null until set.
        return m_traderClassName;
    }

    /**
     * 段ベースアルゴリズムのクラス名を設定.
     *
     * @param p_traderClassName 段ベースアルゴリズムのクラス名
     */
    public void setTraderClassName(final String p_traderClassName) {
        m_traderClassName = p_traderClassName;
    }

    /**
     * 段ベースアルゴリズムのロケーションを返す.
     *
     * @return 段ベースアルゴリズムのロケーション
     */
    public Location getTraderJarFileLocation() {
        return m_traderJarFileLocation;
    }

    /**
     * 段ベースアルゴリズムのロケーションを設定.
     *
     * @param p_traderJarFileLocation 段ベースアルゴリズムのロケーション
     */
    public void setTraderJarFileLocation(final Location p_traderJarFileLocation) {
        m_traderJarFileLocation = p_traderJarFileLocation;
    }

    /**
     * 無視する履歴データ一覧を返す.
     *
     * @return 無視する履歴データ一覧
     */
    public ArrayList<String> getIgnoreHistoricalDataList() {
        // Returns the live list, so changes through it change this config.
        return m_ignoreHistoricalDataList;
    }

    /**
     * 無視する履歴データ一覧を設定.
     *
     * @param p_ignoreHistoricalDataList 無視する履歴データ一覧
     */
    public void setIgnoreHistoricalDataList(final ArrayList<String> p_ignoreHistoricalDataList) {
        // Stored by reference; null is accepted.
        m_ignoreHistoricalDataList = p_ignoreHistoricalDataList;
    }

    /**
     * SignalBoxエディタのX座標を返す.
     *
     * @return SignalBoxエディタのX座標
     */
    public int getEditorX() {
        // Like the other editor bounds, this is 0 until set.
        return m_editorX;
    }

    /**
     * SignalBoxエディタのX座標を設定.
     *
     * @param p_editorX SignalBoxエディタのX座標
     */
    public void setEditorX(final int p_editorX) {
        m_editorX = p_editorX;
    }

    /**
     * SignalBoxエディタのY座標を返す.
     *
     * @return SignalBoxエディタのY座標
     */
    public int getEditorY() {
        // Like the x position, this is 0 until set.
        return m_editorY;
    }

    /**
     * SignalBoxエディタのY座標を設定.
     *
     * @param p_editorY SignalBoxエディタのY座標
     */
    public void setEditorY(final int p_editorY) {
        m_editorY = p_editorY;
    }

    /**
     * 履歴データ別・ビュアー設定テーブルを返す.
     *
     * @return 履歴データ別・ビュアー設定テーブル
     */
    public HashMap<String, ViewerConfig> getViewerConfigTable() {
        // Returns the live map that getViewerConfig also fills, so entries it creates appear here.
        return m_viewerConfigTable;
    }

    /**
     * 履歴データ別・ビュアー設定テーブルを設定.
     *
     * @param p_viewerConfigTable 履歴データ別・ビュアー設定テーブル
     */
    public void setViewerConfigTable(final HashMap<String, ViewerConfig> p_viewerConfigTable) {
        // Replaces the whole table, so settings created earlier by getViewerConfig are dropped
        // unless the new map holds them.
        this.m_viewerConfigTable = p_viewerConfigTable;
    }

    /**
     * ビュアー設定を返す.
     * ビュアー設定が未作成の場合は新しい設定を作成して返す.
     *
     * @param p_historicalDataName 履歴データ名.
     * @return ビュアー設定
     */
    public ViewerConfig getViewerConfig(final String p_historicalDataName) {
        // The viewer table must be set before this call; an existing entry for the name is
        // returned as is.
        ViewerConfig returnValue = getViewerConfigTable().get(p_historicalDataName);
        // Only a name with no entry gets a new setting, so defaults never overwrite one the user
        // has already changed.
        if (null == returnValue) {
            returnValue = new ViewerConfig();
            // The name is stored on the setting before the put below, which reads it back as the
            // map key.
            returnValue.setHistoricalDataName(p_historicalDataName);
            // New viewers default to 850 px wide and 560 px high.
            returnValue.setViewerHeight(560);
            returnValue.setViewerWidth(850);
            // The watch interval defaults to 60.
            returnValue.setWatchInterval(60);
            // Joins the home folder's text with "log" and Location.FSP; a home of "/work/" gives
            // "/work/log" followed by FSP.
            String sLogFolderPath = getHomeFolderLocation().toString() + "log" + Location.FSP;
            // A new Location is built for each new setting, so no two settings share a log folder
            // object.
            Location logFolderPath = new Location(sLogFolderPath);
            returnValue.setLogFolderLocation(logFolderPath);
            // Storing the new setting makes the next call for the same name return this same
            // object, so changes to it persist.
            getViewerConfigTable().put(returnValue.getHistoricalDataName(), returnValue);
        }
        // Never returns null when the table and home folder are set.
        return returnValue;
    }
}
