/*
 * Shows the header of a game's live zone: banner, rounded icon, name, category, size, status and a
 * download button, and keeps that button in step with download and install events. bindData casts
 * data to GameLiveTopData and loads the images. When a game is present, it fills the text rows and
 * wraps the game in a DownLoadItemDataWrapper. That one wrapper is shared by the state loader, the
 * stats binder, the button manager and the downloadItems list. The holder then subscribes itself
 * to EventCenter notifications, and onNotify passes each event, together with downloadItems and a
 * callback, to DownloadEventHandler.
 */
package cn.brivovia.live.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.download.DownloadStateLoader;
import cn.brivovia.gamemanager.home.main.common.download.handler.DownloadEventHandler;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.genericframework.basic.EventObserver;
import cn.brivovia.library.imageloader.ImageOptionsFactory;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonManager;
import cn.brivovia.live.R;
import cn.brivovia.live.helper.DownloadButtonBinder;
import cn.brivovia.live.model.pojo.GameLiveTopData;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏直播间头部
 * 
 */
public final class GameLiveTopHolder extends BaseLiveViewHolder implements EventObserver{

    NGImageView bannerImage;

    NGImageView gameLogo;

    /**
     * Logo width, height and corner radius in pixels, read once in the constructor and passed to
     * createRounded whenever the icon loads.
     */
    private int logoWidth;

    private int logoHeight;

    private int logoRadius;

    TextView categoryText;

    TextView sizeText;

    TextView statusText;

    TextView nameText;

    View statusLayout;

    View sizeLayout;

    LinearLayout logoLayout;

    DownLoadItemDataWrapper downloadItem;

    CircularProgressButton downloadButton;

    /**
     * Built once with the download button, the tag "zone" and an empty string. Its downloadItem is
     * replaced on every bind that has a game.
     */
    private DownloadButtonBinder statsTracker;

    DownloadButtonManager downloadController;

    /**
     * bindData clears this list before adding the current wrapper, so it holds at most one entry.
     * It is the list handed to DownloadEventHandler for every event.
     */
    private List<DownLoadItemDataWrapper> downloadItems = new ArrayList<DownLoadItemDataWrapper>();


    public GameLiveTopHolder(View itemView) {
        super(itemView);

        bannerImage = (NGImageView) itemView.findViewById(R.id.live_game_live_banner_bg);
        gameLogo = (NGImageView) itemView.findViewById(R.id.live_game_live_game_logo);
        logoLayout = (LinearLayout) itemView.findViewById(R.id.live_game_logo_round_layout);
        logoWidth = gameLogo.getContext().getResources().getDimensionPixelOffset(R.dimen.live_game_logo_width);
        logoHeight = gameLogo.getContext().getResources().getDimensionPixelOffset(R.dimen.live_game_logo_height);
        logoRadius = gameLogo.getContext().getResources().getDimensionPixelOffset(R.dimen.live_game_logo_radius);
        categoryText = (TextView) itemView.findViewById(R.id.tv_game_category);
        sizeText = (TextView) itemView.findViewById(R.id.tv_game_size);
        statusText = (TextView) itemView.findViewById(R.id.tv_game_status);
        nameText = (TextView) itemView.findViewById(R.id.live_detail_game_name);
        statusLayout = itemView.findViewById(R.id.ll_game_status);
        sizeLayout = itemView.findViewById(R.id.ll_game_size);
        downloadButton = (CircularProgressButton) itemView.findViewById(R.id.tv_game_download);
        statsTracker = new DownloadButtonBinder(downloadButton, "zone", "");
        downloadController = DownloadButtonManager.getInstance();
    }

    @Override
    public void bindData() {
        super.bindData();
        // Cast without a check, so data must be a non-null GameLiveTopData before bindData runs.
        GameLiveTopData data = (GameLiveTopData) this.data;
        bannerImage.setImageURL(data.gameBannerUrl, null);
        // Only the icon gets rounded options; the banner loads with null options.
        gameLogo.setImageURL(data.gameIconUrl, ImageOptionsFactory.createRounded(logoWidth, logoHeight, logoRadius));

        // With no game, only the two images change; the text rows, button and subscriptions keep
        // whatever state they already had.
        if (data.game != null) {
            categoryText.setText(data.game.getCategory());
            // The size is cast to long first, so any fraction is dropped before the zero check.
            long sizeLong = (long) data.game.getGameFileSize();
            if (sizeLong > 0) {
                sizeText.setVisibility(View.VISIBLE);
                sizeLayout.setVisibility(View.VISIBLE);
                // Bytes are shown in units of 1024 × 1024 with one decimal. For example, 5,767,168
                // / 1,048,576 = 5.5, shown as "5.5M". String.format uses the default locale, so
                // the decimal separator follows it.
                sizeText.setText(String.format("%1$.1fM", sizeLong/(1024*1024d)));
            } else {
                // The text becomes INVISIBLE but its layout becomes GONE, so the whole row takes
                // no space.
                sizeText.setVisibility(View.INVISIBLE);
                sizeLayout.setVisibility(View.GONE);
            }

            String status = data.game.getStatus();
            boolean isSimple = data.game.getIsSimple();
            // Status shows only when it is non-empty and the game is not flagged simple; otherwise
            // the row is removed from the layout.
            if (!TextUtils.isEmpty(status) && !isSimple) {
                statusText.setText(status);
                statusText.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.INVISIBLE);
                statusLayout.setVisibility(View.GONE);
            }
            nameText.setText(data.game.getGameName());
            downloadItem = DownLoadItemDataWrapper.wrapper(data.game);
            // Clearing first keeps the list at one entry when a recycled holder is bound to a
            // different game.
            downloadItems.clear();
            downloadItems.add(downloadItem);
            // Download state is loaded into the wrapper before the stats binder and the button
            // manager receive it.
            DownloadStateLoader.loadDownloadState(downloadItems);
            statsTracker.downloadItem = downloadItem;
            downloadController.bindDownloadButton(downloadButton, null, downloadItem);

            // Subscribes this holder to the download, package, follow, upgrade-list and network
            // notifications below; each one arrives in onNotify.
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_prepare", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_receive_file_length", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_pause", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_resume", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_cancel", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_complete", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_error", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_progress_update", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_pending", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_delete_download_record_complete", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_package_installed", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_package_uninstalled", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_package_start_silent_install", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_package_start_extracting_data_package", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_package_extracting_data_package", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_retry", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_queue", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_download_event_stop", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_has_upgrade_app_list", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);
            EventCenter.getInstance().getEnvironment().registerNotification("base_biz_follow_state_change", this);

            // The button is visible only for game type 1; any other type hides it but keeps its
            // space.
            if (data.game.getGameType() != 1) {
                downloadButton.setVisibility(View.INVISIBLE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onNotify(Event event) {
        // The returned instance is not kept; the event is handled through the static handleEvent.
        DownloadEventHandler.getInstance();
        // A new callback wrapping this holder is created for each event, and downloadItems
        // supplies the wrapper it acts on.
        DownloadEventHandler.handleEvent(event,downloadItems,new GameLiveTopDownloadCallback(this));
    }
}
