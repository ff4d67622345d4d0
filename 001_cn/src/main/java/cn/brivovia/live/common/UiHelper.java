/*
 * Builds and shows the app's common UI pieces on views and dialogs it is given. It fills an
 * EffectDialog's title, message, content and two buttons, shows progress and image dialogs, swaps
 * a single empty or error CommonView into a container, and opens popups, the photo picker and the
 * in-app browser. Dialogs are passed in rather than created, so the same one can be filled again,
 * and showDialog resets every part on each call.
 */
package cn.brivovia.live.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.common.albums.activity.AlbumListIntentFactory;
import cn.brivovia.live.common.browser.BrowserActivity;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.widget.CommonView;
import cn.brivovia.live.common.widget.NiftyImageDialogBuilder;
import cn.brivovia.live.common.widget.NiftyProgressDialogBuilder;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.view.widget.EffectDialog;

/**
 * The app's toasts, dialogs, popups and empty/error views.
 */
public class UiHelper {

    /**
     * The view is shown as is, at the toast's default position, for LENGTH_SHORT.
     */
    public static void showToast(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showDialog(EffectDialog dialog, CharSequence title, CharSequence message,
            CharSequence button1Text, View.OnClickListener button1Listener,
            CharSequence button2Text, View.OnClickListener button2Listener, boolean cancelable) {
        // A null view empties and hides the content container.
        showDialog(dialog, title, message, null, button1Text, button1Listener, button2Text, button2Listener, cancelable);
    }

    /**
     * Fills in and shows the dialog. A null title, message or view hides its part; button 1 is the
     * left one. cancelable covers back, outside touches and taps on the panel.
     */
    public static void showDialog(EffectDialog dialog, CharSequence title, CharSequence message, View view,
            CharSequence button1Text, View.OnClickListener button1Listener,
            CharSequence button2Text, View.OnClickListener button2Listener, boolean cancelable) {
        EffectDialog.setViewVisible(dialog.titleLayout, title);
        dialog.titleView.setText(title);
        EffectDialog.setViewVisible(dialog.messageLayout, message);
        dialog.messageView.setText(message);
        // Cleared first because the dialog may be reused; otherwise a view from an earlier call
        // would stay beside the new one.
        dialog.contentContainer.removeAllViews();
        if (view != null) {
            dialog.contentContainer.addView(view);
        }
        // Visibility follows the view, so a call without one hides the emptied container.
        EffectDialog.setViewVisible(dialog.contentContainer, view);
        setButton(dialog.positiveButton, button1Text, button1Listener);
        setButton(dialog.negativeButton, button2Text, button2Listener);
        // All three take the one flag, so a dialog is either fully cancelable or not cancelable at
        // all.
        dialog.dismissOnClick = cancelable;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public static void showCustomDialog(EffectDialog dialog, CharSequence title, CharSequence message, View view,
            CharSequence buttonText, View.OnClickListener buttonListener, boolean cancelable) {
        // Button 2 gets null text, which hides it, and a null listener, which clears its old one.
        showDialog(dialog, title, message, view, buttonText, buttonListener, null, null, cancelable);
    }

    private static void setButton(android.widget.Button button, CharSequence text, View.OnClickListener listener) {
        // Each call sets text, visibility and listener, so a null listener removes one set by an
        // earlier call on a reused dialog.
        EffectDialog.setViewVisible(button, text);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    public static void showProgressDialog(NiftyProgressDialogBuilder dialog, CharSequence message, boolean cancelable) {
        dialog.withMessage(message);
        // cancelable governs both the back key and outside touches.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public static void showImageDialog(NiftyImageDialogBuilder dialog, String path, boolean cancelable) {
        dialog.setImageUri(path);
        dialog.isCancelableOnTouchOutside(cancelable);
        dialog.show();
    }

    public static void showEmptyView(Context context, ViewGroup container, String text) {
        // Goes through addCommonView, so an earlier empty or error view in the container is
        // replaced.
        showCommonView(context, container, CommonView.Config.create()
                .setSwitchView(CommonView.Config.VIEW_EMPTY).emptyContent(text).build());
    }

    public static void showEmptyViewWithBackground(Context context, ViewGroup container, String text, int backgroundResId) {
        // Works as showEmptyView does, with the resource as the empty view's background.
        showCommonView(context, container, CommonView.Config.create()
                .setSwitchView(CommonView.Config.VIEW_EMPTY).emptyContent(text)
                .emptyBackgroundDrawable(backgroundResId).build());
    }

    /**
     * A null text keeps the layout's default. A tap on retry removes the error view, then runs the
     * listener.
     */
    public static void showErrorView(Context context, final ViewGroup container, String retryText, String errorText,
            final View.OnClickListener retryListener) {
        // Final so that the retry listener can remove this very view.
        final CommonView view = new CommonView(context);
        view.config(CommonView.Config.create()
                .setSwitchView(CommonView.Config.VIEW_ERROR).retryText(retryText).errorContent(errorText)
                .setRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view is removed before the listener runs, so the retry can show a
                        // new view in the container; with a null listener a tap only removes the
                        // view.
                        container.removeView(view);
                        if (retryListener != null) {
                            retryListener.onClick(v);
                        }
                    }
                }).build());
        addCommonView(container, view);
    }

