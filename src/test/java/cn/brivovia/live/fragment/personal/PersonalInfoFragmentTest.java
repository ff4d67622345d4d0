/*
 * Tests of the personal info page against the test server. AccountRun logs a user in through the
 * login page, then opens the page in PersonalActivity. One test edits the nickname and gender
 * through their dialogs and checks both UserPrefs and the server's user record. The other test
 * picks a picture through the album and cropper activities, hands each result back to its caller
 * by hand, and checks that the avatar file's MD5 reaches both prefs and server. AccountTest, the
 * base class, closes every page and logs out after each test.
 */
package cn.brivovia.live.fragment.personal;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.common.albums.activity.AlbumListActivity;
import cn.brivovia.live.common.cropper.CropImageActivity;
import cn.brivovia.live.common.util.FileUtil;
import cn.brivovia.live.config.AppPaths;
import cn.brivovia.live.view.widget.EffectDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoFragmentTest extends AccountTest {

    /** The device's photos, as MediaStore lists them: one picture. */
    public static class Photos extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection and order are all ignored: every query gets the same
            // two columns, path and byte size, and exactly one row.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
            cursor.addRow(new Object[] {picture.getPath(), picture.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Inserts, deletes and updates change nothing; the provider is read-only, and the one row
         * never changes during a test.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads the user record straight from the server rather than from the app, so the assertions
     * prove that the change was uploaded and not only cached in UserPrefs.
     */
    private static JsonObject serverUser(int ucid) throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("ucid", ucid);
        return AccountRun.server().api().call("UserSettingApiController/getUserInfoByUid", d).getAsJsonObject();
    }

    @Test
    public void nicknameAndGenderAreSavedOnTheServer() throws Exception {
        AccountRun.login("quiet", "quiet123");
        PersonalActivity page = AccountRun.open(PersonalInfoFragment.class, null, PersonalActivity.class);
        // The account text shows 1003, the ucid whose server record is checked below after each
        // edit.
        assertEquals("1003", ((TextView) AccountRun.view(page, R.id.personal_account)).getText().toString());

        AccountRun.view(page, R.id.personal_nick_modify).performClick();
        EffectDialog dialog = (EffectDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.personal_nick_edit)).setText("calm");
        // The test expects a click on the dialog's negativeButton to submit the edit; the save is
        // asynchronous, hence the await before the assertions.
        dialog.negativeButton.performClick();
        AccountRun.await("the new nickname", () -> "calm".equals(UserPrefs.getInstance().getNickname()));
        assertEquals("calm", ((TextView) AccountRun.view(page, R.id.personal_nick)).getText().toString());
        assertEquals("calm", serverUser(1003).get("userName").getAsString());

        AccountRun.view(page, R.id.personal_sex_modify).performClick();
        dialog = (EffectDialog) ShadowDialog.getLatestDialog();
        // Picking the women icon is expected to store gender 0, both locally and on the server.
        dialog.findViewById(R.id.personal_women_icon).performClick();
        dialog.negativeButton.performClick();
        AccountRun.await("the new gender", () -> UserPrefs.getInstance().getGender() == 0);
        assertEquals(0, serverUser(1003).get("gender").getAsInt());
    }

    @Test
    public void aPhotoPickedFromTheAlbumsIsCroppedAndUploaded() throws Exception {
        // The picture must exist, with a real JPEG in it, before the provider is registered and
        // queried, since query reports its path and length.
        Photos.picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.jpg");
        Photos.picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(Photos.picture)) {
            // An 80x60 bitmap at quality 90 gives a decodable file of nonzero size for the album
            // list and the cropper.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Photos.class, "media");
        AccountRun.login("Ben", "ben123");
        PersonalActivity page = AccountRun.open(PersonalInfoFragment.class, null, PersonalActivity.class);

        AccountRun.view(page, R.id.personal_avatar_modify).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // Built through AccountRun, so page is paused and stopped under it, and close() later
        // destroys it.
        AlbumListActivity albums = AccountRun.build(AlbumListActivity.class, pick.intent);
        ListView list = (ListView) AccountRun.view(albums, R.id.container_loading);
        // The provider's single row yields a single album; the list fills asynchronously, hence
        // the wait.
        AccountRun.await("the albums", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Idling lets the album's photo grid fill before the first photo is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) AccountRun.view(albums, R.id.gridview_photo)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult crop = shadowOf(albums).getNextStartedActivityForResult();
        CropImageActivity cropper = AccountRun.build(CropImageActivity.class, crop.intent);
        // Results travel back in reverse order of launch: the cropper's result goes to the albums
        // first, because the albums' own result is only set once the crop comes back.
        shadowOf(albums).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(page).receiveResult(pick.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The MD5 of the avatar file the cropper wrote is the value expected both in prefs and on
        // the server.
        String md5 = FileUtil.getFileMd5(AppPaths.getAvatarPath());
        AccountRun.await("the uploaded avatar", () -> md5.equals(UserPrefs.getInstance().getPersonalAvatar()));
        assertEquals(md5, serverUser(2004).get("avatar").getAsString());
    }
}
