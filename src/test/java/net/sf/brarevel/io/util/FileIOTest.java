/*
 * Zips a folder that has a nested file, deletes the folder, then unzips the archive elsewhere and
 * compares the file contents. It then builds an archive whose entry name climbs out with ../ and
 * expects unzip to throw IOException without writing the file outside.
 */
package net.sf.brarevel.io.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

class FileIOTest {

    @Test
    void zipAndUnzipAFolder() throws Exception {
        File tmp = Files.createTempDirectory("emmi-zip").toFile();
        File dir = new File(tmp, "backup");
        new File(dir, "media").mkdirs();
        // A file in a subfolder checks that entry names keep their folders on the way in and out.
        Files.write(new File(dir, "media/00000.xml").toPath(), "<media/>".getBytes());
        Files.write(new File(dir, "top.txt").toPath(), "top".getBytes());

        File zip = new File(tmp, "backup.zip");
        FileIO.zipDir(dir, zip);
        FileIO.deleteDirectory(dir);
        assertFalse(dir.exists());

        File out = new File(tmp, "restored");
        FileIO.unzip(zip, out);
        assertArrayEquals("<media/>".getBytes(), Files.readAllBytes(new File(out, "media/00000.xml").toPath()));
        assertArrayEquals("top".getBytes(), Files.readAllBytes(new File(out, "top.txt").toPath()));

        // an entry that would leave the target folder is refused
        File evil = new File(tmp, "evil.zip");
        // ZipOutputStream writes the ../ name as given, so the archive really holds an entry that
        // points outside the target.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(evil))) {
            zos.putNextEntry(new ZipEntry("../outside.txt"));
            zos.write(1);
        }
        assertThrows(IOException.class, () -> FileIO.unzip(evil, out));
        // Unzipped into out, the entry would land in tmp, the parent of out, so its absence shows
        // nothing was written before the refusal.
        assertFalse(new File(tmp, "outside.txt").exists());
    }
}
