/*
 * Shows a full-width share panel anchored to the bottom, with a grid of share items and a close
 * button. showWithContent stores the content to share in package-visible fields before showing,
 * and the item click listener receives the fragment itself. onCreateView records the layout height
 * that onActivityCreated later applies to the dialog window.
 */
package cn.brivovia.live.common.share;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;

import cn.brivovia.live.R;

public class ShareDialogFragment extends DialogFragment {

	private GridView shareGrid;
	private ImageView closeButton;
	
	private int dialogHeight;
	
	int columnCount = 3;
	
	
	String title;
	String targetUrl;
	String text;
	String imageUrl;
	String summary;
	int contentType; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating against the decor view without attaching gives the root the LayoutParams
		// declared in XML, so getLayoutParams below is non-null and carries the declared height.
		final View view = inflater.inflate(R.layout.fragment_share_dialog, (ViewGroup) getActivity().getWindow().getDecorView(), false);
		
		dialogHeight = view.getLayoutParams().height;
		
		shareGrid = (GridView)view.findViewById(R.id.gridview_share);
		final ShareAdapter adapter = new ShareAdapter(getActivity(), ShareItem.getShareItems());
		closeButton = (ImageView)view.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new ShareDismissListener(this));
		
		shareGrid.setAdapter(adapter);
		shareGrid.setOnItemClickListener(new ShareItemClickListener(ShareDialogFragment.this, adapter));
		
		return view;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.ShareDialog);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM;
		// The window is sized here rather than in onCreateDialog because dialogHeight is only
		// known after onCreateView has run.
		getDialog().getWindow().setLayout(LayoutParams.FILL_PARENT, dialogHeight);
	}
	
	public void showWithContent(FragmentManager manager, String tag, final String title, final String targetUrl, final String imageUrl, String summary, int contentType){
		columnCount = 3; 
		
		this.title = title;
		this.targetUrl = targetUrl;
		this.imageUrl = imageUrl;
		this.summary = summary;
		this.contentType = contentType;
		super.show(manager, tag);
	}
	
}
