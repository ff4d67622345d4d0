/*
 * Runs the cover-photo step of the anchor application. Tapping the image previews the chosen cover
 * through ApplyAnchorActivity, or, when none is chosen, opens a photo picker aimed at a fixed file
 * in the app directory. onActivityResult accepts either that file (request 2) or a path from the
 * "photo_uri" extra (request 1), and shows a thumbnail, rotated first by its EXIF on a worker
 * thread. Next validates the file, copies an outside file to the fixed path, compresses it once,
 * rejects files over 2 MB, uploads it and passes the returned id on to the activity. onDestroyView
 * removes the fixed file.
 */
package cn.brivovia.live.fragment.personal.anchor.apply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.cropper.ExifHelper;
import cn.brivovia.live.common.util.BitmapUtil;
import cn.brivovia.live.common.util.FileUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.widget.NiftyProgressDialogBuilder;
import cn.brivovia.live.config.AppPaths;

import com.google.gson.JsonElement;

import java.io.File;

public class ApplyAnchorStepCoverFragment extends BaseFragmentWrapper implements View.OnClickListener
{

    /**
     * A fixed file name under the app directory on external storage. It serves as the picker's
     * output target, the copy target before upload, and the file deleted in onDestroyView.
     */
    private final String FILE_PICFILE_ANCHORCOVER = "anchorcover.jpg";

    private ImageView imgAnchorCover;
    private Button btnNext;
    private TextView textStartExample;
    /**
     * An empty string means no cover is chosen. The delete button resets it to empty.
     */
    private String pathCoverFile = "";
    /**
     * Decides what tapping the image does: preview the chosen file, or launch the picker.
     */
    private boolean existCoverFile = false;
    private ImageView btnDelAnchorCover;
    /**
     * True when the image already sits at the fixed path (request 2). False for a file picked from
     * elsewhere (request 1), which Next copies to the fixed path before compressing and uploading.
     */
    private boolean selectedCoverSource = true;
    /**
     * Stops a second compression when Next is pressed again, for example after an upload failure
     * or a size rejection. It is reset only by the delete button.
     */
    private boolean picIsCompress = false;

