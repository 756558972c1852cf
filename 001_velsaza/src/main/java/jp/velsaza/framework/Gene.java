/*
 * Models one tunable parameter: a label, a range from min to max in fixed steps, a current value,
 * a decimal scale and a flag for whether it takes part in optimization. Getters for min, max, step
 * and value round the stored number to the scale with UtilDouble, while setters store raw numbers.
 * Identity rests on the label alone, so equals and hashCode ignore range and value.
 */
package jp.velsaza.framework;

import java.io.Serializable;

import jp.velsaza.common.UtilCalc;
import jp.velsaza.common.UtilDouble;

public final class Gene implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	private String m_label;		// 表示ラベル
	private double m_min;
	private double m_max;
	private double m_step;
	private double m_value;
	private int m_scale;
	private boolean m_optimize;
	
	/**
	 * Picks a grid point: with min 1, max 2 and step 0.25 the count is 4, and UtilCalc.random
	 * gives 0 to 4 inclusive, so any of 1, 1.25, 1.5, 1.75 or 2 can result.
	 */
	public void initRandom() {
		int valueCount = (int) Math.round((getMax() - getMin())/ getStep());
		this.setDoubleValue(getMin() + getStep() * UtilCalc.random(valueCount));		
	}
	@Override
	public boolean equals(Object p_other){
		// A null label never equals anything, not even the same object.
		if (p_other == null){
			return false;
		}
		if (this.getLabel() == null){
			return false;
		}
		if (p_other instanceof Gene) {
			Gene other = (Gene)p_other;
			return (getLabel().equals(other.getLabel()));
		} else {
			return false;
		}
	}
	@Override
	public int hashCode(){
		return this.getLabel().hashCode();
	}
	@Override
	public Gene clone() {
		Gene destg = new Gene();
		destg.setLabel(getLabel());
		destg.setDoubleValue(getDoubleValue());
		destg.setMax(getMax());
		destg.setMin(getMin());
		destg.setStep(getStep());
		destg.setScale(getScale());
		destg.setOptimize(isOptimize());
		return destg;
	}
	/**
	 * Copies the range, step, scale and optimize flag but keeps this gene's label and value.
	 */
	protected void copyDesign(Gene p_src) {
		this.setMax(p_src.getMax());
		this.setMin(p_src.getMin());
		this.setStep(p_src.getStep());
		this.setScale(p_src.getScale());
		this.setOptimize(p_src.isOptimize());
	}
	
	public String getStatus(){
		String returnValue = getLabel();
		returnValue += new StringBuilder(",optimize=").append(this.isOptimize()).toString();
		// Each grid point is rounded to the scale after adding the step, so floating error cannot
		// skip the last point; the point equal to the current value is wrapped in parentheses.
		for(double j = getMin() ; UtilDouble.round(j, this.getScale() )<=this.getMax() ; j = UtilDouble.round(j + this.getStep(), this.getScale()) ){
			returnValue += ",";
			double listvalue = UtilDouble.round(j, this.getScale());
			if (listvalue == this.getDoubleValue()){
				returnValue += "(";
			}
			returnValue += UtilDouble.format(listvalue, this.getScale());
			if (listvalue == this.getDoubleValue()){
				returnValue += ")";
			}
		}
		return returnValue;
	}
	
	public void setLabel(String p_label){
		m_label = p_label;
	}
	public String getLabel(){
		return m_label;
	}
	public void setMax(double p_max){
		m_max = p_max;
	}
	public double getMax(){
		return UtilDouble.round(m_max, m_scale);
	}
	public void setMin(double p_min){
		m_min = p_min;
	}
	public double getMin(){
		return  UtilDouble.round(m_min, m_scale);
	}
	public void setDoubleValue(double p_value){
		m_value = p_value;
	}
	public double getDoubleValue(){
		return UtilDouble.round(m_value,m_scale);
	}
	/**
	 * Truncates the raw, unrounded value toward zero.
	 */
	public int getIntValue(){
		return (int) m_value;
	}
	public void setStep(double p_step){
		m_step = p_step;
	}
	public double getStep(){
		return UtilDouble.round(m_step, m_scale);
	}
	public void setScale(int p_scale){
		m_scale = p_scale;
	}
	public int getScale(){
		return m_scale;
	}
	public void setOptimize(boolean p_optimize) {
		m_optimize = p_optimize;
	}
	public boolean isOptimize() {
		return m_optimize;
	}
}
