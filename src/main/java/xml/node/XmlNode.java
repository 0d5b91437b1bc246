package xml.node;

/**
 * A node of an XML tree; NamespaceInfo names the node that holds a name.
 */
public interface XmlNode {
}
