/*
 * Tests HtmlParser on a fixed page with three links, one form and an iframe. Forms are found by
 * name and by index, and their inputs and selects are counted. A query string is built as a
 * browser would send it, form layouts are compared, and link and frame targets are found by text
 * or by name.
 */
package jp.velsaza.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HtmlParserTest{
	/**
	 * Five inputs (hidden, text, two checkboxes, submit) and two selects; the text input's data-
	 * attributes come before its name, so the name must be found anywhere in the tag.
	 */
	private static final String FORM = "<form name=\"order\" method=\"POST\" action=\"/order\">\n"
			+ "<input type=\"hidden\" name=\"token\" value=\"t1\">\n"
			+ "<input data-id=\"i0\" type=\"text\" data-name=\"i0\" name=\"item\" value=\"\">\n"
			+ "<input type=\"checkbox\" name=\"gift\" value=\"yes\">\n"
			+ "<input type=\"checkbox\" name=\"wrap\" value=\"yes\">\n"
			+ "<select name=\"size\"><option value=\"S\">Small</option><option value=\"L\">Large</option></select>\n"
			+ "<select name=\"color\"><option value=\"red\">Red</option><option value=\"blue\">Blue</option></select>\n"
			+ "<input type=\"submit\" name=\"send\" value=\"Send\">\n"
			+ "</form>\n";
	private static final String PAGE = "<html><body>\n<a href=\"list.php?p=1&amp;q=2\">Next</a> <a href=\"/top\">Top</a> <a href=\"/help\">Help (FAQ)</a>\n"
			+ FORM + "<iframe src=\"side.html\" name=\"side\"></iframe>\n</body></html>\n";

	@Test
	void parseHtmlFormReadsTheFormsOfAPage(){
		HtmlFormList forms = HtmlParser.parseHtmlForm(PAGE);

		assertEquals(1, forms.size());
		HtmlForm form = forms.get("order");
		// The method is expected in lower case even though the page gives POST.
		assertEquals("post", form.getMethod());
		assertEquals("/order", form.getAction());
		// Selects are held apart from inputs, so the count is five, not seven.
		assertEquals(5, form.getHtmlInputList().size());
		assertEquals(2, form.getHtmlSelectList().get("size").getHtmlOptionList().size());
	}

	@Test
	void createQueryStringSendsWhatABrowserWould() throws Exception{
		HtmlForm form = HtmlParser.parseHtmlForm(PAGE).get(0);
		form.getHtmlInputList().get("item").setValue("東京");
		form.getHtmlInputList().get("gift").setSelected(true);
		// Option index 1 is L, so size sends L instead of its first option.
		form.getHtmlSelectList().get("size").getHtmlOptionList().get(1).setSelected(true);

		// unchecked "wrap" and the unclicked submit stay out, "color" sends its first option
		assertEquals("token=t1&item=%E6%9D%B1%E4%BA%AC&gift=yes&size=L&color=red", form.createQueryString("UTF-8"));
	}

	@Test
	void equalsFormatIgnoresValuesButNotFields(){
		HtmlForm form = HtmlParser.parseHtmlForm(PAGE).get(0);
		HtmlForm filled = HtmlParser.parseHtmlForm(PAGE).get(0);
		filled.getHtmlInputList().get("item").setValue("pen");

		assertTrue(form.equalsFormat(filled));
		// Removing an option, renaming a field or dropping the hidden input each makes the layout
		// differ, while a changed input value does not.
		assertFalse(form.equalsFormat(HtmlParser.parseHtmlForm(FORM.replace("<option value=\"L\">Large</option>", "")).get(0)));
		assertFalse(form.equalsFormat(HtmlParser.parseHtmlForm(FORM.replace("name=\"wrap\"", "name=\"ribbon\"")).get(0)));
		assertFalse(form.equalsFormat(HtmlParser.parseHtmlForm(FORM.replace("<input type=\"hidden\" name=\"token\" value=\"t1\">", "")).get(0)));
	}

	@Test
	void parseHtmlHrefFindsALinkByItsText() throws Exception{
		// The &amp; entity in the href is expected back as a plain &.
		assertEquals("list.php?p=1&q=2", HtmlParser.parseHtmlHref("Next", PAGE));
		assertEquals("/top", HtmlParser.parseHtmlHref(PAGE).get(1).getURL());
		// Link text containing parentheses is matched as plain text.
		assertEquals("/help", HtmlParser.parseHtmlHref("Help (FAQ)", PAGE));
		assertThrows(HtmlHrefException.class, () -> HtmlParser.parseHtmlHref("Previous", PAGE));
	}

	@Test
	void parseHtmlFrameFindsTheSourceOfANamedFrame() throws Exception{
		assertEquals("side.html", HtmlParser.parseHtmlFrame("side", PAGE));
		// A frame inside a frameset is found as well as an iframe.
		assertEquals("main.html", HtmlParser.parseHtmlFrame("main",
				"<frameset cols=\"20%,80%\"><frame src=\"menu.html\" name=\"menu\"><frame src=\"main.html\" name=\"main\"></frameset>"));
		// A name with no matching frame throws rather than giving null.
		assertThrows(HtmlFrameException.class, () -> HtmlParser.parseHtmlFrame("top", PAGE));
	}
}
