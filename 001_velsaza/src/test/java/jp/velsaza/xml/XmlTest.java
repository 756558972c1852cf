/*
 * Builds an XML settings file from an empty folder, saves it and reads it back, then turns objects
 * into XML text with UtilXml and back again.
 */
package jp.velsaza.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class XmlTest {

	@Test
	void setsValuesSavesAndReadsThemBack(@TempDir Path p_dir) throws Exception {
		String path = p_dir.resolve("settings.xml").toString();
		// The file does not exist yet in the new temporary folder, and createByFile starts a
		// document with the root settings.
		Xml xml = Xml.createByFile("settings", path);
		Element root = xml.getRootElement();
		Element server = xml.createElement(root, "server");
		xml.setValue(server, "host", "localhost");
		xml.setValueList(root, "data", new ArrayList<String>(Arrays.asList("x")));
		xml.setValue(server, "data", "y");
		// the list is read from every depth, and replaced at every depth
		xml.setValueList(root, "data", new ArrayList<String>(Arrays.asList("a", "b")));
		xml.save(path);

		Xml read = Xml.createByFile("settings", path);
		Element readServer = read.getElement(read.getRootElement(), "server");
		assertEquals("localhost", read.getValue(readServer, "host"));
		assertEquals(Arrays.asList("a", "b"), read.getValueList(read.getRootElement(), "data"));
		assertTrue(read.isExistElement(read.getRootElement(), "server"));
		assertFalse(read.isExistElement(read.getRootElement(), "client"));
		// For a missing child, getElement throws, whereas isExistElement returns false.
		assertThrows(XmlException.class, () -> read.getElement(read.getRootElement(), "client"));
	}

	@Test
	void turnsAnObjectIntoXmlAndBack() throws Exception {
		HashMap<String, Integer> src = new HashMap<String, Integer>();
		src.put("minute", 10);
		src.put("終値", 5);
		// The map has a non-ASCII key, which must survive reading back with UTF-8.
		String text = UtilXml.convObjectToString(src);
		assertEquals(src, UtilXml.convStringToObject(text, "UTF-8"));

		// a class the caller does not name is not created
		String date = UtilXml.convObjectToString(new Date(0));
		// Without a class list, the two-argument form rejects a Date with IOException; naming
		// Date.class lets the same text be read back.
		assertThrows(IOException.class, () -> UtilXml.convStringToObject(date, "UTF-8"));
		assertEquals(new Date(0), UtilXml.convStringToObject(date, "UTF-8", Date.class));
	}
}
