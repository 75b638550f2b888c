package com.baidu.privacy.module.fileencrypt.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.GridView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The media vault: lists the hidden media, filters by type, and restores a selection. */
@RunWith(RobolectricTestRunner.class)
public class IVAFragmentActivityTest {

    @Test
    public void listsFiltersAndRestores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = PhoneStorage.mount(app);
        PhoneStorage.unlock();
        final File one = PhoneStorage.write(root, "DCIM/Camera/one.jpg", new byte[2000]);
        final File two = PhoneStorage.write(root, "DCIM/Camera/two.jpg", new byte[2500]);
        File clip = PhoneStorage.write(root, "DCIM/Camera/clip.mp4", new byte[4000]);
        byte[] content = Files.readAllBytes(two.toPath());
        PhoneStorage.hide(FileCategory.IMAGE, one);
        PhoneStorage.hide(FileCategory.IMAGE, two);
        PhoneStorage.hide(FileCategory.VIDEO, clip);

        IVAFragmentActivity activity = Robolectric.buildActivity(IVAFragmentActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());

        // The toolbar menu's second entry shows pictures only.
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_menu_fragment);
        menu.onListItemClick(menu.getListView(), null, 1, 1);
        assertEquals(2, grid.getAdapter().getCount());

        // Long press enters selection, the checkbox selects all, and "Restore" decrypts them.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        activity.findViewById(R.id.imageView5).performClick();
        activity.findViewById(R.id.btn_delete_file).performClick();
        PhoneStorage.waitUntil(() -> one.exists() && two.exists()
                && AppMain.getComponents().dataStore.queryFiles(FileCategory.IMAGE).isEmpty());
        assertArrayEquals(content, Files.readAllBytes(two.toPath()));
        assertEquals(1, AppMain.getComponents().dataStore.queryFiles(FileCategory.VIDEO).size());
    }

    @Test
    public void leavingTheSelectionWhileRestoringStillRestores() throws Exception {
        File root = PhoneStorage.mount(RuntimeEnvironment.getApplication());
        PhoneStorage.unlock();
        final File one = PhoneStorage.write(root, "DCIM/Camera/one.jpg", new byte[2000]);
        final File two = PhoneStorage.write(root, "DCIM/Camera/two.jpg", new byte[2500]);
        PhoneStorage.hide(FileCategory.IMAGE, one);
        PhoneStorage.hide(FileCategory.IMAGE, two);

        IVAFragmentActivity activity = Robolectric.buildActivity(IVAFragmentActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        activity.findViewById(R.id.imageView5).performClick();
        activity.findViewById(R.id.btn_delete_file).performClick();
        // the toolbar's arrow ends the selection before the results come in
        activity.findViewById(R.id.imageView3).performClick();
        PhoneStorage.waitUntil(() -> one.exists() && two.exists());
    }
}
