package com.lib.mult;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lib.mult.db.Constant;
import com.lib.mult.decode.AXMLDoc;
import com.lib.mult.editor.AppNameEditor;
import com.lib.mult.editor.PkgnameEditor;
import com.lib.mult.editor.ProviderEditor3;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

/** AXMLDoc reads and writes binary XML; the three editors change what the clone needs. */
public class AXMLDocTest {
    private static byte[] entry(String apk, String name) throws Exception {
        ZipFile zip = new ZipFile(MutliFactoryTest.buildFile(apk));
        byte[] bytes = MutliFactoryTest.read(zip, name);
        zip.close();
        return bytes;
    }

    private static byte[] build(AXMLDoc doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.build(out);
        return out.toByteArray();
    }

    private static AXMLDoc parse(byte[] xml) throws Exception {
        AXMLDoc doc = new AXMLDoc();
        doc.parse(new ByteArrayInputStream(xml));
        return doc;
    }

    /** The resource map chunk (type 0x0180), which must keep pairing with the first strings. */
    private static byte[] resourceMap(byte[] xml) {
        ByteBuffer b = ByteBuffer.wrap(xml).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 8;
        while (b.getShort(pos) != 0x0180) {
            pos += b.getInt(pos + 4);
        }
        return Arrays.copyOfRange(xml, pos, pos + b.getInt(pos + 4));
    }

    @Test
    public void unchangedDocumentsRoundTripInUtf16AndUtf8() throws Exception {
        byte[] manifest = entry("vendor-files/duokaiapk/duokai.pro", "AndroidManifest.xml");
        byte[] layout = entry("android/resources.ap_", "res/layout/abc_action_bar_title_item.xml");
        assertEquals(0, manifest[25] & 1);
        assertEquals(1, layout[25] & 1);
        assertArrayEquals(manifest, build(parse(manifest)));
        assertArrayEquals(layout, build(parse(layout)));
    }

    @Test
    public void editorsSetPackageAbsoluteNamesLabelAndAuthorities() throws Exception {
        byte[] manifest = entry("vendor-files/duokaiapk/duokai.pro", "AndroidManifest.xml");
        AXMLDoc doc = parse(manifest);
        PkgnameEditor pkg = new PkgnameEditor(doc);
        pkg.setPkgname("com.qzabc.multplugin3");
        pkg.commit();
        AppNameEditor name = new AppNameEditor(doc);
        name.setAppName("工作");
        name.commit();
        Constant.packageName = "com.tencent.mm";
        ProviderEditor3 provider = new ProviderEditor3(doc);
        provider.setNewAuthValue("com.qzabc.multplugin3");
        provider.commit();
        byte[] edited = build(doc);

        assertEquals(edited.length, ByteBuffer.wrap(edited).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
        assertArrayEquals(resourceMap(manifest), resourceMap(edited));
        Map<String, String> found = new HashMap<>();
        for (AXMLDoc.Element e : parse(edited).elements()) {
            for (String attr : new String[]{"package", "name", "label", "authorities"}) {
                if (e.getString(attr) != null) {
                    found.put(e.getName() + "@" + attr, e.getString(attr));
                }
            }
        }
        assertEquals("com.qzabc.multplugin3", found.get("manifest@package"));
        assertEquals("工作", found.get("application@label"));
        assertEquals("com.tencent.mm.Main", found.get("activity@name"));
        assertEquals("com.tencent.mm.Sync", found.get("service@name"));
        assertEquals("com.tencent.mm.DataProvider", found.get("provider@name"));
        assertEquals("android.intent.action.MAIN", found.get("action@name"));
        assertEquals("com.qzabc.multplugin3.data;com.qzabc.multplugin3.shared.files", found.get("provider@authorities"));
    }
}
