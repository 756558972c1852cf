package jp.velsaza.apps.signalbox;

/**
 * ホームディレクトリの種類を表す列挙型です。<br>
 */
public enum NmHomeType {

	/**
	 * ホームディレクトリ = OSのユーザーホーム
	 */
	OS_USER_HOME,

	/**
	 * ホームディレクトリ = JARファイルのあるディレクトリ
	 */
	JAR_FILE_LOCATION
}
