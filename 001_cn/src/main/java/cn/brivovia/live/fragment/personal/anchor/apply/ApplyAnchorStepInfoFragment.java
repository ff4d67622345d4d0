/*
 * Collects an applicant's name, sex, ID number and front and reverse ID photos as one step of the
 * anchor application flow. Photos arrive from the camera or a picker through onActivityResult.
 * Each is rotated by its EXIF angle on a worker thread when needed and then shown as a thumbnail,
 * while the existCard*, path* and flag fields track each of the two photo slots. On the next
 * button the inputs are checked and both photos are passed through BitmapUtil.compressImage and
 * uploaded one after the other. The returned ids and the form values then go to
 * ApplyAnchorActivity, which moves on to the contact step.
 */
package cn.brivovia.live.fragment.personal.anchor.apply;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.brivovia.live.view.widget.EffectDialog;
import cn.brivovia.live.common.widget.NiftyProgressDialogBuilder;
import cn.brivovia.live.config.AppPaths;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * 应聘信息填写
 */
public class ApplyAnchorStepInfoFragment extends BaseFragmentWrapper {
    /**
     * Read from inputName only when next is pressed, then passed to saveStepInfoData.
     */
    String name;
    private Button btnNext;
    private ImageView imgCard, imgCardAuthen, btnDelCardPic, btnDelCardAuthenPic;
    TextView textSex;
    private TextView textLookExample;
    private LinearLayout llSex;
    private EditText inputName, inputCardNumber;

    /**
     * True once a result has come back for the front slot, so tapping imgCard previews the photo
     * instead of reopening the picker. Cleared by the delete button and by onDestroyView.
     */
    private boolean existCardPic = false;
    private boolean existCardAuthenPic = false;
    /**
     * True for a camera photo and false for a gallery pick. Together with cardPicIsCompress it
     * decides whether next first copies the file to the temp path, so compression rewrites the
     * copy and not the picked file.
     */
    private boolean selectedCardPicSource = true;
    boolean selectedCardAuthenPicSource = true;
    /**
     * Set by uploadPic after compressing, so a retry after a failed upload does not compress or
     * copy again. Reset to false on every new photo result.
     */
    private boolean cardPicIsCompress =false;
    boolean cardAuthenPicIsCompress =false;


    //数据存储

    int sex = 1;
    /**
     * Filled from the "id" field of each upload response. They stay empty until that upload
     * succeeds.
     */
    String cardPicId = "";
    String cardAuthenId = "";

    /**
     * An empty value means no photo is chosen. It is set to the fixed temp file before the picker
     * opens, to the picked file after a gallery result, and back to the temp file when a gallery
     * photo is copied before upload.
     */
    private String pathCardPic = "";
    String pathCardAuthenpic = "";
    String cardNumber;

    //请求码
    private final int REQUESTCODE_CARD_PICK_PHOTO = 1;
    private final int REQUESTCODE_CARD_TAKE_PICTURE = 2;
    private final int REQUESTCODE_CARDAUTHEN_PICK_PHOTO = 3;
    private final int REQUESTCODE_CARDAUTHEN_TAKE_PICTURE = 4;

