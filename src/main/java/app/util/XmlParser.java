/*
 * Converts XML into a Gson tree. The root element's tag becomes the only top-level key, elements
 * that have child elements become objects, and leaf elements become their trimmed text.
 */
package app.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * XML转JSON: &lt;root&gt;&lt;a&gt;1&lt;/a&gt;&lt;/root&gt; 成为 {"root":{"a":"1"}}
 */
public class XmlParser {

    public static class XmlReader {
        private String xml;
        private JsonObject root;

        public XmlReader(String xml) {
            this.xml = xml;
        }

        /**
         * Call parse before getRoot, which returns null until then. Any parse error, including a
         * null xml, is rethrown as IllegalArgumentException.
         */
        public XmlReader parse() {
            try {
                Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
                root = new JsonObject();
                root.add(element.getTagName(), toJson(element));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public JsonObject getRoot() {
            return root;
        }

        private static JsonElement toJson(Element element) {
            JsonObject object = new JsonObject();
            NodeList children = element.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE)
                    object.add(child.getNodeName(), toJson((Element) child));
            }
            // An element with no child elements becomes its trimmed text, so an empty <a/> gives
            // "". Attributes are never read.
            return object.size() == 0 ? new JsonPrimitive(element.getTextContent().trim()) : object;
        }
    }
}
