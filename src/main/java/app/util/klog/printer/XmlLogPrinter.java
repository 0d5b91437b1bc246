package app.util.klog.printer;

import android.util.Log;

import app.util.klog.KLog;
import app.util.klog.LogFilter;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XmlLogPrinter {

    /**
     * Pretty-prints msg as XML with an indent of 4 (unchanged if it does not parse) and logs it in
     * a box, one debug entry per line, the head on the first line; as JsonLogPrinter does.
     */
    public static void printXml (String tag, String msg, String headString) {
        String message = msg != null ? formatXml(msg) : "Log with null object";
        LogFilter.setPrinting(tag, true);
        String[] lines = (headString + KLog.LINE_SEPARATOR + message).split(KLog.LINE_SEPARATOR);
        for (String line : lines) {
            if (line.trim().isEmpty()) {
                continue;
            }
            Log.d(tag, "\u2551 " + line);
        }
        LogFilter.setPrinting(tag, false);
    }

    public static String formatXml (String xml) {
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            transformer.transform(xmlInput, xmlOutput);
            return xmlOutput.getWriter().toString().replaceFirst(">", ">" + KLog.LINE_SEPARATOR);
        } catch (Exception e) {
            return xml;
        }
    }
}
