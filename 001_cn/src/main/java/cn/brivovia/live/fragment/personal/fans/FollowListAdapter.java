/*
 * Provides the RecyclerView adapter for the followed-accounts list, using getItem and remove
 * inherited from BaseListAdapter. Each row shows nickname, avatar and live status. A live row
 * offers a watch button that posts a room link through the application's sendMessage, and an
 * offline row offers an unfollow button that opens a confirm dialog. Confirming calls
 * cancelFollow, which removes the item only after the server accepts and closes the dialog on
 * either outcome. The fragment given to the constructor supplies the request tag, the resources
 * and the activity used for dialogs and toasts.
 */
package cn.brivovia.live.fragment.personal.fans;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.adapter.BaseListAdapter;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.FollowList;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.view.widget.EffectDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;

public class FollowListAdapter extends BaseListAdapter<FollowList.FollowItem, FollowListAdapter.SimpleViewHolder> {

  BaseFragmentWrapper mContext;

  public FollowListAdapter(BaseFragmentWrapper fragment) {
    mContext = fragment;
  }

  @Override
  public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType carries the layout resource id returned by getItemViewType, so it can be inflated
    // directly.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
    return new SimpleViewHolder(itemView);
  }

  /**
   * Every row uses the same layout, and its resource id doubles as the view type.
   */
  @Override
  public int getItemViewType(int position) {
    //get item type
    return R.layout.personal_follow_item;
  }

  /**
   * The dialog is passed in so it stays open while the request runs and is dismissed only once the
   * server answers.
   */
  final void cancelFollow(final FollowList.FollowItem item, final EffectDialog builder) {
    LiveClientApi.cancelFollow(mContext.getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(), item.getUcid(), new ResponseCallback() {
      @Override
      public void onSuccess(JsonElement result) {
        // Passes the item itself rather than the bound position.
        remove(item);
        builder.dismiss();
      }

      @Override
      public void onError(LiveApiClientException ex) {
        Toast.makeText(mContext.getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        builder.dismiss();
      }
    });
  }

  @Override
  public void onBindViewHolder(SimpleViewHolder holder, final int position) {
    final FollowList.FollowItem item = getItem(position);
    holder.nick.setText(item.getNickName());
    boolean isLive = item.getIsLive();
    String textLive = isLive ? (String) mContext.getResources().getText(R.string.now_live) : (String) mContext.getResources().getText(R.string.not_live);
    holder.isLive.setText(textLive);
    // Rows are recycled, so all three views are reset to GONE first. Otherwise a row that last
    // showed a live user would keep its watch button and category when it is rebound to an offline
    // user.
    holder.goWatch.setVisibility(View.GONE);
    holder.unFollow.setVisibility(View.GONE);
    holder.categoryName.setVisibility(View.GONE);
    if (isLive) {
      holder.categoryName.setText(item.getGameName());
      holder.goWatch.setVisibility(View.VISIBLE);
      holder.categoryName.setVisibility(View.VISIBLE);
    } else {
      holder.unFollow.setVisibility(View.VISIBLE);
    }
    // The avatar string is parsed as a URI and handed to the Drawee view, which loads the image.
    Uri userAvatar = Uri.parse(item.getAvatar());
    holder.iv.setImageURI(userAvatar);
    holder.goWatch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String roomid = String.valueOf(item.getRoomId());
        MyApplication.getInstance().sendMessage(
                "brightcast://room?roomId=" + roomid + "&intentPath=0");
      }

    });

    holder.unFollow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each tap builds a new dialog; both of its buttons and cancelFollow dismiss this same
        // instance.
        final EffectDialog builder = new EffectDialog(mContext.getActivity());
        UiHelper.showDialog(builder,
                null,
                MyApplication.getInstance().getString(R.string.cancel_follow),
                MyApplication.getInstance().getString(R.string.canncel),
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    builder.dismiss();

                  }
                },
                MyApplication.getInstance().getString(R.string.confirm),
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    cancelFollow(item, builder);

                  }
                },
            true);
      }
    });
  }

  /**
   * Looks up the row's child views once per inflated row so that binding only sets their values.
   */
  public static class SimpleViewHolder extends RecyclerView.ViewHolder {

    public TextView nick;
    public TextView isLive;
    public TextView categoryName;
    public Button goWatch;
    public Button unFollow;
    public SimpleDraweeView iv;

    public SimpleViewHolder(View view) {
      super(view);
      nick = (TextView) view.findViewById(R.id.follow_list_item_nick);
      isLive = (TextView) view.findViewById(R.id.follow_list_item_live);
      categoryName = (TextView) view.findViewById(R.id.tx_categoryname);
      goWatch = (Button) view.findViewById(R.id.btn_gofollow);
      unFollow = (Button) view.findViewById(R.id.btn_unfollow);
      iv = (SimpleDraweeView) view.findViewById(R.id.follow_list_item_pic);
    }
  }
}
