/*
 * Holds the caption strings that a download button can show and attaches the click listener that
 * turns a click into a download action. The constructor reads every caption once from the button's
 * resources. The listener keeps a reference to this binder rather than copies of its fields, so a
 * later change to downloadItem is seen on the next click.
 */
package cn.brivovia.live.helper;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

public final class DownloadButtonBinder {
    String cancelLabel;
    String deleteLabel;
    String downloadLabel;
    /**
     * Null until a caller assigns it; while it is null or empty, clicks on the button do nothing.
     */
    public DownLoadItemDataWrapper downloadItem;
    String installLabel;
    String openLabel;
    private String pauseLabel;
    private String pendingLabel;
    String resumeLabel;
    private String updateLabel;
    private String waitingLabel;

    public DownloadButtonBinder(CircularProgressButton downloadButton, String statSource, String statRoomid) {
        this.pendingLabel = downloadButton.getContext().getResources().getString(2131560004);
        this.waitingLabel = downloadButton.getContext().getResources().getString(2131560115);
        this.cancelLabel = downloadButton.getContext().getResources().getString(2131559714);
        this.resumeLabel = downloadButton.getContext().getResources().getString(2131560116);
        this.downloadLabel = downloadButton.getContext().getResources().getString(2131558810);
        this.openLabel = downloadButton.getContext().getResources().getString(2131559980);
        this.updateLabel = downloadButton.getContext().getResources().getString(2131560452);
        this.pauseLabel = downloadButton.getContext().getResources().getString(2131558811);
        this.installLabel = downloadButton.getContext().getResources().getString(2131559917);
        this.deleteLabel = downloadButton.getContext().getResources().getString(2131558577);
        // The listener tells actions apart by comparing the button's visible text with these
        // captions, so the texts the button shows must match these resource strings exactly.
        downloadButton.setOnClickListener(new DownloadClickListener(this, statSource, statRoomid));
    }
}
