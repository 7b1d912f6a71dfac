package com.lib.mult.editor;

import com.lib.mult.decode.AXMLDoc;

/**
 * Sets the application's android:label to the given text.
 */
public class AppNameEditor {
    private final AXMLDoc doc;
    private String appName;

    public AppNameEditor(AXMLDoc doc) {
        this.doc = doc;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void commit() {
        for (AXMLDoc.Element element : doc.elements()) {
            if ("application".equals(element.getName())) {
                element.setString("label", appName);
            }
        }
    }
}
