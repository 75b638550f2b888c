package com.baidu.privacy.module.fileencrypt.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.FileSortField;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** The documents list: sorts by time, name or size, opens one through a copy, restores them. */
@RunWith(RobolectricTestRunner.class)
public class FileFragmentActivityTest {

    @Test
    public void sortsOpensAndRestores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = PhoneStorage.mount(app);
        PhoneStorage.unlock();
        final File plan = PhoneStorage.write(root, "Documents/a-plan.pdf", new byte[3000]);
        final File notes = PhoneStorage.write(root, "Documents/b-notes.pdf", new byte[2000]);
        byte[] planContent = Files.readAllBytes(plan.toPath());
        PhoneStorage.hide(FileCategory.FILE, plan);
        Thread.sleep(5);
        PhoneStorage.hide(FileCategory.FILE, notes);

        ActivityController<FileFragmentActivity> controller =
                Robolectric.buildActivity(FileFragmentActivity.class).setup();
        final FileFragmentActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals("b-notes.pdf", name(list, 0));

        // The menu's second entry sorts by name.
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_menu_fragment);
        menu.onListItemClick(menu.getListView(), null, 1, 1);
        assertEquals("a-plan.pdf", name(list, 0));
        // The size sort puts the smaller document first.
        activity.presenter.sortFiles(FileSortField.FileSize);
        assertEquals("b-notes.pdf", name(list, 0));
        activity.presenter.sortFiles(FileSortField.FileName);

        // Tapping a document opens a decrypted copy in a viewer; back here the copy is gone.
        list.performItemClick(null, 0, 0);
        PhoneStorage.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        final File copy = new File(viewer.getData().getPath());
        assertArrayEquals(planContent, Files.readAllBytes(copy.toPath()));
        controller.pause().resume();
        PhoneStorage.waitUntil(() -> !copy.exists());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        activity.findViewById(R.id.imageView5).performClick();
        activity.findViewById(R.id.btn_delete_file).performClick();
        PhoneStorage.waitUntil(() -> plan.exists() && notes.exists());
        assertArrayEquals(planContent, Files.readAllBytes(plan.toPath()));

        // Once the screen is gone, a file that no app opens no longer reaches its fragment.
        controller.pause().stop().destroy();
        shadowOf(app).checkActivities(true);
        FileOpener.getInstance().openFile(app, plan.getPath());
    }

    private static String name(ListView list, int position) {
        return ((EncryptFileInfo) list.getAdapter().getItem(position)).getFileName();
    }
}
