/*
 * Holds package-visible string constants: an image folder path and an icon path under it,
 * framework interface names, stream helper names and two framework names, all built at class load.
 */
package jp.velsaza.apps.signalbox;

/**
 * SignalBoxの定数を保持しているクラスです。<BR>
 *
 */
public class Const {
	protected final static String IMAGEFOLDER       = "/jp/velsaza/apps/signalbox/image/";
	protected final static String ICON_IMAGE_PATH   = IMAGEFOLDER + "app.png";

	protected final static String FW_IPARAM    = "IParam";
	protected final static String FW_OPARAM    = "OParam";
	protected final static String FW_ICURRENT  = "ICurrent";
	protected final static String FW_ICANDLESTICK = "ICandleStick";
	protected final static String FW_ORESULT   = "OResult";

	protected final static String CANDLESTICK_FACTORY   = "CandleStickFactory";
	protected final static String CANDLESTICK_CONVERTER = "CandleStickConverter";
	protected final static String LEVELLINE            = "LevelLineStream";
	protected final static String LITERALLINE          = "LiteralLineStream";

	protected final static String COREFRAMEWORK             = "CoreFramework";
	protected final static String ROBOTBRAINSFRAMEWORK      = "RobotbrainsFramework";
}
