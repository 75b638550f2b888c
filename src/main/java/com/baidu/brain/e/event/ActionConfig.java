/*
 * Event payload built from a card action: it records an entrance name and a three-part version,
 * and flattens the action's XML info into a tag-to-text map at construction.
 */
package com.baidu.brain.e.event;

import com.baidu.brain.model.ActionData;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public final class ActionConfig {
	private String entrance; // 入口名称
	private Version version; // 版本信息
	private Map values;// 从action info 解析而来的数据

	private ActionData action;

	public ActionConfig(String majorVersion, String cardVersion,
			ActionData action) {
		this(majorVersion, cardVersion, action, "ENTRANCE_STEP");
	}

	public ActionConfig(String majorVersion, String cardVersion,
			ActionData action, String entrance) {
		values = new HashMap();
		// The action must be non-null, since its version becomes the patch part.
		version = new Version(majorVersion, cardVersion, action.getVersion());
		this.entrance = entrance;
		this.action = action;
		parseConfig();
	}

	private void parseConfig() {
		values.clear();
		String in = action.getInfo();
		// This is read before the try, so a null info string throws out of the constructor; the
		// bytes use the platform default charset.
		ByteArrayInputStream bi = new ByteArrayInputStream(in.getBytes());
		// Any parse failure is swallowed, so malformed info simply yields an empty map.
		try {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			// 禁止解析外部实体，解析器不支持时忽略
			try {
				builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 忽略
			}
			DocumentBuilder newDocumentBuilder = builderFactory
					.newDocumentBuilder();
			Document doc = newDocumentBuilder.parse(bi);

			NodeList args = doc.getDocumentElement().getChildNodes();
			// Only direct element children of the root are read, each contributing its first
			// child's trimmed text; for <a> x </a> the map gets a -> x, an element whose first
			// child isn't text is skipped, and a repeated tag keeps the last value.
			for (int i = 0; i != args.getLength(); i++) {
				if (args.item(i) instanceof Element) {
					Element arg = (Element) args.item(i);
					if (arg.getFirstChild() instanceof Text) {
						Text text = (Text) arg.getFirstChild();
						values.put(arg.getTagName(), text.getData().trim());
					}
				}
			}
		} catch (Exception e) {
			//do nothing
		}
	}
}
