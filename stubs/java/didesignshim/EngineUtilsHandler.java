// Engine stand-in: entries of container files (a ZIP archive such as TEST.MAP, the rest of the path naming an entry).
package didesignshim;

import com.dornenor.di.designsdk.DesignSdkException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class EngineUtilsHandler {
    private EngineUtilsHandler() {
    }

    static boolean fileExistsInContainer(File path) {
        try {
            return entry(path) != null;
        } catch (IOException e) {
            return false;
        }
    }

    static String readContainerEntry(File path) throws DesignSdkException {
        byte[] text;
        try {
            text = entry(path);
        } catch (IOException e) {
            throw Engine.fail(25504, "Unable to read container entry '" + path + "': " + e.getMessage());
        }
        if (text == null) {
            throw Engine.fail(25504, "No container entry '" + path + "'");
        }
        return new String(text, StandardCharsets.UTF_8);
    }

    /** The bytes of the container entry a path names, else of the plain file (IOException if neither can be read). */
    static byte[] bytes(File path) throws IOException {
        byte[] bytes = entry(path);
        return bytes != null ? bytes : Files.readAllBytes(path.toPath());
    }

    /** The entry's bytes: the nearest ancestor that is a file is the archive; null when there is no such entry. */
    private static byte[] entry(File path) throws IOException {
        String p = path.getPath().replace('\\', '/');
        for (int cut = p.lastIndexOf('/'); cut > 0; cut = p.lastIndexOf('/', cut - 1)) {
            File container = new File(p.substring(0, cut));
            if (container.isFile()) {
                try (ZipFile zip = new ZipFile(container)) {
                    ZipEntry e = zip.getEntry(p.substring(cut + 1));
                    if (e == null) {
                        return null;
                    }
                    try (InputStream in = zip.getInputStream(e)) {
                        return in.readAllBytes();
                    }
                }
            }
        }
        return null;
    }
}