    /**
     * Fixed file names under the app directory. Camera output and gallery copies are written here,
     * and onDestroyView deletes both.
     */
    private final String FILE_PICFILE_CARDPIC = "cardpic.jpg";
    private final String FILE_PICFILE_CARDAUTHENPIC = "cardauthenpic.jpg";

    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params in the XML are not resolved
        // against the container.
        return inflater.inflate(R.layout.anchor_apply_step_info_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every clickable view registers the fragment itself as listener. onClick tells them apart
        // by comparing v with these stored references.
        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        imgCard = (ImageView) view.findViewById(R.id.img_card);
        imgCard.setOnClickListener(this);
        imgCardAuthen = (ImageView) view.findViewById(R.id.img_card_authen);
        imgCardAuthen.setOnClickListener(this);

        textSex = (TextView) view.findViewById(R.id.text_sex);
        llSex = (LinearLayout) view.findViewById(R.id.ll_sex);
        llSex.setOnClickListener(this);

        inputName = (EditText) view.findViewById(R.id.input_name);
        inputCardNumber = (EditText) view.findViewById(R.id.input_cardnumber);
        textLookExample = (TextView) view.findViewById(R.id.text_card_authen_example);
        textLookExample.setOnClickListener(this);
        btnDelCardPic = (ImageView) view.findViewById(R.id.btn_del_card_pic);
        btnDelCardPic.setOnClickListener(this);
        btnDelCardAuthenPic = (ImageView) view.findViewById(R.id.btn_del_card_authen_pic);
        btnDelCardAuthenPic.setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so a recreated view opens the picker rather than previewing a temp file that is
        // deleted below.
        existCardAuthenPic = false;
        existCardPic = false;

        // Drops any rotation callbacks still queued, so they do not update ImageViews of the
        // destroyed view.
        uiHandler.removeCallbacksAndMessages(null);


        // These locals shadow the fields and are rebuilt from the fixed names. Only the temp files
        // are deleted, never a gallery file the fields may still point to.
        String pathCardPic = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + "/"+FILE_PICFILE_CARDPIC;
        String  pathCardAuthenpic = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + "/"+FILE_PICFILE_CARDAUTHENPIC;

        if (TextUtil.isNotBlank(pathCardPic)) {
            File cardPic = new File(pathCardPic);
            if (cardPic.exists()) {
                cardPic.delete();
            }
        }

        if (TextUtil.isNotBlank(pathCardAuthenpic)) {
            File cardAuthenPic = new File(pathCardAuthenpic);
            if (cardAuthenPic.exists()) {
                cardAuthenPic.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == btnNext) {

            hideKeySoftboard();

            //检验
            name = inputName.getText().toString();
            cardNumber = inputCardNumber.getText().toString();
            if (TextUtil.isEmpty(name)) {
                Toast.makeText(getActivity(), getString(R.string.hint_input_name), Toast.LENGTH_SHORT).show();
            } else if (TextUtil.isEmpty(cardNumber)) {
                Toast.makeText(getActivity(), getString(R.string.hint_input_carnumber), Toast.LENGTH_SHORT).show();
            } else if (TextUtil.isEmpty(pathCardPic) || TextUtil.isEmpty(pathCardAuthenpic)) {
                Toast.makeText(getActivity(), getString(R.string.tip_upload_authen_card_pic), Toast.LENGTH_SHORT).show();
            } else {

                File cardPicFile = new File(pathCardPic);
                File cardAuthenPicFile = new File(pathCardAuthenpic);
                // A path can be set while no file exists. For example, tapping imgCard sets
                // pathCardPic before the picker opens, and cancelling leaves it set with nothing
                // written.
                if (!cardPicFile.exists() || !cardAuthenPicFile.exists()) {
                    //没有证件照和证件反面图片
                    Toast.makeText(getActivity(), getString(R.string.tip_upload_authen_card_pic), Toast.LENGTH_SHORT).show();
                } else if (cardPicFile.length() == 0 || cardAuthenPicFile.length() == 0) {
                    //证件照或证件反面图片为空文件
                    Toast.makeText(getActivity(), getString(R.string.tip_upload_authen_card_pic), Toast.LENGTH_SHORT).show();
                } else {

                    // One dialog is shared by both callbacks and dismissed at every end of the
                    // upload chain.
                    final NiftyProgressDialogBuilder dialogBuilder = new NiftyProgressDialogBuilder(getActivity());
                    UiHelper.showProgressDialog(dialogBuilder,null,false);

                    //先上传图片
                    if (!selectedCardPicSource && !cardPicIsCompress) {
                        //从相册选择的图片先复制到临时文件，上传时再压缩
                        String tempPath = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + "/"+FILE_PICFILE_CARDPIC;
                        FileUtil.createFile(tempPath);
                        FileUtil.copyFile(pathCardPic, tempPath, true);
                        pathCardPic = tempPath;
                    }

                    // The two uploads run one after the other. The second starts only from the
                    // first one's onSuccess, so cardPicId is always set before the reverse side is
                    // sent. A failure at either step dismisses the dialog, shows the failure toast
                    // (after the size tip for a file over 2MB) and ends the chain.
                    uploadPic(1, pathCardPic, new ResponseCallback() {

                        @Override
                        public void onSuccess(JsonElement jsonElement) {


                            JsonObject jsonObject = jsonElement.getAsJsonObject();
                            // Expects the response to be a JSON object with a string "id" member.
                            cardPicId = jsonObject.get("id").getAsString();

                            if (!selectedCardAuthenPicSource && !cardAuthenPicIsCompress) {
                                //从相册选择的图片先复制到临时文件，上传时再压缩
                                String tempPath = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + "/"+FILE_PICFILE_CARDAUTHENPIC;
                                FileUtil.createFile(tempPath);
                                FileUtil.copyFile(pathCardAuthenpic, tempPath, true);
                                pathCardAuthenpic = tempPath;
                            }

                            uploadPic(2, pathCardAuthenpic, new ResponseCallback() {
                                @Override
                                public void onSuccess(JsonElement jsonElement) {
                                    dialogBuilder.dismiss();
                                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                                    cardAuthenId = jsonObject.get("id").getAsString();

                                    // Casts on the assumption that the host is
                                    // ApplyAnchorActivity, which stores the step data and switches
                                    // fragments.
                                    ApplyAnchorActivity activity = (ApplyAnchorActivity) getActivity();
                                    //将数据保存在父Activity中
                                    activity.saveStepInfoData(name, sex, cardNumber,
                                            cardPicId, cardAuthenId);

                                    activity.showStepContactFragment();

                                }

                                @Override
                                public void onError(LiveApiClientException e) {
                                    dialogBuilder.dismiss();
                                    Toast.makeText(getActivity(), getString(R.string.tip_upload_authen_card_fail), Toast.LENGTH_SHORT).show();
                                }
                            });


                        }

                        @Override
                        public void onError(LiveApiClientException e) {
                            dialogBuilder.dismiss();
                            Toast.makeText(getActivity(), getString(R.string.tip_upload_authen_card_fail), Toast.LENGTH_SHORT).show();
                        }
                    });

                }//文件存在


            }//非空判定
        } else if (v == llSex) {
            hideKeySoftboard();
            // Builds the sex picker inside a dialog. sex only changes when confirm is pressed.
            final EffectDialog niftyDialogBuilder = new EffectDialog(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_info_gender_fragment, null, false);
            final ImageView menIcon = (ImageView) view.findViewById(R.id.personal_men_icon);
            final ImageView womenIcon = (ImageView) view.findViewById(R.id.personal_women_icon);
            // Only the current choice is set to its pressed drawable. The other icon keeps the
            // layout's default image.
            if (sex == 1) {
                menIcon.setImageResource(R.drawable.personal_men_pressed_icon);
            } else if (sex == 0) {
                womenIcon.setImageResource(R.drawable.personal_women_pressed_icon);
            }
            // A one-element array lets the anonymous listeners change the pending choice, since
            // captured locals must be effectively final.
            final int[] selectedSex = {sex};
            menIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menIcon.setImageResource(R.drawable.personal_men_pressed_icon);
                    womenIcon.setImageResource(R.drawable.personal_women_icon);
                    // The tapped icon is held in selectedSex. Only confirm copies it to sex and
                    // updates textSex. 1 is men, 0 is women.
                    selectedSex[0] = 1;
                }
            });
            womenIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menIcon.setImageResource(R.drawable.personal_men_icon);
                    womenIcon.setImageResource(R.drawable.personal_women_pressed_icon);
                    selectedSex[0] = 0;
                }
            });
            // Cancel only dismisses, so sex and textSex keep their old values.
            UiHelper.showDialog(niftyDialogBuilder, null, null, view, getString(R.string.canncel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            niftyDialogBuilder.dismiss();
                        }
                    }, getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            niftyDialogBuilder.dismiss();
                            sex = selectedSex[0];
                            if (sex == 1) {
                                textSex.setText(getString(R.string.men));
                            } else if (sex == 0) {
                                textSex.setText(getString(R.string.women));
                            }
                        }
                    }, false);

        } else if (v == imgCard) {
            hideKeySoftboard();
            // With a photo present the tap previews it. Otherwise the slot's path is reset to the
            // temp file and the picker opens with the two request codes for this slot.
            if (existCardPic) {
                ((ApplyAnchorActivity) getActivity()).showPreviewImageDialog(pathCardPic);
            } else {

                //选择证件照
                pathCardPic = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + "/"+FILE_PICFILE_CARDPIC;
                UiHelper.showPhotoPicker(getActivity(), Uri.fromFile(new File(pathCardPic)), REQUESTCODE_CARD_TAKE_PICTURE, REQUESTCODE_CARD_PICK_PHOTO, false);

            }
        } else if (v == imgCardAuthen) {
            hideKeySoftboard();
            if (existCardAuthenPic) {
                ((ApplyAnchorActivity) getActivity()).showPreviewImageDialog(pathCardAuthenpic);
            } else {
                //选择证件照
                pathCardAuthenpic = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + "/"+FILE_PICFILE_CARDAUTHENPIC;
                UiHelper.showPhotoPicker(getActivity(), Uri.fromFile(new File(pathCardAuthenpic)), REQUESTCODE_CARDAUTHEN_TAKE_PICTURE, REQUESTCODE_CARDAUTHEN_PICK_PHOTO, false);
            }
        } else if (v == textLookExample) {
            // Opens the example page for the reverse-side photo through UiHelper.
            UiHelper.openWebPage(getActivity(), "http://lessons.example/lesson.client?client=upload");
        } else if (v == btnDelCardPic) {
            // Deleting restores the placeholder and empties the path, so next fails its check
            // until a new photo is chosen. The temp file on disk is left until it is overwritten
            // or onDestroyView runs.
            imgCard.setImageResource(R.drawable.bg_apply_anchor_card);
            existCardPic = false;
            pathCardPic = "";
            btnDelCardPic.setVisibility(View.GONE);
        } else if (v == btnDelCardAuthenPic) {
            imgCardAuthen.setImageResource(R.drawable.bg_apply_anchor_card);
            existCardAuthenPic = false;
            pathCardAuthenpic = "";
            btnDelCardAuthenPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For a camera result the path was already set to the temp file before launch, so the
        // photo is read straight from it. Any result other than RESULT_OK matches no branch and
        // changes nothing.
        if ((getActivity().RESULT_OK == resultCode) && (requestCode == REQUESTCODE_CARD_TAKE_PICTURE)) {
            //从摄像头获得图片
            precessTakPhoto(pathCardPic, imgCard);
            //显示删除按钮
            btnDelCardPic.setVisibility(View.VISIBLE);
            existCardPic = true;
            selectedCardPicSource = true;
            cardPicIsCompress = false;
        } else if (getActivity().RESULT_OK == resultCode && requestCode == REQUESTCODE_CARDAUTHEN_TAKE_PICTURE) {
            precessTakPhoto(pathCardAuthenpic, imgCardAuthen);
            btnDelCardAuthenPic.setVisibility(View.VISIBLE);
            existCardAuthenPic = true;
            selectedCardAuthenPicSource = true;
            cardAuthenPicIsCompress = false;

        } else if (getActivity().RESULT_OK == resultCode && requestCode == REQUESTCODE_CARD_PICK_PHOTO) {
           String pathFileResult = data.getStringExtra("photo_uri");

            //从相册或者截图获得图片
            if (TextUtil.isNotBlank(pathFileResult)) {
                //获取文件路径
                pathCardPic = pathFileResult.substring("file://".length());
                precessTakPhoto(pathCardPic, imgCard);

            }
            //显示删除按钮
            btnDelCardPic.setVisibility(View.VISIBLE);
            existCardPic = true;
            selectedCardPicSource = false;
            cardPicIsCompress = false;
        } else if (getActivity().RESULT_OK == resultCode && requestCode == REQUESTCODE_CARDAUTHEN_PICK_PHOTO) {
           String pathFileResult = data.getStringExtra("photo_uri");

            //从相册或者截图获得图片
            if (TextUtil.isNotBlank(pathFileResult)) {
                //获取文件路径
                pathCardAuthenpic = pathFileResult.substring("file://".length());

                precessTakPhoto(pathCardAuthenpic, imgCardAuthen);
            }
            //显示删除按钮
            btnDelCardAuthenPic.setVisibility(View.VISIBLE);
            existCardAuthenPic = true;
            selectedCardAuthenPicSource = false;
            cardAuthenPicIsCompress = false;
        }
    }

    /**
     * @param uploadType 1--上传证件正面照 2--上传证件反面照
     */
    final void uploadPic(final int uploadType, final String path, ResponseCallback responseCallback) {

        // Each slot is compressed at most once, to fit within 1080 by 1920, until a new photo
        // result resets its flag.
        if (uploadType == 1 && !cardPicIsCompress) {
            BitmapUtil.compressImage(path, 1080.0F, 1920.0F);
            cardPicIsCompress =true;
        }

        if (uploadType == 2 && !cardAuthenPicIsCompress) {
            BitmapUtil.compressImage(path, 1080.0F, 1920.0F);
            cardAuthenPicIsCompress =true;
        }

        File file = new File(path);
        // 上传图片最大 2MB
        if (file.length() > 2097152L) {
            Toast.makeText(getActivity(), getString(R.string.tip_upload_authen_card_pic_size), Toast.LENGTH_SHORT).show();
            responseCallback.onError(null);
        } else {

            // The logged-in user's id is sent as a string. The request is tagged with
            // getVolleyTag, which groups it with this fragment's other requests.
            LiveClientApi.uploadImage(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid() + "", path, responseCallback);

        }
    }


    /**
     * The callback handles no messages. The handler serves only to post rotation callbacks back to
     * the looper of the thread that built the fragment. onDestroyView clears it.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            return false;
        }
    });

    /**
     * Hides the keyboard through the focused view's window token. When no view has focus, nothing
     * is done.
     */
    private void hideKeySoftboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            //隐藏输入法
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Decodes a thumbnail sampled for about 150 by 100 pixels. When the EXIF angle is not 0, the
     * file is first rotated off the UI thread behind a progress dialog, and decoding waits until
     * that finishes.
     */
    private void precessTakPhoto(final String pathFile, final ImageView imageView) {


        final int angle = ExifHelper.getExifRotation(new File(pathFile));
        if (angle != 0) {
            final NiftyProgressDialogBuilder builder = new NiftyProgressDialogBuilder(getActivity());
            UiHelper.showProgressDialog(builder, getString(R.string.crop__wait), false);

            rotationBitmap(pathFile, angle, new Runnable() {

                @Override
                public void run() {
                    Bitmap bitmap = BitmapUtil.decodeSampledBitmap(pathFile, 150, 100);

                    imageView.setImageBitmap(bitmap);
                    builder.dismiss();
                }
            });
        } else {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(pathFile, 150, 100);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Rotates the file in place on a new thread, then posts the callback to uiHandler so the
     * ImageView is updated and the dialog dismissed on the handler's thread.
     */
    private void rotationBitmap(final String pathFile, final int angle, final Runnable callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                BitmapUtil.rotateImage(pathFile, angle);
                uiHandler.post(callback);

            }
        }).start();

    }

}
