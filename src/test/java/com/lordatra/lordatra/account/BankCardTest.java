/*
 * Robolectric tests for adding a bank card against the local servers that Live starts. One checks
 * that the commit button follows the four text fields. The other goes from the manager screen
 * through the permission request, a camera shot that is compressed and uploaded under a progress
 * dialog, and an album pick. The public static helpers write a test JPEG, clear FileProvider's
 * cached roots and tap a choice in the picture dialog.
 */
package com.lordatra.lordatra.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.lordatra.lordatra.Live;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.account.activity.AddBankCardActivity;
import com.lordatra.lordatra.account.activity.AddBankCardBeforActivity;
import com.lordatra.lordatra.account.activity.BankManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Each test opens its activities through Live's open, so they are destroyed and both sockets reset
 * after it.
 */
public class BankCardTest extends Live {

    /** Writes a 1600x1200 JPEG, as a camera would. */
    public static void jpeg(OutputStream out) throws IOException {
        // The try block closes the stream it is given once the image is written, so callers pass a
        // freshly opened stream and do not close it.
        try (OutputStream stream = out) {
            // A blank image is enough: the upload check looks only at the width, 720 after
            // compression from 1600.
            ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", stream);
        }
    }

    /** FileProvider caches its roots statically, but each test has new app folders. */
    public static void forgetFileProviderRoots() throws Exception {
        // Reads the private static field by reflection; clearing it makes the next FileProvider
        // lookup build its roots from the current test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps a PicDialog choice and returns the intent it starts. */
    public static Intent choose(AppCompatActivity activity, int choice) {
        // Waits for the fragment tagged picDialog, since a dialog fragment is added on a later
        // looper pass.
        Live.await("the photo dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("picDialog") != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("picDialog")).getDialog();
        dialog.findViewById(choice).performClick();
        // The choice starts its activity for a result, so its intent is taken from that queue and
        // not from the plain started activities.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void theCardCanBeCommittedOnlyWithAllFourFieldsFilled() {
        AddBankCardActivity add = open(AddBankCardActivity.class, null);
        View commit = add.findViewById(R.id.btn_bank_commit);
        // With every field empty, the button starts disabled.
        assertFalse(commit.isEnabled());
        int[] fields = {R.id.edit_bank_num, R.id.edit_bank_account, R.id.edit_bank_account_opening, R.id.edit_bank_address};
        for (int field : fields) {
            ((EditText) add.findViewById(field)).setText("6222");
        }
        // Four non-empty fields enable and select the button together; clearing any one of them,
        // here the opening bank, turns both off again.
        assertTrue(commit.isEnabled() && commit.isSelected());
        ((EditText) add.findViewById(R.id.edit_bank_account_opening)).setText("");
        assertFalse(commit.isEnabled() || commit.isSelected());
    }

    @Test
    public void addAsksPermissionsAndUploadsTheCompressedCameraPhoto() throws Exception {
        // Roots are cleared before any activity resolves a FileProvider Uri.
        forgetFileProviderRoots();
        BankManagerActivity manager = open(BankManagerActivity.class, null);
        manager.findViewById(R.id.tv_add).performClick();
        // Tapping add starts the pre-add screen, which is then opened with that same intent.
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(AddBankCardBeforActivity.class.getName(), next.getComponent().getClassName());
        AddBankCardBeforActivity add = open(AddBankCardBeforActivity.class, next);

        // Under Robolectric, the runtime permission request appears as a started-for-result intent
        // that carries the requested names.
        IntentForResult ask = shadowOf(add).getNextStartedActivityForResult();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        assertArrayEquals(asked, ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        shadowOf(add.getApplication()).grantPermissions(asked);
        // The result reports both permissions granted: a new int[2] is all zeros, and
        // PERMISSION_GRANTED is 0.
        shadowOf(add).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[2]));
        Live.await("the permission toast", () -> "权限申请成功".equals(ShadowToast.getTextOfLatestToast()));

        // Camera: the shot is compressed to 720 px and uploaded with a progress dialog.
        add.findViewById(R.id.tv_go_add).performClick();
        Intent camera = choose(add, R.id.tv_take_photo);
        // Stands in for the camera by writing the JPEG to the output Uri the intent asks for.
        jpeg(add.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // Uploaded files are looked for in this temp directory.
        File uploads = new File(System.getProperty("java.io.tmpdir"), "standin-uploads");
        // Only files modified from two seconds before the result onwards count as this upload.
        long start = System.currentTimeMillis() - 2000;
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // The progress dialog is already showing when the result has been handled, before the
        // upload ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Live.await("the upload", () -> !progress.isShowing());
        // Once the dialog closes, its progress must have reached 100.
        assertEquals(100, ((ProgressDialog) progress).getProgress());
        boolean stored = false;
        for (File file : uploads.listFiles()) {
            // Any recent file 720 px wide passes, showing that the 1600 px shot was scaled down.
            stored |= file.lastModified() >= start && ImageIO.read(file).getWidth() == 720;
        }
        assertTrue(stored);

        // Album: the picked photo is read from its Uri.
        add.findViewById(R.id.tv_go_add).performClick();
        Intent album = choose(add, R.id.tv_take_pic);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picked = new File(add.getCacheDir(), "picked.jpg");
        jpeg(new FileOutputStream(picked));
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The activity logs the picked photo's size under that tag; matching the file's length
        // shows the photo was read through its Uri.
        assertEquals("照片大小" + picked.length(), ShadowLog.getLogsForTag("相册选取相片").get(0).msg);
    }
}
