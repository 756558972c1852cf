package jp.velsaza.apps.signalbox;

import jp.velsaza.common.Location;

/**
 * Holds viewer window geometry, watch-list settings and folder locations as plain values; no
 * setter checks its input.
 */
public class ViewerConfig {
	
	/**
	 * 過去運用データ名（ディレクトリ名）.
	 */
	private String m_historicalDataName;

	/**
	 * ビューワの位置座標(X:左上部分を基準とする).
	 */
	private int m_viewerX;

	/**
	 * ビューワの位置座標(Y:左上部分を基準とする).
	 */
	private int m_viewerY;

	/**
	 * ビューワの高さ(ピクセル).
	 */
	private int m_viewerHeight;
	
	/**
	 * ビューワの幅(ピクセル).
	 */
	private int m_viewerWidth;
	
	/**
	 * ウォッチリスト上のデータ取得待機時間秒.
	 */
	private int m_watchInterval;
	
	/**
	 * ウォッチリスト上のイメージ画像書き込み.
	 */
	private boolean m_watchImageWrite;

	/**
	 * ウォッチリスト上のイメージ画像フォルダ.
	 */
	private Location m_watchImageFolderLocation;
	
	/**
	 * ログ出力ディレクトリ.
	 */
	private Location m_logFolderLocation;
	
	/**
	 * ビューワの高さ(ピクセル)を取得する.
	 * @return ビューワの高さ(ピクセル)
	 */
	public int getViewerHeight(){
		return m_viewerHeight;
	}

	/**
	 * ビューワの高さ(ピクセル)を設定する.
	 * @param p_viewerHeight ビューワの高さ(ピクセル)
	 */
	public void setViewerHeight(int p_viewerHeight){
		m_viewerHeight = p_viewerHeight;
	}
	
	/**
	 * ビューワの幅(ピクセル)を取得する.
	 * @return ビューワの幅(ピクセル)
	 */
	public int getViewerWidth(){
		return m_viewerWidth;
	}

	/**
	 * ビューワの幅(ピクセル)を設定する.
	 * @param p_viewerWidth ビューワの幅(ピクセル)
	 */
	public void setViewerWidth(int p_viewerWidth){
		m_viewerWidth = p_viewerWidth;
	}

	/**
	 * ログ出力フォルダーを取得する.
	 * @return ログ出力フォルダ
	 */
	public Location getLogFolderLocation(){
		return m_logFolderLocation;
	}
	
	/**
	 * ログ出力フォルダーを設定する.
	 * @param p_logFolderLocation ログ出力フォルダ
	 */
	public void setLogFolderLocation(Location p_logFolderLocation){
		m_logFolderLocation = p_logFolderLocation;
	}
	
	/**
	 * ウォッチ間隔秒を取得する.
	 * @return ウォッチ間隔秒
	 */
	public int getWatchInterval() {
		// Waiting time in seconds between data fetches on the watch list.
		return m_watchInterval;
	}

	/**
	 * ウォッチ間隔秒を設定する.
	 * @param p_watchInterval ウォッチ間隔秒
	 */
	public void setWatchInterval(int p_watchInterval) {
		m_watchInterval = p_watchInterval;
	}

	/**
	 * ビューワの位置座標(X)を取得する.
	 * @return ビューワの位置座標(左上部分を基準とする)
	 */
	public int getViewerX() {
		return m_viewerX;
	}

	/**
	 * ビューワの位置座標(X)を設定する.
	 * @param p_viewerX ビューワの位置座標(左上部分を基準とする)
	 */
	public void setViewerX(int p_viewerX) {
		m_viewerX = p_viewerX;
	}

	/**
	 * ビューワの位置座標(Y)を取得する.
	 * @return ビューワの位置座標(左上部分を基準とする)
	 */
	public int getViewerY() {
		return m_viewerY;
	}

	/**
	 * ビューワの位置座標(Y)を設定する.
	 * @param p_viewerY ビューワの位置座標(左上部分を基準とする)
	 */
	public void setViewerY(int p_viewerY) {
		m_viewerY = p_viewerY;
	}
	
	public Location getWatchImageFolderLocation() {
		return m_watchImageFolderLocation;
	}

	public void setWatchImageFolderLocation(Location p_watchImageFolderLocation) {
		m_watchImageFolderLocation = p_watchImageFolderLocation;
	}

	/**
	 * Whether watch-list images are written to the watch image folder.
	 */
	public boolean isWatchImageWrite() {
		return m_watchImageWrite;
	}

	public void setWatchImageWrite(boolean p_watchImageWrite) {
		m_watchImageWrite = p_watchImageWrite;
	}
	
	/**
	 * 過去運用データ名（ディレクトリ名）を取得する.
	 * @return 過去運用データ名（ディレクトリ名）
	 */
	public String getHistoricalDataName() {
		return m_historicalDataName;
	}

	/**
	 * 過去運用データ名（ディレクトリ名）を設定する.
	 * @param p_historicalDataName 過去運用データ名（ディレクトリ名）
	 */
	public void setHistoricalDataName(String p_historicalDataName) {
		m_historicalDataName = p_historicalDataName;
	}
}
