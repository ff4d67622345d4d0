/*
 * Full-screen dialog on a transparent theme that shows one image with PhotoView zoom support,
 * animates its container in when shown and closes on a tap. The constructor builds the content
 * view in init, onCreate stretches the window to the screen, and the show listener plays the
 * SlideBottom animator for mDuration milliseconds on the root layout. Callers set the image with
 * setImageUri and chain the cancel setters, whose flag also decides whether taps on the container
 * close the dialog.
 */
package cn.brivovia.live.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivovia.live.R;
import cn.brivovia.live.common.util.BitmapUtil;
import cn.brivovia.live.common.util.ScreenUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.util.anim.BaseViewAnimator;
import cn.brivovia.live.common.util.anim.Effectstype;

import uk.co.senab.photoview.PhotoViewAttacher;

public class NiftyImageDialogBuilder extends Dialog implements DialogInterface {

    private ImageView simpleDraweeView;

    private RelativeLayout mRelativeLayoutView;

    private PhotoViewAttacher mAttacher;

    public NiftyImageDialogBuilder(Context context) {
        super(context, R.style.dialog_tran);
        init(context);
    }

    /**
     * Effect used by the show listener, which passes this field to start each time the dialog
     * appears.
     */
    Effectstype type = Effectstype.SlideBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // FILL_PARENT and MATCH_PARENT are the same constant, so the window covers the screen in
        // both directions.
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;   // width 可为 MATCH_PARENT

        getWindow().setAttributes(layoutParams);

    }

    private void init(Context context) {
        final View view = View.inflate(context, R.layout.layout_effect_image_dialog, null);
        mRelativeLayoutView = (RelativeLayout)view.findViewById(R.id.layout_dialog);
        simpleDraweeView = (ImageView) view.findViewById(R.id.drawee_effect);
        // The attacher takes over the image view's touch handling, so a tap on the photo dismisses
        // the dialog whatever the cancel flag says.
        mAttacher = new PhotoViewAttacher(simpleDraweeView);
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                dismiss();
            }
        });
        setContentView(view);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                start(type);
            }
        });
        // Taps on the container outside the image close the dialog only while isCancelable is
        // true.
        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCancelable){
                    dismiss();
                }
            }
        });
    }

    /**
     * Blank input leaves the current image in place. Otherwise the bitmap is decoded with the
     * screen width and height passed as the requested size, and it replaces the image.
     */
    public void setImageUri(String url){
        if(TextUtil.isNotBlank(url)){
            Bitmap  bitmap = BitmapUtil.decodeSampledBitmap(url, ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()));
            simpleDraweeView.setImageBitmap(bitmap);
        }
    }

    /**
     * Both setters below write this flag, so whichever ran last decides whether a container tap
     * dismisses.
     */
    boolean isCancelable = true;

    public NiftyImageDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyImageDialogBuilder isCancelable(boolean cancelable) {
        isCancelable = cancelable;
        this.setCancelable(cancelable);
        return this;
    }

    private int mDuration = 250;

    final  void start(Effectstype type) {
        BaseViewAnimator animator = type.getAnimator();
        animator.setDuration(Math.abs(mDuration));
        // The animation runs on the container, not on the image view, so the whole dialog content
        // moves in together.
        animator.play(mRelativeLayoutView);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


}
