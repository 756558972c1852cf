/*
 * Holds an ordered list of Gene objects with unique labels and builds new lists from it for a
 * genetic search: deep copies, mutants with one gene re-randomized, and children mixing genes from
 * two parents. Equality and hashing look only at rounded values position by position, never at
 * labels. Other methods copy ranges or values between lists by index or by label, and render genes
 * as comma-separated text.
 */
package jp.velsaza.framework;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import jp.velsaza.common.UtilCalc;
import jp.velsaza.common.UtilDouble;

public final class GeneList implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<Gene> m_values = new ArrayList<Gene>();
	
	/**
	 * Clones each gene into a fresh list; a duplicate-label error from add is rethrown as
	 * CloneNotSupportedException.
	 */
	public GeneList clone()  throws CloneNotSupportedException{
		GeneList returnValue = new GeneList();
		for (Iterator<Gene> i = m_values.iterator(); i.hasNext();){
			Gene srcg = i.next();
			try {
				returnValue.add(srcg.clone());
			} catch (GeneListException e) {
				throw new CloneNotSupportedException(e.getMessage());
			}	
		}
		return returnValue;
	}
	@Override
	public boolean equals(Object p_other){
		if (!(p_other instanceof GeneList)){
			return false;
		}
		GeneList other = (GeneList)p_other;
		if (m_values.size() != other.size()){
			return false;
		}
		try {
			for (int i = 0; i < m_values.size(); i++){
				Gene meGene = m_values.get(i);
				Gene otherGene = other.getGene(i);
				if (meGene.getDoubleValue() != otherGene.getDoubleValue()){
					return false;
				}
			}
		}catch(GeneListException e){
			return false;
		}
		return true;
	}
	@Override
	public int hashCode(){
		StringBuilder returnValue = new StringBuilder();
		returnValue.append(m_values.size());
		// Appends the size and then each rounded value, so genes 1.0 and 2.5 give the string
		// 21.02.5, whose hash is returned; this agrees with equals.
		for (int i = 0; i < m_values.size(); i++){
			Gene meGene = m_values.get(i);
			returnValue.append(meGene.getDoubleValue());
		}
		return returnValue.toString()
		.hashCode();
	}
	/**
	 * Re-randomizes one gene of the copy, chosen at index 0 to size-1; on an empty list the index
	 * is 0 and getGene throws GeneListException.
	 */
	public GeneList createMutant() throws CloneNotSupportedException, GeneListException {
		GeneList mutant = clone();
		int no = UtilCalc.random(this.size() - 1);
		mutant.getGene(no).initRandom();
		return mutant;
	}
	/**
	 * For each index, takes p_other's gene with probability p_heredityRate and this list's
	 * otherwise; the child shares those Gene objects rather than copies, and a shorter p_other
	 * throws GeneListException.
	 */
	public GeneList createChild(GeneList p_other,double p_heredityRate) throws GeneListException {
		GeneList child = new GeneList();
		for (int i = 0; i < this.size(); i++){
			child.add(UtilCalc.probability(p_heredityRate)
					? p_other.getGene(i) :
						this.getGene(i));
		}
		return child;
	}
	public void initRandom(){
		for (Iterator<Gene> i = m_values.iterator(); i.hasNext();){
			Gene g = i.next();
			g.initRandom();
		}
	}
	public void add(Gene p_gene) throws GeneListException{
		// indexOf relies on Gene.equals, so duplicates are found by label; a gene with a null
		// label never matches and is always added.
		if (m_values.indexOf(p_gene) >= 0){
			throw new GeneListException(new StringBuilder("It already exists Label ").append(p_gene.getLabel()).toString());
		}
		m_values.add(p_gene);
	}
	public void clear(){
		m_values.clear();
	}
	public int size() {
		return m_values.size();
	}
	public Gene getGene(String p_label) throws GeneListException{
		for (Iterator<Gene> i = m_values.iterator(); i.hasNext();){
			Gene g = i.next();
			if (g.getLabel().equals(p_label)){
				return g;
			}
		}
		throw new GeneListException(new StringBuilder("Error NotFound Gene Label =").append(p_label).toString());
	}
	public Gene getGene(int p_index) throws GeneListException{
		if (p_index < 0 || p_index >= this.size()){
			throw new GeneListException(new StringBuilder("Error NotFound Gene Index =").append(p_index).toString());
		}
		return m_values.get(p_index);
	}
	public void print(PrintStream p_out){
		for (Iterator<Gene> i = m_values.iterator(); i.hasNext();){
			Gene g = i.next();
			p_out.println(g.getStatus());
		}
	}
	public String toString(){
		String returnValue = "";
		for (int i = 0; i < m_values.size(); i++){
			Gene g = m_values.get(i);
			returnValue += (i==0?"":",") + g.getLabel() + "=" + UtilDouble.format(g.getDoubleValue(), g.getScale());
		}
		return returnValue;
	}
	public String getValuesString(){
		String returnValue = "";
		for (int i = 0; i < m_values.size(); i++){
			Gene g = m_values.get(i);
			returnValue += (i==0?"":",") + UtilDouble.format(g.getDoubleValue(), g.getScale());
		}
		return returnValue;
	}
	public String getLabelsString(){
		String returnValue = "";
		for (int i = 0; i < m_values.size(); i++){
			Gene g = m_values.get(i);
			returnValue += (i==0?"":",") + g.getLabel();
		}
		return returnValue;
	}
	/**
	 * Copies range and flags index by index; p_src needs at least as many genes or
	 * GeneListException is thrown.
	 */
	public void copyDesign(GeneList p_src) throws GeneListException{
		for (int i = 0; i < m_values.size(); i++){
			Gene me = this.getGene(i);
			me.copyDesign(p_src.getGene(i));
		}
	}
	/**
	 * Copies the rounded value into every gene with the same label; no match leaves the list
	 * unchanged.
	 */
	public void setValue(Gene p_src) {
		for(Gene g: m_values){
			if (g.getLabel().equals(p_src.getLabel())){
				g.setDoubleValue(p_src.getDoubleValue());
			}
		}
	}
	public void setValues(GeneList p_src) {
		for(Gene g: p_src.m_values){
			setValue(g);
		}
	}
	public GeneList createOptimizeGeneList() throws GeneListException{
		GeneList returnValue = new GeneList();
		for(Gene g: this.m_values){
			if (g.isOptimize()){
				returnValue.add(g.clone());
			}
		}
		return returnValue;
	}
	/**
	 * Returns the live list, so changes through it bypass the duplicate check in add; the setter
	 * below installs a list the same way.
	 */
	public ArrayList<Gene> getValues() {
		return m_values;
	}
	public void setValues(ArrayList<Gene> p_values) {
		m_values = p_values;
	}
}
