/*
 * Fills the real-name form for user 34 and submits it, checking that an ID number is either
 * accepted or refused before anything reaches RentEndpoints. fill() types the name, ID and licence
 * numbers. Then, for each of the three photo views, it queues a temp file in PhotoPicker.CHOSEN,
 * taps the view and hands PhotoPickerActivity's result back to the form. A valid submit stores a
 * record keyed by the logged-in phone, together with the photos that record names.
 */
package com.garvoza.client.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.rentcar.activity.RealNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import stub.host.Host;
import stub.server.RentEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RentRealNameTest {

    private RentEndpoints rent;
    private RealNameActivity form;

    @Before
    public void setUp() {
        rent = Rent.start();
        Host.login("13800000034", 34);
        form = Robolectric.buildActivity(RealNameActivity.class, new Intent(App.getContext(), RealNameActivity.class)).setup().get();
    }

    private void fill(String id) throws Exception {
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_id)).setText(id);
        ((EditText) form.findViewById(R.id.et_driver)).setText("440300199001011234");
        for (int photo : new int[]{R.id.imv_front, R.id.imv_reverse, R.id.imv_car}) {
            File f = File.createTempFile("photo", ".jpg");
            // Each photo gets its own content, so the three uploads differ.
            Files.write(f.toPath(), ("photo " + photo).getBytes());
            PhotoPicker.CHOSEN.add(f.getPath());
            Rent.tap(form, photo);
            // Hands the picker's result back to the form; without this step the form has no photo
            // for this view.
            Rent.back(Rent.started(PhotoPickerActivity.class), form);
        }
    }

    @Test
    public void namesIdLicenceAndThreePhotosAreUploadedAndSubmitted() throws Exception {
        fill("11010519491231002X");
        Rent.tap(form, R.id.tv_commit);
        assertEquals(form.getString(R.string.rent_upload_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        Map<String, Object> record = rent.realNames.get("13800000034");
        assertEquals("11010519491231002X", record.get("idcard"));
        // The driver photo field holds a key that the photos map of RentEndpoints also holds, so
        // the record points at an uploaded file.
        assertTrue(rent.photos.containsKey(record.get("driverphoto")));
        assertEquals(1, record.get("driverresult"));
    }

    @Test
    public void aWrongIdNumberIsRefused() throws Exception {
        // This number differs from the accepted one only in its last character.
        fill("110105194912310021");
        Rent.tap(form, R.id.tv_commit);
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        // The refused form sends no record and stays open.
        assertFalse(rent.realNames.containsKey("13800000034"));
        assertFalse(form.isFinishing());
    }
}
