package com.baidu.privacy.module.fileencrypt.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;
import com.baidu.privacy.module.fileencrypt.view.adapter.IntrusionListAdapter;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Adding documents: browse the storage into a folder, pick its files, "Add" hides them. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest {

    @Test
    public void hidesThePickedDocuments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = PhoneStorage.mount(app);
        PhoneStorage.unlock();
        final File report = PhoneStorage.write(root, "Documents/report.pdf", new byte[3000]);
        final File notes = PhoneStorage.write(root, "Documents/notes.txt", "buy milk\n".getBytes("UTF-8"));

        final LocalFileActivity activity = Robolectric.buildActivity(LocalFileActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView_select_path);
        IntrusionListAdapter folders = (IntrusionListAdapter) list.getAdapter();
        int documents = -1;
        for (int i = 0; i < folders.getCount(); i++) {
            if (((IntrusionRecord2) folders.getItem(i)).getName().endsWith("/Documents")) {
                documents = i;
            }
        }
        // A folder row opens the folder.
        folders.getView(documents, null, list).findViewById(R.id.rl).performClick();
        assertEquals(2, list.getAdapter().getCount());

        activity.findViewById(R.id.select_view).performClick();
        activity.findViewById(R.id.btn_add_file).performClick();
        PhoneStorage.waitUntil(() -> AppMain.getComponents().dataStore.queryFiles(FileCategory.FILE).size() == 2);
        PhoneStorage.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(FileFragmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(report.exists());
        assertFalse(notes.exists());
    }
}
