/*
 * Builds the OpenDocument database file for the media database, then opens it as a zip to check
 * its form and its target. The mimetype entry must come first and be stored uncompressed.
 * content.xml must hold the HSQLDB file URL of the media database in the program's database
 * folder.
 */
package net.sf.brarevel.db.odb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.EmmiSettings;

import org.junit.jupiter.api.Test;

class LibreOfficeDatabaseTest {

    @Test
    void theBaseFilePointsAtTheMediaDatabase() throws Exception {
        File odb = new File(TestSupport.home(), "emmi.odb");
        assertTrue(LibreOfficeDatabase.createODB(odb, null));

        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(odb))) {
            ZipEntry first = zip.getNextEntry();
            assertEquals("mimetype", first.getName());
            // The entry is STORED rather than deflated, as the OpenDocument format requires for
            // the first mimetype entry.
            assertEquals(ZipEntry.STORED, first.getMethod());
            assertEquals("application/vnd.oasis.opendocument.base", new String(zip.readAllBytes(), "UTF-8"));
            String content = null;
            // Scans the remaining entries. If there is no content.xml, content stays null and the
            // contains call below fails the test.
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (e.getName().equals("content.xml")) {
                    content = new String(zip.readAllBytes(), "UTF-8");
                }
            }
            String db = EmmiSettings.getDatabaseDir().getAbsolutePath() + File.separatorChar + "mediadb";
            // The closing quote checks that the URL ends at the file name mediadb, with nothing
            // added after it.
            assertTrue(content.contains("jdbc:hsqldb:file:" + db + "\""), content);
        }
    }
}
