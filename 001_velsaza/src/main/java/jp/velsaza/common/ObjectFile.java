package jp.velsaza.common;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An object kept in a file, as java.beans XML or as Java serialization; a missing file raises
 * FileNotFoundException on read.
 */
public class ObjectFile {
	/**
	 * Each read or write opens this path afresh, and every write replaces what the file held.
	 */
	private String m_path;
	public ObjectFile(String p_path){
		m_path = p_path;
	}
	public Object readXML() throws IOException {
		try (XMLDecoder in = new XMLDecoder(new BufferedInputStream(new FileInputStream(m_path)))) {
			return in.readObject();
		} catch (ArrayIndexOutOfBoundsException e) {	// XMLDecoder's answer to a file that holds no object
			throw new IOException("No object in " + m_path, e);
		}
	}
	public void writeXML(Object p_object) throws IOException {
		try (XMLEncoder out = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(m_path)))) {
			out.writeObject(p_object);
		}
	}
	public Object readBinary() throws IOException, ClassNotFoundException {
		// Reading needs the object's class, with the same serialVersionUID, on the classpath;
		// otherwise ClassNotFoundException or InvalidClassException is thrown.
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(m_path)))) {
			return in.readObject();
		}
	}
	public void writeBinary(Object p_object) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(m_path)))) {
			out.writeObject(p_object);
		}
	}
}
