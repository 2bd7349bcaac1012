/*
 * Reads the table XML files listed in xmls from the classpath. It keeps one TTableProps per table
 * element, keyed by its class attribute, and get looks that key up by a class's full name. init
 * must run after setXmls and before get. A later table with the same class replaces the earlier
 * one.
 */
package com.utils.jdbc.sql.xml;

import com.utils.jdbc.sql.xml.parser.TTableProps;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 从classpath读取xmls中的表XML：每个DAO类一个&lt;table&gt;，以类名为键
 */
public class TableFieldXmlsParser {
	private List<String> xmls;

	private Map<String, TTableProps> mapTable = new HashMap<>();

	public void setXmls(List<String> xmls) {
		this.xmls = xmls;
	}

	public void init() {
		if (xmls == null) {
			return;
		}
		for (String xml : xmls) {
			parse(xml);
		}
	}

	public TTableProps get(Class clazz) {
		// Returns null for a class with no table element.
		return mapTable.get(clazz.getName());
	}

	private InputStream open(String xml) {
		InputStream in = getClass().getClassLoader().getResourceAsStream(xml);
		if (in == null) {
			// A missing file fails init at once instead of leaving its tables out.
			throw new IllegalStateException("table xml not found on the classpath: " + xml);
		}
		return in;
	}

	private void parse(String xml) {
		InputStream in = open(xml);
		try (InputStream is = in) {
			NodeList nl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is)
					.getElementsByTagName("table");
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				mapTable.put(e.getAttribute("class"), new TTableProps(e));
			}
		} catch (Exception e) {
			// Parse and I/O errors, and errors while building a TTableProps, are rethrown with the
			// file name.
			throw new IllegalArgumentException("bad table xml " + xml + ": " + e.getMessage(), e);
		}
	}
}
