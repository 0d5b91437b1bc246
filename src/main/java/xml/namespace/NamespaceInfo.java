/*
 * Read-only view of a DOM node's parent, local name, namespace and prefix.
 */
package xml.namespace;

import org.w3c.dom.Node;

public interface NamespaceInfo {
   Node getParentNode();

   String getLocalName();

   String getNamespace();

   String getPrefix();
}
