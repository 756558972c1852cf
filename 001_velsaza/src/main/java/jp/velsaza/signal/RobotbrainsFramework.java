/*
 * Abstract framework whose eight hooks each return null in this base class: six expose
 * SimpleLineStream inputs and two expose FrameworkParameter values. Wherever a subclass keeps the
 * base version, callers receive null for that item.
 */
package jp.velsaza.signal;

public abstract class RobotbrainsFramework extends CoreFramework {

	/**
	 * 最大含み益
	 * @return
	 */
	public SimpleLineStream getIParamMfe() {
		return null;
	}

	/**
	 * 最大含み損
	 * @return
	 */
	public SimpleLineStream getIParamMae() {
		return null;
	}
	
	/**
	 * 持ち高
	 * @return
	 */
	public SimpleLineStream getIParamPosition() {
		return null;
	}
	
	/**
	 * ロングポジション
	 * @return
	 */
	public SimpleLineStream getIParamLongPosition() {
		return null;
	}
	
	/**
	 * ショートポジション
	 * @return
	 */
	public SimpleLineStream getIParamShortPosition() {
		return null;
	}
	
	/**
	 * ドローダウン
	 * @return
	 */
	public SimpleLineStream getIParamDrawDown() {
		return null;
	}

	/**
	 * リスク許容率
	 * @return
	 */
	public FrameworkParameter getOParamRisk() {
		return null;
	}
	
	/**
	 * スリッページ
	 * @return
	 */
	public FrameworkParameter getOParamSlippage() {
		return null;
	}
}
