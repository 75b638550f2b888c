package com.baidu.privacy.module.intrusion.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.modal.EncryptCallback;
import com.baidu.privacy.modal.IntrusionStarter;
import com.baidu.privacy.module.fileencrypt.EncryptResult;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;
import com.baidu.privacy.module.intrusion.IntrusionRecord;
import com.baidu.privacy.module.intrusion.IntrusionRecordDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The intrusion records screen and its preview, with two intruder photos taken at the lock
 * screen: the list shows them unread, newest first; selected records are deleted with their
 * photos; a photo shown in the preview is marked read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntrusionRecordsTest {
    private Application app;
    private File root;
    private long first;
    private long second;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        root = PhoneStorage.mount(app);
        first = intruderPhoto("IMG_1.jpg", "com.example.chat");
        second = intruderPhoto("IMG_2.jpg", "com.example.gallery");
        PhoneStorage.unlock();
    }

    @Test
    public void recordsAreListedSelectedAndDeleted() throws Exception {
        IntrusionFragmentActivity activity = Robolectric.buildActivity(IntrusionFragmentActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        layOut(list);
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals(View.VISIBLE, newest.findViewById(R.id.intrusion_xin).getVisibility());
        assertEquals(View.INVISIBLE, newest.findViewById(R.id.file_select_image).getVisibility());

        // A long press selects the record; the delete button counts it.
        list.getOnItemLongClickListener().onItemLongClick(list, newest, 0, 0);
        layOut(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.file_select_image).getVisibility());
        TextView delete = (TextView) activity.findViewById(R.id.btn_delete_file);
        assertTrue(delete.isEnabled());
        assertEquals(activity.getString(R.string.delete_btn_zero_1) + 1 + activity.getString(R.string.decrypt_btn_zero_2),
                delete.getText().toString());

        final IntrusionRecord photo = IntrusionRecordDao.queryRecord(app.getContentResolver(), second);
        delete.performClick();
        PhoneStorage.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return IntrusionRecordDao.queryRecord(app.getContentResolver(), second) == null
                        && list.getAdapter().getCount() == 1;
            }
        });
        assertFalse(new File(root, ".baiduSafeBox/intru/" + photo.getEncryptedPath()).exists());
        assertFalse(activity.selectionMode.isSet());
        assertEquals(1, IntrusionRecordDao.queryRecords(app.getContentResolver(), null).size());
    }

    @Test
    public void previewMarksEachShownPhotoRead() throws Exception {
        ActivityController<IntrusionFragmentActivity> records =
                Robolectric.buildActivity(IntrusionFragmentActivity.class).setup();
        ListView list = (ListView) records.get().findViewById(R.id.listView);
        layOut(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(records.get()).getNextStartedActivity();
        IntrusionPreViewActivity preview = Robolectric.buildActivity(IntrusionPreViewActivity.class, open).setup().get();
        assertEquals(1, state(second));
        assertEquals(0, state(first));

        preview.pager.setCurrentItem(1);
        assertEquals(1, state(first));
        // Back on the list the unread marks are gone.
        preview.finish();
        records.pause().resume();
        layOut(list);
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.intrusion_xin).getVisibility());
    }

    private int state(long id) {
        return IntrusionRecordDao.queryRecord(app.getContentResolver(), id).getState();
    }

    private long intruderPhoto(String name, String app) throws Exception {
        File photo = new File(root, ".baiduSafeBox/" + name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        final long[] id = new long[1];
        final CountDownLatch done = new CountDownLatch(1);
        IntrusionStarter.saveIntrusion(photo.getAbsolutePath(), app, new EncryptCallback() {
            public void onStatus(int code) {
            }

            public void onEncrypted(EncryptResult result, long fileId) {
                id[0] = result == EncryptResult.Success ? fileId : -1;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(id[0] > 0);
        return id[0];
    }

    private static void layOut(ListView list) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
