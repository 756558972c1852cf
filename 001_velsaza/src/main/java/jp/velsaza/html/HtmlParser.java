/*
 * Extracts forms, links and frame sources from HTML text with case-insensitive regular expressions
 * rather than a DOM, after each public method strips CR and LF. parseHtmlForm cuts out each form,
 * reads its opening tag through getAttr, and passes the form text to the input and select parsers;
 * the select parser hands each select's text to the option parser. Missing attributes come back as
 * "" rather than null, so the model classes' equalsFormat calls do not meet null fields. The link
 * and frame lookups throw when a result is missing or ambiguous.
 */
package jp.velsaza.html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlParser{
	private HtmlParser(){};

	public static HtmlFormList parseHtmlForm(String p_html){
		/*
		 * エンコードの影響をなくすために改行コードを削除。これにより、本来はタグの途中にも改行コードを入れても全く問題ないが
		 * タグの途中に改行エンコードがないことが前提で処理する。
		 */
		p_html = p_html.replaceAll("[\r\n]", "");

		HtmlFormList returnValue = new HtmlFormList();
		// The lazy match stops at the first "</form>", so each form ends at its own closing tag; a
		// form without one is not found.
		ArrayList<String> formList = extractStringList("<form(.+?)</form>", p_html, 0);
		for(int i = 0; i < formList.size(); i++){
			String form = formList.get(i);
			// Group 0 keeps the tag's closing '>', which getAttr's pattern requires after the
			// attribute.
			String formAttr = extractString("<form([^>]+?)>", form, 0);
			String name = getAttr("name", formAttr);
			String method = getAttr("method", formAttr);
			String action = getAttr("action", formAttr);

			HtmlInputList htmlInputList = parseHtmlInput(form);
			HtmlSelectList htmlSelectList = parseHtmlSelect(form);

			HtmlForm htmlForm = new HtmlForm();
			htmlForm.setName(name);
			htmlForm.setMethod(method);
			htmlForm.setAction(action);
			htmlForm.setHtmlInputList(htmlInputList);
			htmlForm.setHtmlSelectList(htmlSelectList);

			returnValue.add(htmlForm);
		}
		return returnValue;
	}

	private static HtmlInputList parseHtmlInput(String p_html){
		HtmlInputList returnValue = new HtmlInputList();
		// Matches each whole opening tag; "<input>" with no attributes is skipped, because at
		// least one character is needed before '>'.
		ArrayList<String> inputList = extractStringList("<(input|button)([^>]+?)>", p_html, 0);
		for(int j = 0; j < inputList.size(); j++){
			String input = inputList.get(j);
			String id = getAttr("id", input);
			String type = getAttr("type", input);
			String name = getAttr("name", input);
			String value = getAttr("value", input);

			HtmlInput htmlInput = new HtmlInput();
			htmlInput.setId(id);
			htmlInput.setType(type);
			htmlInput.setName(name);
			htmlInput.setValue(value);
			htmlInput.setSelected(false);

			returnValue.add(htmlInput);
		}
		return returnValue;
	}

	private static HtmlSelectList parseHtmlSelect(String p_html){
		HtmlSelectList returnValue = new HtmlSelectList();
		// A select runs to the next "<select", its "</select>" or "</form>". Because the form text
		// ends with "</form>", an unclosed select still stops at the end of its form.
		ArrayList<String> selectList = extractStringList("<select(.+?)(<select|</select>|</form>)", p_html, 0);
		for(int i = 0; i < selectList.size(); i++){
			String select = selectList.get(i);
			String selectAttr = extractString("<select([^>]+?)>", select, 0);
			String id = getAttr("id", selectAttr);
			String name = getAttr("name", selectAttr);

			HtmlSelect htmlSelect = new HtmlSelect();
			htmlSelect.setId(id);
			htmlSelect.setName(name);
			htmlSelect.setHtmlOptionList(parseHtmlOption(select));

			returnValue.add(htmlSelect);
		}
		return returnValue;
	}

	private static HtmlOptionList parseHtmlOption(String p_html){
		HtmlOptionList returnValue = new HtmlOptionList();
		// Each match runs from "<option" up to the next '<', covering the tag and its text, e.g.
		// "<option value=2>Two" out of "<option value=2>Two</option>".
		ArrayList<String> optionList = extractStringList("<option[^<]+", p_html, 0);
		for(int i = 0; i < optionList.size(); i++){
			String optionAttr = optionList.get(i);
			String id = getAttr("id", optionAttr);
			String value = getAttr("value", optionAttr);
			// This is the text after the chunk's first '>': "Two" for "<option value=2>Two". An
			// empty option text gives "", because ".+" needs a character, and trailing whitespace
			// is kept.
			String title = extractString(">(.+)", optionAttr, 1);

			HtmlOption htmlOption = new HtmlOption();
			htmlOption.setId(id);
			htmlOption.setValue(value);
			htmlOption.setTitle(title);
			htmlOption.setSelected(false);

			returnValue.add(htmlOption);
		}
		return returnValue;
	}

	private static String getAttr(String p_attrName, String p_html){
		// The trailing "[^>]*>" makes the attribute count only if the tag's '>' follows it;
		// unquoted, single-quoted and double-quoted values fill groups 1, 2 and 3. The "\b" keeps
		// "name" from matching "names", and the lookbehind keeps "id" from matching inside "data-id".
		String regex = "(?<![\\w-])" + p_attrName + "\\b\\s*=\\s*(?:([^<>'\"\\s]+)|'([^']+)'|(\"([^\"]+)\"))[^>]*>";
		Pattern p = Pattern.compile(regex, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(p_html);
		if(m.find() == true){
			// Group 3 keeps the surrounding double quotes, which this replace removes, so name="q"
			// gives q; a double quote inside a single-quoted value is removed too.
			if(m.group(1) != null) return m.group(1).replaceAll("[\"']", "");
			else if(m.group(2) != null) return m.group(2).replaceAll("[\"']", "");
			else if(m.group(3) != null) return m.group(3).replaceAll("[\"']", "");
		}
		// A missing attribute gives "" rather than null.
		return "";
	}

	private static String extractString(String p_regex, String p_html, int p_groupIndex){
		Pattern p = Pattern.compile(p_regex, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(p_html);
		if(m.find() == true){
			String returnValue = m.group(p_groupIndex);
			return returnValue;
		}
		// No match gives "", so a form whose opening tag cannot be matched gets "" for name,
		// method and action.
		return "";
	}

	protected static ArrayList<String> extractStringList(String p_regex, String p_html, int p_groupIndex){
		Pattern p = Pattern.compile(p_regex, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(p_html);
		ArrayList<String> returnValue = new ArrayList<String>();

		// find(i) resets the matcher and searches from i. Restarting one character after the
		// previous match's start, not after its end, lets one select's "<select" terminator be
		// found again as the next select's opening, and no match is returned twice.
		for(int i = 0; m.find(i); i = m.start() + 1){
			String match = m.group(p_groupIndex);
			returnValue.add(match);
		}

		return returnValue;
	}

	public static String parseHtmlHref(String p_linkString, String p_html) throws HtmlHrefException{
		/*
		 * エンコードの影響をなくすために改行コードを削除。これにより、本来はタグの途中にも改行コードを入れても全く問題ないが
		 * タグの途中に改行エンコードがないことが前提で処理する。
		 */
		p_html = p_html.replaceAll("[\r\n]", "");

		// p_linkString is quoted into the regex, so it matches as plain text.
		String regex = "<a\\s.*?\\bhref\\s*?=\\s*?(?:([^<>'\"\\s]+)|'([^']+)'|\"([^\"]+)\")[^>]*?>\\s*?" + Pattern.quote(p_linkString) + "\\s*?<";
		Pattern p = Pattern.compile(regex, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(p_html);
		ArrayList<String> hrefs = new ArrayList<String>();

		// Collects the URL of every anchor whose text, trimmed of surrounding whitespace, equals
		// p_linkString and is followed directly by '<'; exactly one of groups 1 to 3 is set per
		// match.
		while(m.find()){
			if(m.group(1) != null) hrefs.add(m.group(1).replaceAll("[\"']", ""));
			if(m.group(2) != null) hrefs.add(m.group(2).replaceAll("[\"']", ""));
			if(m.group(3) != null) hrefs.add(m.group(3).replaceAll("[\"']", ""));
		}

		// When no anchor has that text, the exception carries the HTML with newlines already
		// stripped.
		if(hrefs.size() <= 0) throw new HtmlHrefException("method:HtmlParser.parseHtmlHref(1) p_linkString=" + p_linkString, p_html);

		//2つ以上はありえることなので、値が違う値が存在する場合のみ例外
		if(hrefs.size() > 1){
			String url1 = hrefs.get(0);
			for(int i = 1; i < hrefs.size(); i++){
				String url2 = hrefs.get(i);
				// Two "Next" links to "p2.html" pass, but links to "p2.html" and "p3.html" throw.
				if(url1.equals(url2) == false) throw new HtmlHrefException("method:HtmlParser.parseHtmlHref(2) p_linkString=" + p_linkString, p_html);
			}
		}
		String returnValue = hrefs.get(0);
		// Turns "&amp;" into "&", e.g. "a?x=1&amp;y=2" becomes "a?x=1&y=2".
		returnValue = returnValue.replaceAll("(?<=&)amp;", "");
		return returnValue;
	}

	public static ArrayList<HtmlHref> parseHtmlHref(String p_html){
		/*
		 * エンコードの影響をなくすために改行コードを削除。これにより、本来はタグの途中にも改行コードを入れても全く問題ないが
		 * タグの途中に改行エンコードがないことが前提で処理する。
		 */
		p_html = p_html.replaceAll("[\r\n]", "");

		// Group 4 is the link text up to the first '<', so an anchor whose content starts with a
		// tag, such as an image, gets "" as its text; results keep document order.
		String regex = "<a\\s.*?\\bhref\\s*?=\\s*?(?:([^<>'\"\\s]+)|'([^']+)'|\"([^\"]+)\")[^>]*?>\\s*?(.*?)\\s*?<";
		Pattern p = Pattern.compile(regex, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(p_html);
		ArrayList<HtmlHref> returnValue = new ArrayList<HtmlHref>();

		while(m.find()){
			HtmlHref href = new HtmlHref();
			if(m.group(1) != null) href.setURL(m.group(1).replaceAll("[\"']", ""));
			if(m.group(2) != null) href.setURL(m.group(2).replaceAll("[\"']", ""));
			if(m.group(3) != null) href.setURL(m.group(3).replaceAll("[\"']", ""));
			if(m.group(4) != null) href.setLinkString(m.group(4));
			// One of groups 1 to 3 always matches, so getURL is non-null here; "&amp;" becomes "&"
			// as in the other overload.
			href.setURL(href.getURL().replaceAll("(?<=&)amp;", ""));

			returnValue.add(href);
		}

		return returnValue;
	}

	public static String parseHtmlFrame(String p_name, String p_html) throws HtmlFrameException{
		/*
		 * エンコードの影響をなくすために改行コードを削除。これにより、本来はタグの途中にも改行コードを入れても全く問題ないが
		 * タグの途中に改行エンコードがないことが前提で処理する。
		 */
		p_html = p_html.replaceAll("[\r\n]", "");

		// Matches frame and iframe; src must come before name in the tag. The match ends at the
		// tag's '>', since a frame has no closing tag.
		String regex = "<[i]*?frame\\s.*?\\bsrc\\s*?=\\s*?(?:([^<>'\"\\s]+)|'([^']+)'|\"([^\"]+)\")[^>]*?\\s.*?\\bname\\s*?=\\s*?(?:([^<>'\"\\s]+)|'([^']+)'|\"([^\"]+)\")[^>]*>";
		Pattern p = Pattern.compile(regex, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(p_html);
		// Maps each frame name to its src, keeping the first src seen for that name.
		HashMap<String, String> frames = new HashMap<String, String>();

		while(m.find()){
			ArrayList<String> srcs = new ArrayList<String>();
			ArrayList<String> names = new ArrayList<String>();
			if(m.group(1) != null) srcs.add(m.group(1).replaceAll("[\"']", ""));
			if(m.group(2) != null) srcs.add(m.group(2).replaceAll("[\"']", ""));
			if(m.group(3) != null) srcs.add(m.group(3).replaceAll("[\"']", ""));
			if(m.group(4) != null) names.add(m.group(4).replaceAll("[\"']", ""));
			if(m.group(5) != null) names.add(m.group(5).replaceAll("[\"']", ""));
			if(m.group(6) != null) names.add(m.group(6).replaceAll("[\"']", ""));

			if(srcs.size() != 1 && names.size() != 1) continue;

			String key = names.get(0);
			String value = srcs.get(0);
			// The same name twice with the same src is ignored; two frames named "main" with
			// "a.html" and "b.html" throw.
			if(frames.containsKey(key) == true){
				String existValue = frames.get(key);
				//重複する場合、値が同じならばスルーするが値が違う場合、例外
				if(existValue.equals(value) == false){
					throw new HtmlFrameException("method:HtmlParser.parseHtmlFrame(1) p_name=" + p_name);
				}
			}
			else frames.put(names.get(0), srcs.get(0));
		}
		// The lookup is case-sensitive on the name even though the pattern ignores case; an
		// unknown name throws without the HTML attached.
		String returnValue = frames.get(p_name);
		if(returnValue == null) throw new HtmlFrameException("method:HtmlParser.parseHtmlFrame(2) p_name=" + p_name);
		returnValue = returnValue.replaceAll("(?<=&)amp;", "");	// lookbehind
		return returnValue;
	}
}
