package com.baidu.privacy.module.fileencrypt.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.baidu.privacy.R;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.fileencrypt.PhoneStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** Preview of the vault: a hidden picture is decrypted in memory, a hidden video plays from a copy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacyIVAPreViewActivityTest {

    @Test
    public void showsThePictureAndPlaysTheVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = PhoneStorage.mount(app);
        PhoneStorage.unlock();
        File photo = new File(root, "DCIM/Camera/beach.jpg");
        photo.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff2288cc);
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        File video = PhoneStorage.write(root, "DCIM/Camera/party.mp4", new byte[5000]);
        byte[] videoContent = Files.readAllBytes(video.toPath());
        PhoneStorage.hide(FileCategory.IMAGE, photo);
        PhoneStorage.hide(FileCategory.VIDEO, video);
        FileListManager.getInstance().sortMediaLists();
        List media = FileListManager.getInstance().getMediaList();
        int videoAt = ((EncryptFileInfo) media.get(0)).getType() == FileCategory.VIDEO ? 0 : 1;

        Intent open = new Intent(app, PrivacyIVAPreViewActivity.class)
                .putExtra("preview_state_local", "privacy").putExtra("positionIndex", 1 - videoAt);
        ActivityController<PrivacyIVAPreViewActivity> controller =
                Robolectric.buildActivity(PrivacyIVAPreViewActivity.class, open).setup();
        final PrivacyIVAPreViewActivity activity = controller.get();
        PhoneStorage.waitUntil(() -> shownPicture(activity) != null);

        // The play icon decrypts a copy of the video and hands it to a player.
        activity.mPager.setCurrentItem(videoAt);
        View play = new View(activity);
        play.setId(R.id.imageView_play);
        activity.onClick(play);
        PhoneStorage.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        final File copy = new File(player.getData().getPath());
        assertArrayEquals(videoContent, Files.readAllBytes(copy.toPath()));

        // Back from the player, the copy is hidden again.
        controller.pause().resume();
        PhoneStorage.waitUntil(() -> !copy.exists());
    }

    private static Bitmap shownPicture(PrivacyIVAPreViewActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null) {
                ImageView image = (ImageView) page.getView().findViewById(R.id.imageView);
                if (image.getDrawable() instanceof BitmapDrawable) {
                    return ((BitmapDrawable) image.getDrawable()).getBitmap();
                }
            }
        }
        return null;
    }
}
