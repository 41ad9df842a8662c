/*
 * Turns a local EPUB file into a ResourceGroup in three steps run by createGroup. unpack copies
 * the zip's entries into a folder named from the path's hash. findPackagePath reads
 * META-INF/container.xml for the package file's path. readPackage walks that package for the
 * title, the cover and the reading order. Paths in the package are resolved against the package
 * file's own folder, so the item and cover paths point into the unpacked copy. Any failure ends in
 * null, and the zip is closed whatever happens.
 */
package layout;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import reader.core.LocalFileEntry;
import reader.core.ResourceGroup;
import reader.util.IoUtils;

/**
 * Opens a local EPUB book: unpacks it under rootDir/books/epub_&lt;hash&gt;/ and reads its
 * package: the title (name), the cover picture (label), and its pages in reading order (items:
 * the unpacked file, an id and a title).
 */
public class ResourceFactory {

    public static ResourceGroup createGroup(String path, String rootDir) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        // The folder is named only from the path's hash, so opening the same path again unpacks
        // into, and overwrites, the same folder.
        File target = new File(rootDir, "books" + File.separator + "epub_" + Integer.toHexString(path.hashCode()));
        ZipFile zip = null;
        try {
            zip = new ZipFile(path);
            unpack(zip, target);
            // The container is read from the unpacked copy, not from the zip, so unpack must have
            // finished first; a book without it, or without a rootfile tag, yields null.
            String opfPath = findPackagePath(new File(target, "META-INF/container.xml"));
            if (opfPath == null) {
                return null;
            }
            File opf = new File(target, opfPath);
            return readPackage(opf);
        } catch (Exception e) {
            // Zip, I/O and XML errors all end here, so callers only ever see null.
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    private static void unpack(ZipFile zip, File target) throws Exception {
        // The trailing separator makes the prefix test below match only paths inside the folder:
        // with it, a sibling such as epub_ab12 is not taken for part of epub_ab1.
        String root = target.getCanonicalPath() + File.separator;
        Enumeration<? extends ZipEntry> entries = zip.entries();
        byte[] buffer = new byte[16 * 1024];
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            File out = new File(target, entry.getName());
            if (!out.getCanonicalPath().startsWith(root)) {
                continue; // an entry that points outside the folder is skipped
            }
            if (entry.isDirectory()) {
                out.mkdirs();
                continue;
            }
            // Parent folders are made here because a file entry may come before, or without, the
            // directory entry of its folder.
            out.getParentFile().mkdirs();
            InputStream in = null;
            OutputStream os = null;
            try {
                in = zip.getInputStream(entry);
                os = new FileOutputStream(out);
                int n;
                // Copies in 16 KB chunks, with one buffer shared by all entries.
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } finally {
                IoUtils.closeQuietly(in, os);
            }
        }
    }

    private static String findPackagePath(File container) throws Exception {
        if (!container.isFile()) {
            return null;
        }
        InputStream in = new java.io.FileInputStream(container);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only the first rootfile counts; its full-path is relative to the book's root, which
            // is the unpacked folder.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "rootfile".equals(parser.getName())) {
                    return parser.getAttributeValue(null, "full-path");
                }
            }
        } finally {
            IoUtils.closeQuietly(in);
        }
        return null;
    }

    private static ResourceGroup readPackage(File opf) throws Exception {
        HashMap<String, String> manifest = new HashMap<>();
        ArrayList<String> spine = new ArrayList<>();
        String title = null;
        String coverId = null;
        InputStream in = new java.io.FileInputStream(opf);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // The first start tag whose name ends in title wins, prefixed or not (dc:title);
                // later titles are ignored.
                if (name.endsWith("title") && title == null) {
                    title = parser.nextText();
                } else if ("meta".equals(name) && "cover".equals(parser.getAttributeValue(null, "name"))) {
                    coverId = parser.getAttributeValue(null, "content");
                } else if ("item".equals(name)) {
                    // The manifest maps each item id to its href; a repeated id keeps the last
                    // href.
                    manifest.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href"));
                } else if ("itemref".equals(name)) {
                    spine.add(parser.getAttributeValue(null, "idref"));
                }
            }
        } finally {
            IoUtils.closeQuietly(in);
        }
        ResourceGroup group = new ResourceGroup();
        // With no title, the package folder's name stands in; a found title is trimmed.
        group.name = TextUtils.isEmpty(title) ? opf.getParentFile().getName() : title.trim();
        String cover = coverId != null ? manifest.get(coverId) : null;
        // An empty string when the package names no cover, or the cover id has no manifest item.
        group.label = cover != null ? new File(opf.getParentFile(), cover).getPath() : "";
        group.items = new ArrayList<>();
        int index = 1;
        for (String id : spine) {
            String href = manifest.get(id);
            // Spine ids with no manifest item are dropped and use up no number: spine a, missing,
            // b gives sections 1 and 2.
            if (href == null) {
                continue;
            }
            LocalFileEntry item = new LocalFileEntry();
            item.filePath = new File(opf.getParentFile(), href).getPath();
            item.url = id;
            item.title = "第" + index + "节";
            index++;
            group.items.add(item);
        }
        return group;
    }
}
