/*
 * Shows a list of image URLs as banner pages. setImageUrls only stores the list, so apply must be
 * called afterwards to build one center-cropped Fresco view per URL and install a fresh
 * SimpleAdapter over them. Each page gets a PageClickListener holding its index, which forwards
 * taps to mOnPageClickListener.
 */
package cn.brivovia.live.fragment.home.banner;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.uikit.component.Banner;

import java.util.ArrayList;
import java.util.List;

public class FrescoBanner extends Banner {
	private List<String> mUrls;
	/**
	 * Package-visible so the page click handler can read it when a tap happens; setting it after
	 * apply still takes effect.
	 */
	OnPageClickListener mOnPageClickListener;
	public FrescoBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FrescoBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrescoBanner(Context context) {
		super(context);
	}
	
	public void setImageUrls(List<String> urls) {
		mUrls = urls;
	}

	public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
		mOnPageClickListener = onPageClickListener;
	}

	public void apply() {
		ArrayList<SimpleDraweeView> arrayList = new ArrayList<SimpleDraweeView>();
		int l_index = 0;
		// A null list still installs an adapter, with zero pages.
		if(mUrls != null) {
			for (String url : mUrls) {
				SimpleDraweeView e_banner_item = new SimpleDraweeView(getContext());
				e_banner_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
				e_banner_item.setImageURI(Uri.parse(url));
				arrayList.add(e_banner_item);

				e_banner_item.setOnClickListener(new PageClickListener(this, l_index));

				l_index++;
			}
		}

		setAdapter(new SimpleAdapter(this, arrayList));
	}

	public interface OnPageClickListener {
		void onPageClick(int position);
	}
}
