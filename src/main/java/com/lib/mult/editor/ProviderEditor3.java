package com.lib.mult.editor;

import com.lib.mult.db.Constant;
import com.lib.mult.decode.AXMLDoc;

/**
 * Moves every provider authority under the new package, so none of the clone's authorities
 * clashes with the original app's: an authority starting with the original package name
 * (Constant.packageName) gets that part replaced, any other gets the new package put in front.
 */
public class ProviderEditor3 {
    private final AXMLDoc doc;
    private String newAuthValue;

    public ProviderEditor3(AXMLDoc doc) {
        this.doc = doc;
    }

    public void setNewAuthValue(String newAuthValue) {
        this.newAuthValue = newAuthValue;
    }

    public void commit() {
        for (AXMLDoc.Element element : doc.elements()) {
            String authorities = element.getString("authorities");
            if (!"provider".equals(element.getName()) || authorities == null) {
                continue;
            }
            StringBuilder value = new StringBuilder();
            // One attribute may list several authorities, separated by ';'.
            for (String authority : authorities.split(";")) {
                if (value.length() > 0) {
                    value.append(';');
                }
                if (authority.startsWith(Constant.packageName)) {
                    value.append(newAuthValue).append(authority.substring(Constant.packageName.length()));
                } else {
                    value.append(newAuthValue).append('.').append(authority);
                }
            }
            element.setString("authorities", value.toString());
        }
    }
}
