package com.lib.mult.editor;

import com.lib.mult.decode.AXMLDoc;

/**
 * Gives the manifest a new package. Component class names written relative to the old package
 * (".Main" or "Main") are first made absolute, so they still name the same classes.
 */
public class PkgnameEditor {
    private static final String[] COMPONENTS = {"application", "activity", "activity-alias", "service", "receiver", "provider"};
    private final AXMLDoc doc;
    private String pkgname;

    public PkgnameEditor(AXMLDoc doc) {
        this.doc = doc;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void commit() {
        String oldPkg = null;
        for (AXMLDoc.Element element : doc.elements()) {
            if ("manifest".equals(element.getName())) {
                oldPkg = element.getString("package");
                element.setString("package", pkgname);
            }
            for (String component : COMPONENTS) {
                if (component.equals(element.getName())) {
                    absolute(element, "name", oldPkg);
                    absolute(element, "targetActivity", oldPkg);
                }
            }
        }
    }

    private static void absolute(AXMLDoc.Element element, String attr, String oldPkg) {
        String value = element.getString(attr);
        if (value == null) {
            return;
        }
        if (value.startsWith(".")) {
            element.setString(attr, oldPkg + value);
        } else if (!value.contains(".")) {
            element.setString(attr, oldPkg + "." + value);
        }
    }
}