    private static void showCommonView(Context context, ViewGroup container, CommonView.Config config) {
        CommonView view = new CommonView(context);
        view.config(config);
        addCommonView(container, view);
    }

    /**
     * The new view replaces an empty or error view shown before in the same container.
     */
    private static void addCommonView(ViewGroup container, CommonView view) {
        // Walks backwards because each removal shifts later children down. For [A, C1, C2] it
        // removes C2 at 2, then C1 at 1. A forward walk would remove C1 at 1, move C2 to 1 and
        // stop at index 2, keeping C2.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof CommonView) {
                container.removeViewAt(i);
            }
        }
        // Added last, filling the container in both directions.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the popup; the caller places and shows it. Touches outside close it.
     */
    public static PopupWindow showPopup(Context context, View view, int width, int height) {
        // The true argument makes the popup focusable, so it takes key input while it is shown.
        PopupWindow popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * Shows the popup at the gravity over the activity, with the activity dimmed until it closes.
     */
    public static PopupWindow showDimmedPopup(final Activity activity, View view, int width, int height, int gravity) {
        PopupWindow popupWindow = showPopup(activity, view, width, height);
        // ColorDrawable(0) is fully transparent, so only the popup's own view is seen.
        popupWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
        // The activity's window is dimmed to half before the popup shows; the dismiss listener
        // sets it back to 1, however the popup is closed.
        setWindowAlpha(activity, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
        // Placed on the decor view at the given gravity, with no offset.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        return popupWindow;
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        // The window attributes are read, changed and set again, which applies the new alpha.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Offers a new photo from the camera, written to the output uri (result under
     * takePictureRequestCode), or one from the albums (result under pickPhotoRequestCode; with
     * squareCrop the albums crop it square to the avatar file, otherwise they return its
     * "photo_uri").
     */
    public static void showPhotoPicker(final FragmentActivity activity, final Uri output,
            final int takePictureRequestCode, final int pickPhotoRequestCode, final boolean squareCrop) {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_photo_picker, null, false);
        // Full width and only as tall as its content, at the bottom of the screen.
        final PopupWindow popupWindow = showDimmedPopup(activity, view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        view.findViewById(R.id.photo_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice dismisses the popup first, which restores the dimming before the
                // next screen opens.
                popupWindow.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the photo to the caller's uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                try {
                    activity.startActivityForResult(intent, takePictureRequestCode);
                } catch (ActivityNotFoundException e) {
                    Logger2.error(e);
                }
            }
        });
        view.findViewById(R.id.photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // squareCrop goes into the album intent, which chooses between a crop and a plain
                // pick.
                activity.startActivityForResult(new AlbumListIntentFactory().createIntent(activity, squareCrop),
                        pickPhotoRequestCode);
            }
        });
        view.findViewById(R.id.photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public static void openWebPage(Activity activity, String url) {
        // The url goes through AppConfig.url before it reaches the browser's "url" extra.
        activity.startActivity(new Intent(activity, BrowserActivity.class)
                .putExtra(BrowserActivity.PARAM_URL, AppConfig.url(url)));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not on the device,
            // which answers false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
