package cn.brivovia.im.biz.redirect;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.live.R;

/**
 * Stand-in for the IM module's chat page, which this program doesn't have: a plain page with
 * the message ("content") to the user ("target_id") the chat was opened with.
 */
public class ChatRedirectFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        Bundle args = getBundleArguments() == null ? new Bundle() : getBundleArguments();
        String content = args.getString("content", "");
        view.setText(getString(R.string.host_chat_to, args.getLong("target_id")) + "\n" + Html.fromHtml(content));
        return view;
    }
}
