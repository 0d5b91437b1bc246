package xml.namespace;

import xml.node.XmlNode;

/**
 * Exposes the local name, namespace, prefix and parent node of one XML name.
 */
public interface NamespaceInfo {
   XmlNode getParentNode();

   String getLocalName();

   String getNamespace();

   String getPrefix();
}
