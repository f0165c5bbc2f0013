package com.privevel.common.properties;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads business_config.xml in the system home directory. A key is the dotted path of element
 * names from the root, e.g. business_config.reportXML.storepath; the value is that element's
 * text, null when the path is absent.
 */
public class XmlReader {
	private Element root;

	public XmlReader() {
		File file = new File(SysConfig.getSysHomeDir(), "business_config.xml");
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + file + ": " + e.getMessage(), e);
		}
	}

	public String getProperty(String key) {
		String[] names = key.split("\\.");
		if (!names[0].equals(root.getTagName())) {
			return null;
		}
		Element current = root;
		for (int i = 1; i < names.length && current != null; i++) {
			Element next = null;
			for (Node n = current.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && ((Element) n).getTagName().equals(names[i])) {
					next = (Element) n;
					break;
				}
			}
			current = next;
		}
		return current == null ? null : current.getTextContent().trim();
	}
}
