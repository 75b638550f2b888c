package com.baidu.privacy.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import net.lingala.zip4j.exception.ZipException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** The settings backup packs a folder into a password-protected zip and restore unpacks it. */
public class ZipHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFolderPackedWithAPasswordUnpacksOnlyWithIt() throws Exception {
        File dir = tmp.newFolder("device1");
        new File(dir, "shared_prefs").mkdirs();
        byte[] prefs = "<map><string name=\"USECOUNT\">3</string></map>".getBytes("UTF-8");
        Files.write(new File(dir, "shared_prefs/settingConf.ini.xml").toPath(), prefs);

        String zip = ZipHelper.zipFile(dir.getPath(), "BackupManager");
        assertEquals(dir.getPath() + ".zip", zip);

        File out = tmp.newFolder("restore");
        File[] files = ZipHelper.unzipFiles(zip, out.getPath(), "BackupManager");
        assertEquals(1, files.length);
        assertArrayEquals(prefs, Files.readAllBytes(new File(out, "device1/shared_prefs/settingConf.ini.xml").toPath()));

        File other = tmp.newFolder("other");
        try {
            ZipHelper.unzipFiles(zip, other.getPath(), "wrong");
            throw new AssertionError("unpacked with a wrong password");
        } catch (ZipException expected) {
        }
    }

    @Test(expected = ZipException.class)
    public void aDamagedArchiveIsRefused() throws Exception {
        File bad = tmp.newFile("bad.zip");
        Files.write(bad.toPath(), new byte[] {1, 2, 3});
        ZipHelper.unzipFiles(bad, tmp.newFolder("t").getPath(), "BackupManager");
    }
}
