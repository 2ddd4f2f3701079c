/*
 * Drives VerifiedActivity through both photo sources for the front image slot. The add image is
 * tapped and an item is picked from the chooser through a BankCardTest helper. A JPEG is written
 * where the result will point, and a RESULT_OK result is fed back. The test then checks the bitmap
 * shown in the slot and, after the camera photo, that the add prompt is hidden.
 */
package com.lordatra.lordatra.verified;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import com.lordatra.lordatra.Live;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.account.BankCardTest;

import org.junit.Test;

public class VerifiedTest extends Live {
    @Test
    public void theCameraPhotoIsShownInTheFrontSlot() throws Exception {
        BankCardTest.forgetFileProviderRoots();
        VerifiedActivity verified = open(VerifiedActivity.class, null);
        verified.findViewById(R.id.img_add_positive).performClick();
        Intent camera = BankCardTest.choose(verified, R.id.tv_take_photo);
        // The chooser's take-photo item must lead to an image-capture intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The JPEG is written through the content resolver to the EXTRA_OUTPUT URI that the
        // activity put in the intent, where a camera app would save its photo.
        BankCardTest.jpeg(verified.getContentResolver().openOutputStream(
                (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The result carries no data Intent, so the activity has to read the photo back from the
        // URI it chose itself.
        shadowOf(verified).receiveResult(camera, Activity.RESULT_OK, null);

        Bitmap shown = ((BitmapDrawable) ((ImageView) verified.findViewById(R.id.img_verified_positive))
                .getDrawable()).getBitmap();
        // The exact 720 by 540 size is asserted, so a change in how the camera photo is decoded or
        // scaled shows up here.
        assertEquals(720, shown.getWidth());
        assertEquals(540, shown.getHeight());
        // With a photo in place, both the add icon and its label are hidden.
        assertEquals(View.GONE, verified.findViewById(R.id.img_add_positive).getVisibility());
        assertEquals(View.GONE, verified.findViewById(R.id.tv_add_positive).getVisibility());

        // A gallery photo goes to the same front slot, at its own size.
        verified.findViewById(R.id.img_add_positive).performClick();
        // performClick ignores visibility, so the add image opens the chooser again even though it
        // is now GONE.
        Intent album = BankCardTest.choose(verified, R.id.tv_take_pic);
        File picked = new File(verified.getCacheDir(), "picked.jpg");
        BankCardTest.jpeg(new FileOutputStream(picked));
        // Unlike the camera result, the gallery result names the picked file through its data URI.
        shadowOf(verified).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The gallery bitmap replaces the camera one in the same ImageView.
        assertEquals(1600, ((BitmapDrawable) ((ImageView) verified.findViewById(R.id.img_verified_positive))
                .getDrawable()).getBitmap().getWidth());
    }
}
