/*
 * A drawee view that turns a url and DisplayOptions into an image request and hierarchy settings.
 * setImageURL builds a request only for a non-empty url, applies rounding, placeholder, failure
 * image and resize from the options, and then sets a new controller built with the old one.
 * setImageURLWithDefault uses one drawable for all three states.
 */
package cn.brivovia.library.imageloader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.brivovia.library.imageloader.options.DisplayOptions;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * An image view that loads its picture from a url (web, or ImageScheme) through the image pipeline.
 */
public class NGImageView extends SimpleDraweeView {

    public NGImageView(Context context) {
        super(context);
    }

    public NGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the picture at url; null options show it as it is.
     */
    public void setImageURL(String url, DisplayOptions options) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        ImageRequestBuilder request = null;
        if (!TextUtils.isEmpty(url)) {
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        }
        if (options != null) {
            // Sets rounding to none when the radius is 0, so a reused view does not keep an
            // earlier radius.
            hierarchy.setRoundingParams(options.cornerRadius > 0
                    ? RoundingParams.fromCornersRadius(options.cornerRadius) : null);
            // With an empty url no load will run, so emptyImage is the placeholder; otherwise
            // loadingImage shows until the picture arrives.
            int placeholder = request == null ? options.emptyImage : options.loadingImage;
            // A 0 drawable leaves whatever placeholder the hierarchy already had.
            if (placeholder != 0) {
                hierarchy.setPlaceholderImage(placeholder);
            }
            if (options.failureImage != 0) {
                hierarchy.setFailureImage(getResources().getDrawable(options.failureImage));
            }
            // Resize is asked only when both sizes are positive; for example, createRounded(0, 0,
            // r) leaves the picture at its full size.
            if (request != null && options.width > 0 && options.height > 0) {
                request.setResizeOptions(new ResizeOptions(options.width, options.height));
            }
        }
        // A null request gives a controller with nothing to load, so the hierarchy's placeholder
        // shows.
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request == null ? null : request.build())
                .setOldController(getController())
                .build());
    }

    /**
     * Shows the picture at url, and the drawable defaultImage while it loads or when it can't.
     */
    public void setImageURLWithDefault(String url, int defaultImage) {
        DisplayOptions options = new DisplayOptions();
        options.loadingImage = defaultImage;
        options.failureImage = defaultImage;
        options.emptyImage = defaultImage;
        setImageURL(url, options);
    }
}
