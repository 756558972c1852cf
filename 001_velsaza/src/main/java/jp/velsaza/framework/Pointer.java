/*
 * Integer cursor starting at 0 with no bounds checks; callers must keep it inside their list.
 */
package jp.velsaza.framework;

public class Pointer {
	int m_pointer=0;
	public void move(int p_pointer){
		m_pointer = p_pointer;
	}
	public void moveFirst(){
		m_pointer = 0;
	}
	public void moveNext(){
		m_pointer++;
	}
	public void movePrev(){
		m_pointer--;
	}
	public int getValue(){
		return m_pointer;
	}
}
