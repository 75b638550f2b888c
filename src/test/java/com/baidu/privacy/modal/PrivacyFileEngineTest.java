package com.baidu.privacy.modal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.privacy.common.StrongBoxConfig;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.modal.encryptfile.data.FileEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.ImageEncryptHeader;
import com.baidu.privacy.module.fileencrypt.BaseEncryptTask;
import com.baidu.privacy.module.fileencrypt.CryptoParams;
import com.baidu.privacy.module.fileencrypt.EncryptListener;
import com.baidu.privacy.module.fileencrypt.EncryptResult;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.ImageEncryptTask;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;
import com.baidu.privacy.module.fileencrypt.db.FileDao;
import com.baidu.privacy.util.AesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The safe box's on-disk format, through PrivacyFileEngine as the screens drive it: a file is
 * hidden into <volume>/.baiduSafeBox/files and recorded in FileDBProvoider, and restored back.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFileEngineTest {
    private Application app;
    private PrivacyFileEngine engine;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A user who has set an unlock code has a file key.
        root = PhoneStorage.mount(app);
        engine = AppMain.getComponents().dataStore;
    }

    @Test
    public void hiddenFilesComeBackByteForByte() throws Exception {
        FileCategory[] types = {FileCategory.FILE, FileCategory.AUDIO, FileCategory.VIDEO};
        String[] names = {"Documents/report.pdf", "Music/song.mp3", "Movies/clip.mp4"};
        for (int i = 0; i < types.length; i++) {
            File origin = write(names[i], randomBytes(5000 + i));
            byte[] content = Files.readAllBytes(origin.toPath());

            long id = hide(types[i], origin);
            assertFalse(origin.exists());
            EncryptFileInfo info = find(types[i], id);
            assertEquals(origin.getAbsolutePath(), info.getOriginPath());
            File hidden = new File(info.getEncryptPath());
            assertEquals(root.getAbsolutePath() + "/.baiduSafeBox/files", hidden.getParent());

            // Magic, header, then the body untouched after the first block, and the first block
            // AES-encrypted at the header's offset.
            byte[] stored = Files.readAllBytes(hidden.toPath());
            assertArrayEquals(StrongBoxConfig.KEY, Arrays.copyOf(stored, StrongBoxConfig.KEY_LENGTH));
            assertArrayEquals(Arrays.copyOfRange(content, 1024, content.length),
                    Arrays.copyOfRange(stored, 1024, content.length));
            BaseEncryptHeader header = BaseEncryptTask.readEncryptHeader(hidden.getAbsolutePath());
            assertEquals(types[i], header.getType());
            assertEquals(content.length, header.getFileSize());
            byte[] block = Arrays.copyOfRange(stored, (int) header.getAesOffset(),
                    (int) (header.getAesOffset() + header.getAesLength()));
            assertArrayEquals(Arrays.copyOf(content, 1024),
                    AesUtils.decrypt(AppMain.getComponents().authenticator.getSecureKey(), block));

            assertEquals(EncryptResult.Success, restore(types[i], id));
            assertArrayEquals(content, Files.readAllBytes(origin.toPath()));
            assertFalse(hidden.exists());
            assertNull(FileDao.queryById(app.getContentResolver(), id));
        }
    }

    @Test
    public void smallTextFilesAreGzippedFirst() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            text.append("line ").append(i).append(" of my diary\n");
        }
        File origin = write("Documents/diary.txt", text.toString().getBytes("UTF-8"));
        long id = hide(FileCategory.FILE, origin);

        File hidden = new File(find(FileCategory.FILE, id).getEncryptPath());
        FileEncryptHeader header = (FileEncryptHeader) BaseEncryptTask.readEncryptHeader(hidden.getAbsolutePath());
        assertTrue(header.isCompress());
        assertTrue(header.getFileSize() < text.length());

        assertEquals(EncryptResult.Success, restore(FileCategory.FILE, id));
        assertEquals(text.toString(), new String(Files.readAllBytes(origin.toPath()), "UTF-8"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesKeepAThumbnail() throws Exception {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        File origin = new File(root, "DCIM/Camera/IMG_0001.jpg");
        origin.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(origin);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        byte[] content = Files.readAllBytes(origin.toPath());

        long id = hide(FileCategory.IMAGE, origin);
        String hidden = find(FileCategory.IMAGE, id).getEncryptPath();
        ImageEncryptHeader header = (ImageEncryptHeader) BaseEncryptTask.readEncryptHeader(hidden);
        assertEquals(640, header.getWidth());
        assertEquals(480, header.getHeight());
        byte[] thumb = new ImageEncryptTask(app).readThumbnail(hidden);
        Bitmap decoded = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        assertNotNull(decoded);
        assertTrue(decoded.getWidth() <= CryptoParams.getInstance(app).getThumbWidth() * 2);

        assertEquals(EncryptResult.Success, restore(FileCategory.IMAGE, id));
        assertArrayEquals(content, Files.readAllBytes(origin.toPath()));
    }

    @Test
    public void previewOpensADecryptedCopyThatIsRemovedAfterwards() throws Exception {
        byte[] content = randomBytes(3000);
        File origin = write("Documents/plan.pdf", content);
        long id = hide(FileCategory.FILE, origin);
        File hidden = new File(find(FileCategory.FILE, id).getEncryptPath());

        final String[] shown = new String[1];
        final CountDownLatch ready = new CountDownLatch(1);
        engine.startPreview(FileCategory.FILE, id, new NameResultListener() {
            public void onFinished(EncryptResult result, String name) {
                shown[0] = name;
                ready.countDown();
            }
        });
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        assertTrue(shown[0].endsWith(".pdf"));
        assertArrayEquals(content, Files.readAllBytes(new File(shown[0]).toPath()));

        engine.finishPreview(id);
        waitForEngine();
        assertFalse(new File(shown[0]).exists());
        assertFalse(new File(hidden.getPath() + ".backup").exists());
        assertArrayEquals(StrongBoxConfig.KEY,
                Arrays.copyOf(Files.readAllBytes(hidden.toPath()), StrongBoxConfig.KEY_LENGTH));
        assertEquals(EncryptResult.Success, restore(FileCategory.FILE, id));
        assertArrayEquals(content, Files.readAllBytes(origin.toPath()));
    }

    @Test
    public void refusesMissingAndTooLongFiles() throws Exception {
        assertEquals(EncryptResult.FileNotFound,
                hideResult(FileCategory.FILE, new File(root, "Documents/none.doc")));
        File huge = new File(root, "Movies/huge.mkv");
        huge.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(huge, "rw");
        raf.setLength(2147483648L);
        raf.close();
        assertEquals(EncryptResult.FileIsTooLong, hideResult(FileCategory.VIDEO, huge));
        assertTrue(huge.delete());
    }

    private File write(String name, byte[] content) throws IOException {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    private static byte[] randomBytes(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    private long hide(FileCategory type, File file) throws InterruptedException {
        long[] id = new long[1];
        assertEquals(EncryptResult.Success, hide(type, file, id));
        return id[0];
    }

    private EncryptResult hideResult(FileCategory type, File file) throws InterruptedException {
        return hide(type, file, new long[1]);
    }

    private EncryptResult hide(FileCategory type, File file, final long[] id) throws InterruptedException {
        final EncryptResult[] result = new EncryptResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        engine.encryptFile(type, file.getAbsolutePath(), new EncryptListener(0, 0), new FileResultListener() {
            public void onProgress(int percent) {
            }

            public void onFinished(EncryptResult r, long fileId) {
                result[0] = r;
                id[0] = fileId;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    private EncryptResult restore(FileCategory type, long id) throws InterruptedException {
        final EncryptResult[] result = new EncryptResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        engine.decryptFile(type, id, new FileProgressListener() {
            public void onProgress(int percent) {
            }

            public void onFinished(EncryptResult r) {
                result[0] = r;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    private EncryptFileInfo find(FileCategory type, long id) {
        for (EncryptFileInfo info : (List<EncryptFileInfo>) engine.queryFiles(type)) {
            if (info.getFileTag() == id) {
                return info;
            }
        }
        throw new AssertionError("no record " + id);
    }

    /** The engine's thread handles messages in order: once a later job is done, earlier ones are. */
    private void waitForEngine() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        engine.handler.post(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