    @Override
    public Class getHostActivity()
    {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        imgAnchorCover = (ImageView) view.findViewById(R.id.img_anthor_cover);
        imgAnchorCover.setOnClickListener(this);

        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        textStartExample = (TextView) view.findViewById(R.id.text_example);
        textStartExample.setOnClickListener(this);

        btnDelAnchorCover = (ImageView) view.findViewById(R.id.btn_del_anchor_cover);
        btnDelAnchorCover.setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.anchor_apply_step_cover_fragment, null);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops pending rotation callbacks, so a rotation that finishes after the view is
        // destroyed does not set a bitmap or dismiss a dialog.
        uiHandler.removeCallbacksAndMessages(null);
        String strCoverFile = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + "/" + FILE_PICFILE_ANCHORCOVER;
        if(TextUtil.isNotBlank(strCoverFile))
        {
            File coverFile = new File(strCoverFile);
            if (coverFile.exists())
            {
                coverFile.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == imgAnchorCover) {
            if(existCoverFile)
            {
               ((ApplyAnchorActivity) getActivity()).showPreviewImageDialog(pathCoverFile);
            }
            else
            {
                // The path must be set before the picker opens, because the request-2 result reads
                // the image back from pathCoverFile.
                pathCoverFile = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + "/" + FILE_PICFILE_ANCHORCOVER;
                UiHelper.showPhotoPicker(getActivity(), Uri.fromFile(new File(pathCoverFile)), 2, 1, false);
            }
        }
        else if (v == btnNext) {
            // Three cases give the same toast and stop: an empty path, a file that does not exist,
            // and a zero-length file.
            if(TextUtil.isEmpty(pathCoverFile))
            {
                Toast.makeText(getActivity(), getString(R.string.tip_upload_anchor_cover_pic), Toast.LENGTH_SHORT).show();
                return;
            }

            File fileTemp = new File(pathCoverFile);
            if(!fileTemp.exists())
            {
                Toast.makeText(getActivity(), getString(R.string.tip_upload_anchor_cover_pic), Toast.LENGTH_SHORT).show();
                return;
            }
            if(fileTemp.length() == 0)
            {
                Toast.makeText(getActivity(), getString(R.string.tip_upload_anchor_cover_pic), Toast.LENGTH_SHORT).show();
                return;
            }

            final NiftyProgressDialogBuilder progress = new NiftyProgressDialogBuilder(getActivity());
            UiHelper.showProgressDialog(progress, getString(R.string.tip_apply_anchor), false);

            // Example: a gallery pick, on the first Next press, is copied to the fixed path and
            // pathCoverFile switches to that copy. A later press skips both blocks because
            // picIsCompress is already true.
            if(!selectedCoverSource && !picIsCompress)
            {
                String strTempFile = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + "/" + FILE_PICFILE_ANCHORCOVER;
                FileUtil.createFile(strTempFile);
                FileUtil.copyFile(pathCoverFile, strTempFile, true);
                pathCoverFile = strTempFile;
            }
            if(!picIsCompress)
            {
                // Compresses to fit within 1080 by 1920.
                BitmapUtil.compressImage(pathCoverFile, 1080.0F, 1920.0F);
                picIsCompress = true;
            }

            File file = new File(pathCoverFile);
            // The limit is 2 * 1024 * 1024 = 2097152 bytes. Because picIsCompress stays true, a
            // retry checks the same compressed file again.
            if(file.length() > 2 * 1024 * 1024)
            {
                progress.dismiss();
                Toast.makeText(getActivity(), getString(R.string.tip_upload_authen_card_pic_size), Toast.LENGTH_SHORT).show();
                return;
            }

            LiveClientApi.uploadImage(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid() + "", pathCoverFile, new ResponseCallback()
            {
                @Override
                public void onSuccess(JsonElement jsonElement)
                {
                    progress.dismiss();

                    // The upload response is an object whose "id" string is saved as the cover
                    // data. The same dialog builder is then passed to the activity's submission.
                    String fileId = jsonElement.getAsJsonObject().get("id").getAsString();
                    ((ApplyAnchorActivity) getActivity()).saveStepCoverData(fileId);
                    ((ApplyAnchorActivity) getActivity()).processAnchorApply(progress);
                }

                @Override
                public void onError(LiveApiClientException exception)
                {
                    progress.dismiss();
                    Toast.makeText(getActivity(), getString(R.string.tip_upload_cover_pic_fail), Toast.LENGTH_SHORT).show();
                }
            });

        }
        else if (v == textStartExample) {
            // Opens the example page in a web view.
            UiHelper.openWebPage(getActivity(), "http://api.example/lesson.client?client=upload");
        }
        else if (v == btnDelAnchorCover)
        {
            // Returns to the placeholder image and clears the path, the chosen flag and the
            // compressed flag. selectedCoverSource is left alone because the next result sets it.
            imgAnchorCover.setImageResource(R.drawable.bg_apply_anchor_card);
            existCoverFile = false;
            pathCoverFile = "";
            picIsCompress = false;
            btnDelAnchorCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 2 means the picker wrote to the fixed path already held in pathCoverFile.
        if(resultCode == Activity.RESULT_OK && requestCode == 2)
        {
            precessTakPhoto(pathCoverFile, imgAnchorCover);
            existCoverFile = true;
            selectedCoverSource = true;
            btnDelAnchorCover.setVisibility(View.VISIBLE);
        }
        else if(resultCode == Activity.RESULT_OK && requestCode == 1)
        {
            String uri = data.getStringExtra("photo_uri");
            if (TextUtil.isNotBlank(uri))
            {
                pathCoverFile = uri.substring("file://".length());
                precessTakPhoto(pathCoverFile, imgAnchorCover);
                existCoverFile = true;
                selectedCoverSource = false;
                btnDelAnchorCover.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Created on the fragment's construction thread. handleMessage returns false, so only posted
     * Runnables, such as the rotation callback, do any work here.
     */
    Handler uiHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    // Shows the photo in the given view, rotating it first when its EXIF data asks for it
    private void precessTakPhoto(final String path,final ImageView head)
    {
        // The EXIF rotation is in degrees. Zero skips the worker thread and the wait dialog.
        int exif = ExifHelper.getExifRotation(new File(path));
        if (exif != 0)
        {
            final NiftyProgressDialogBuilder dlg = new NiftyProgressDialogBuilder(getActivity());
            UiHelper.showProgressDialog(dlg, getString(R.string.crop__wait), false);
            rotationBitmap(path, exif, new Runnable() {
                @Override
                public void run() {
                    // Decodes the thumbnail only after rotateImage has run on the file.
                    Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path, 150, 100);
                    head.setImageBitmap(bitmap);
                    dlg.dismiss();
                }
            });
        }
        else
        {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path, 150, 100);
            head.setImageBitmap(bitmap);
        }
    }

    // Rotates the image on a worker thread, then posts the callback to the UI thread
    private void rotationBitmap(final String path,final int degree,final Runnable runnable)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The rotation runs off the UI thread. The callback is posted through uiHandler so
                // that it touches the views on the handler's thread.
                BitmapUtil.rotateImage(path, degree);
                uiHandler.post(runnable);
            }
        }).start();
    }
}
