/*
 * Shows the signed-in anchor's income, certification state, cover image and a list of today's
 * per-gift income, and lets the anchor change the cover. Each resume calls init, and getData then
 * sends two independent requests. The basic-info reply fills the fields and posts
 * HANDLER_SHOWINFO, then chains the withdraw-state request, which posts HANDLER_SHOWAPPLIY. The
 * income reply rebuilds revenueList in place and posts HANDLER_SHOWLIST. Network callbacks only
 * write fields and post to uiHandler, which applies them to the views. A cover change goes from
 * the picker to onActivityResult, then precessTakPhoto (EXIF rotation) and uploadCover (compress,
 * base64, upload).
 */
package cn.brivovia.live.fragment.personal.anchor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.config.AppPaths;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.gift.GiftConfig;
import cn.brivovia.live.business.gift.GiftConfigManage;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.AnchorCertificationInfo;
import cn.brivovia.live.business.liveapi.ddl.AnchorIncomeDetail;
import cn.brivovia.live.business.liveapi.ddl.AnchorRevenue;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.stickyheader.HeaderAdapter;
import cn.brivovia.live.common.stickyheader.StickyHeaderDecoration;
import cn.brivovia.live.common.cropper.ExifHelper;
import cn.brivovia.live.common.util.BitmapUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.widget.NiftyProgressDialogBuilder;
import cn.brivovia.live.common.widget.ParallaxRecyclerAdapter;
import cn.brivovia.live.db.GiftConfigDaoUtil;
import cn.brivovia.live.fragment.personal.anchor.certification.CertifyAnchorActivity;
import cn.brivovia.live.fragment.personal.anchor.income.WithdrawIncomeActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主播信息Fragment
 */

public class AnchorInfoFragment extends BaseFragmentWrapper {

    private RecyclerView recyclerView;
    SimpleDraweeView draweeView;

    private TextView textAnchorCommission, textLiveExample;
    TextView textLiveTitle,
            textMoney, textExtractTip, textExtractError, textExtractAccount, btnExtractTip;
    private ImageView btnBack;
    Button btnExtract;
    private View headerView;

    /**
     * Name of the cover file inside the app directory on external storage. onClick gives this path
     * to the picker, and onDestroyView deletes the file again.
     */
    private final String FILE_PICFILE_ANCHORCOVER = "anchorcover.jpg";
    /**
     * Values of certifiState, which is copied from AnchorCertificationInfo.getIsCertified. onClick
     * and the SHOWINFO branch compare it against these.
     */
    private final int CERTIFISTATE_REJECT = -1;      //验证拒绝
    private final int CERTIFISTATE_UNCERTIFI = 0;    //未验证
    private final int CERTIFISTATE_CERTIFIED = 1;    // 已验证
    private final int CERTIFISTATE_CERTIFIEING = 2;  //验证审核中
    /**
     * Message codes for uiHandler; each code redraws a different part of the header or the list.
     */
    private final int HANDLER_SHOWINFO = 1;
    private final int HANDLER_SHOWLIST = 2;
    private final int HANDLER_SHOWAPPLIY = 3;

    String roomTitle, coverUrl, anchorAlipay;
    /**
     * Stays false until getAnchorWithdrawState succeeds. The withdraw screen opens only when it is
     * true, and a certified anchor with false gets a greyed button.
     */
    Boolean withDrawFlag = false;
    int anchorIncome = 0;
    /**
     * A positive amount blocks withdrawal and shows the frozen text; onClick requires a value of
     * at most 0, so the default -1 lets withdrawal through.
     */
    double anchorFreeze = -1; //-1 表示无冰冻金币；
    String reasons;
    private String pathCoverFile = "";
    RevenueAdapter adapter;
    /**
     * Defaults to 0, so a tap on the extract button before the info reply arrives opens the
     * certification screen.
     */
    int certifiState = 0; //默认未认证
    /**
     * This same instance is handed to the adapter in createAdapter, and the income callback clears
     * and refills it in place.
     */
    List<AnchorRevenue> revenueList ;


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
        return inflater.inflate(R.layout.anchor_info_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header is inflated apart from the list and later handed to the adapter as its
        // parallax header, so it scrolls with the rows.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.view_anchor_info_header, recyclerView, false);
        textMoney = (TextView) headerView.findViewById(R.id.text_anchor_money);
        textLiveExample = (TextView) headerView.findViewById(R.id.text_live_example);
        textLiveExample.setOnClickListener(this);

        textLiveTitle = (TextView) headerView.findViewById(R.id.text_live_title);
        textLiveTitle.setOnClickListener(this);

        draweeView = (SimpleDraweeView) headerView.findViewById(R.id.drawee_anchor_cover);
        draweeView.setOnClickListener(this);

        textAnchorCommission = (TextView) headerView.findViewById(R.id.text_anchor_commission);
        SpannableString sps = new SpannableString(getString(R.string.text_anchor_money_tip));
        // Colours characters 5 to 8 of the tip string (the end index 9 is exclusive). The string
        // resource must be at least 9 characters long, or setSpan throws.
        sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1a71de)), 5, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textAnchorCommission.setText(sps);
        textAnchorCommission.setOnClickListener(this);

        textExtractTip = (TextView) headerView.findViewById(R.id.text_anchor_extract_tip);
        textExtractError = (TextView) headerView.findViewById(R.id.text_anchor_extract_error);
        textExtractAccount = (TextView) headerView.findViewById(R.id.text_anchor_extract_account);
        btnBack = (ImageView) headerView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnExtract = (Button) headerView.findViewById(R.id.btn_anchor_extract);
        btnExtract.setOnClickListener(this);
        btnExtractTip = (TextView) headerView.findViewById(R.id.text_btn_anchor_extract);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_content);
        // The list has to exist before createAdapter, because the adapter keeps this reference for
        // later refreshes.
        revenueList = new ArrayList<>();
        createAdapter(revenueList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages so that no late network result touches views that no longer
        // exist. The cover path is then rebuilt the same way as in onClick, so that file gets
        // deleted.
        uiHandler.removeCallbacksAndMessages(null);
        String filePath = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + '/' + FILE_PICFILE_ANCHORCOVER;
        if (TextUtil.isNotBlank(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is fetched on every resume, so coming back from the certification or withdraw
        // screen shows fresh state.
        init();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnExtract) {
            // Uncertified or rejected anchors go to certification. State 2 (under review) falls
            // into the else branch and matches nothing there, so the tap does nothing.
            if (certifiState == CERTIFISTATE_UNCERTIFI || certifiState == CERTIFISTATE_REJECT) {
                Intent intentCertifi = new Intent();
                intentCertifi.setClass(MyApplication.getInstance(), CertifyAnchorActivity.class);
                MyApplication.getInstance().getEnvironment().getCurrentActivity().startActivity(intentCertifi);
            } else {
                // Withdrawal needs all three conditions. For example, certified with freeze -1 and
                // flag true opens the screen, while freeze 50 or flag false does nothing.
                if (certifiState == CERTIFISTATE_CERTIFIED && anchorFreeze <= 0 && withDrawFlag){
                    Intent intent = new Intent();
                    intent.setClass(MyApplication.getInstance(), WithdrawIncomeActivity.class);
                    intent.putExtra("anchorAlipay", anchorAlipay);
                    MyApplication.getInstance().getEnvironment().getCurrentActivity().startActivity(intent);
                }
            }
        } else if (v == btnBack) {
            getActivity().finish();
        } else if (v == textAnchorCommission) {
            Intent intent = new Intent();
            intent.setClass(MyApplication.getInstance(), AnchorCommissionActivity.class);
            MyApplication.getInstance().getEnvironment().getCurrentActivity().startActivity(intent);
        } else if (v ==textLiveExample){
            UiHelper.openWebPage(getActivity(), "http://api.live.example/lesson.client?client=android");
        } else if (v ==draweeView){
            // The path is stored in a field because onActivityResult for request code 2 reads the
            // result from this same file.
            pathCoverFile = Environment.getExternalStorageDirectory().getPath() + AppPaths.getAppDirName() + '/' + FILE_PICFILE_ANCHORCOVER;
            UiHelper.showPhotoPicker(getActivity(), Uri.fromFile(new File(pathCoverFile)), 2, 1, false);
        }
    }

    private void init() {
        getData();
        GiftConfigManage.getGiftConfigVersion(getVolleyTag(), getActivity(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataFinish) {
        // Request code 2 handles the file at pathCoverFile. Request code 1 instead takes the path
        // from the "photo_uri" extra.
        if (requestCode == 2) {
            precessTakPhoto(pathCoverFile);
        } else if (requestCode == 1) {
            String uri = dataFinish.getStringExtra("photo_uri");
            if (TextUtil.isNotBlank(uri)) {
                pathCoverFile = uri.substring("file://".length());
                precessTakPhoto(pathCoverFile);
            }
        }
    }

    /**
     * Opens the progress dialog before any work. With a non-zero EXIF rotation, the image is
     * rotated on a background thread and the upload is posted back through uiHandler; with no
     * rotation the upload starts at once. Either way the dialog is closed in uploadCover's
     * callbacks.
     */
    private void precessTakPhoto(String pathfile) {
        final int degree = ExifHelper.getExifRotation(new File(pathfile));
        final NiftyProgressDialogBuilder builder = new NiftyProgressDialogBuilder(getActivity());
        UiHelper.showProgressDialog(builder, getString(R.string.crop__wait), false);
        if (degree != 0) {
            rotationBitmap(pathfile, degree, new Runnable() {
                @Override
                public void run() {
                    uploadCover(builder);
                }
            });
        } else {
            uploadCover(builder);
        }
    }

    /**
     * Reads the pathCoverFile field, not a parameter, so that field must already hold the rotated
     * file. The dialog is closed on both success and error.
     */
    final void uploadCover(final NiftyProgressDialogBuilder builder) {
        // Compression runs before encoding so the upload holds the file after it is scaled to fit
        // 1080x1920.
        BitmapUtil.compressImage(pathCoverFile, 1080f, 1920f);
        String base64Image = LiveClientApi.encodeFileBase64(pathCoverFile);
        LiveClientApi.updateRecommendImage(getVolleyTag(),UserPrefs.getInstance().getLoggedInUcid(), base64Image, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement response) {
                builder.dismiss();
                // Expects the reply object to contain an "imageUrl" key. A blank value leaves the
                // current cover showing.
                String imageUrl = response.getAsJsonObject().get("imageUrl").getAsString();
                if (TextUtil.isNotBlank(imageUrl)){
                    draweeView.setImageURI(Uri.parse(imageUrl));
                }
            }
            @Override
            public void onError(LiveApiClientException e) {
                builder.dismiss();
            }
        });
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * fragment. Background threads and network callbacks hand UI work to it instead of touching
     * views directly.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOWINFO:
                    textLiveTitle.setText(roomTitle);
                    // anchorIncome was truncated to int in getData, e.g. an income of 12.9 shows
                    // as "￥12".
                    textMoney.setText("￥" + anchorIncome);
                    textExtractError.setVisibility(View.GONE);
                    if ( TextUtil.isNotBlank(coverUrl)) {
                        draweeView.setImageURI(Uri.parse(coverUrl));
                    }
                    if (certifiState == CERTIFISTATE_CERTIFIED) {
                        btnExtractTip.setText(getString(R.string.btn_anchor_extract));
                        if (anchorFreeze>0){
                            // The frozen amount is formatted into the string, and the button is
                            // greyed to match onClick refusing to withdraw.
                            textExtractAccount.setText(getString(R.string.text_anchor_info_frozen_income,anchorFreeze));
                            btnExtract.setBackgroundColor(getResources().getColor(R.color.color_d1d1d1));
                            textExtractTip.setText(getString(R.string.text_anchor_extract_money_tip3));
                        } else {
                            textExtractAccount.setText(getString(R.string.text_anchor_info_alipay, anchorAlipay));
                            textExtractTip.setText(getString(R.string.text_anchor_extract_money_tip2));
                        }
                        textExtractAccount.setVisibility(View.VISIBLE);
                    } else if (certifiState == CERTIFISTATE_CERTIFIEING) {
                        btnExtract.setBackgroundColor(getResources().getColor(R.color.color_d1d1d1));
                        btnExtractTip.setText(getString(R.string.btn_anchor_certing));
                        textExtractTip.setText(getString(R.string.text_anchor_extract_money_tip2));
                    } else if (certifiState == CERTIFISTATE_UNCERTIFI) {
                        btnExtractTip.setText(getString(R.string.btn_anchor_extract_cert));
                    } else if ( certifiState == CERTIFISTATE_REJECT){
                        // The rejection reason from the server is shown only in the rejected
                        // state. Every other state hides this view above.
                        textExtractError.setText(reasons);
                        textExtractError.setVisibility(View.VISIBLE);
                    }
                    break;

                case HANDLER_SHOWLIST:
                    adapter.setData(revenueList);
                    break;

                case HANDLER_SHOWAPPLIY:
                    // Runs after SHOWINFO because the withdraw-state request starts only after the
                    // info reply has set certifiState.
                    if (!withDrawFlag && certifiState==CERTIFISTATE_CERTIFIED ){
                        btnExtract.setBackgroundColor(getResources().getColor(R.color.color_d1d1d1));
                    }
                    break;

            }
            return false;
        }
    });

    /**
     * The rotation runs off the calling thread because it rewrites the image file. Posting ui to
     * uiHandler makes the upload and the dialog handling start from the handler's thread.
     */
    private void rotationBitmap(final String pathCoverFile, final int degree, final Runnable ui) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapUtil.rotateImage(pathCoverFile, degree);
                uiHandler.post(ui);
            }
        }).start();
    }

    /**
     * Errors are ignored, so withDrawFlag keeps its last value and the button is not redrawn.
     */
    final void getAnchorWithdrawState() {
        LiveClientApi.getAnchorWithdrawState(getVolleyTag(), new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement response) {
                withDrawFlag = response.getAsBoolean();
                uiHandler.sendEmptyMessage(HANDLER_SHOWAPPLIY);
            }
            @Override
            public void onError(LiveApiClientException e) {
            }
        });
    }

    private void getData() {
        // Appending "" turns the ucid into the String this call takes.
        LiveClientApi.getAnchorBasicInfo(getVolleyTag(),UserPrefs.getInstance().getLoggedInUcid()+"", new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement response) {
                AnchorCertificationInfo info = GeneralUtil. gson.fromJson(response,AnchorCertificationInfo.class);
                roomTitle = info.getRoomTitle();
                certifiState = info.getIsCertified();
                coverUrl =  info.getRecommendImageUrl();
                anchorIncome = (int) info.getIncome();
                anchorAlipay = info.getAccount();
                anchorFreeze = info.getFreeze();
                reasons = info.getReasons();
                uiHandler.sendEmptyMessage(HANDLER_SHOWINFO);
                // Started only after the fields above are written, so HANDLER_SHOWAPPLIY sees the
                // current certifiState.
                getAnchorWithdrawState();
            }
            @Override
            public void onError(LiveApiClientException e) {

            }
        });
        // Independent of the info request above; the two replies can arrive in either order.
        LiveClientApi.getTodayIncomeDetail(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(), new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement response) {
                revenueList.clear();
                AnchorIncomeDetail anchordetail = GeneralUtil.gson.fromJson(response, AnchorIncomeDetail.class);
                if (anchordetail !=null ){
                    // A non-empty list gives one type-1 row per gift, and every row carries the
                    // day's total. A null or empty list gives a single type-0 row holding only the
                    // total.
                    if ( anchordetail.getList() != null && anchordetail.getList().size() >0 ) {
                        for (AnchorIncomeDetail.IncomeDetail item : anchordetail.getList()) {
                            AnchorRevenue child = new AnchorRevenue();
                            child.setViewHolderType(1);
                            child.setTodayIncome(anchordetail.getTodayIncome());
                            child.setGiftId(item.getGiftId());
                            child.setGiftNumber(item.getGiftNum());
                            child.setRevenueCount(item.getIncome());
                            // Logo and price come from the local gift table. An unknown gift id
                            // leaves them unset, and binding then clears the image.
                            GiftConfig.Gift gift = GiftConfigDaoUtil.getGiftByGiftId(getActivity(), child.getGiftId());
                            if (gift != null) {
                                child.setGiftLogo(gift.getLogo());
                                child.setGiftPrice(gift.getGoldPrice());
                            }
                            revenueList.add(child);
                        }
                    }else {
                        AnchorRevenue group = new AnchorRevenue();
                        group.setRevenueCount(anchordetail.getTodayIncome());
                        group.setViewHolderType(0);
                        revenueList.add(group);
                    }
                    // Sent only when the reply parsed to a non-null object. On a null parse the
                    // list stays cleared but is not redrawn.
                    uiHandler.sendEmptyMessage(HANDLER_SHOWLIST);
                }
            }

            @Override
            public void onError(LiveApiClientException e) {

            }
        });


    }

    /**
     * Holds one gift row: its image, its count (shown as "x" plus the number) and the income in
     * coins.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView draweeView;
        public TextView textNumber;
        public TextView textPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);
            draweeView = (SimpleDraweeView) itemView.findViewById(R.id.item_pic);
            textNumber = (TextView) itemView.findViewById(R.id.text_number);
            textPrice = (TextView) itemView.findViewById(R.id.text_count_price);
        }
    }

    /**
     * Serves both the single empty-day row and the sticky header; each layout has to provide
     * text_revenue.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView textCountPrice;

        public GroupViewHolder(View itemView) {
            super(itemView);
            textCountPrice = (TextView) itemView.findViewById(R.id.text_revenue);
        }
    }


    /**
     * Position 0 of the list is the parallax header, so view types and header ids read the data at
     * position minus one.
     */
    class RevenueAdapter extends ParallaxRecyclerAdapter<AnchorRevenue> implements HeaderAdapter<RecyclerView.ViewHolder> {
        private Context context;

        public RevenueAdapter(List<AnchorRevenue> data) {
            super(data);
        }

        /**
         * The context is used only to inflate sticky headers. The one-argument constructor leaves
         * it null.
         */
        public RevenueAdapter(List<AnchorRevenue> data,Context context) {
            super(data);
            this.context = context;
        }

        @Override
        public void onBindViewHolderImpl
                (RecyclerView.ViewHolder holder, ParallaxRecyclerAdapter<AnchorRevenue> adapter, int position) {
            AnchorRevenue child = getData().get(position);
            // Only gift rows are filled here. A GroupViewHolder row keeps the text of its layout.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).textNumber.setText("x" + child.getGiftNumber());
                ((ItemViewHolder) holder).textPrice.setText(child.getRevenueCount() + "枚");
                if ( TextUtil.isNotBlank(child.getGiftLogo())){
                    ((ItemViewHolder) holder).draweeView.setImageURI(Uri.parse(child.getGiftLogo()));
                } else {
                    ((ItemViewHolder) holder).draweeView.setImageURI((Uri) null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, ParallaxRecyclerAdapter<AnchorRevenue> adapter, int viewType) {
            // Type 0 inflates the empty-day layout; any other type, including the 2 given to
            // position 0, inflates the gift-row layout.
            switch (viewType) {
                case 0:
                    return new GroupViewHolder(getActivity().getLayoutInflater().inflate(R.layout.view_anchor_revenue_empty, parent, false));
                default:
                    return new ItemViewHolder(getActivity().getLayoutInflater().inflate(R.layout.recycler_item_anchor_revenue_child, parent, false));
            }

        }

        @Override
        public int getItemCountImpl(ParallaxRecyclerAdapter<AnchorRevenue> adapter) {
            return getData().size();
        }

        @Override
        public int getItemViewTypeImpl(int position) {
            // Position 0 is the header, so, e.g., position 3 reads the type of data index 2.
            if (position ==0 ) return 2;
            return getData().get(position -1).getViewHolderType();
        }

        //** 添加粘性头部布局 **//
        @Override
        public long getHeaderId(int position) {
            // Returns -1 for the header position; every other row returns the group id of its data
            // item.
            return position == 0 ? -1 : getData().get(position -1).getGroupId();
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new GroupViewHolder(LayoutInflater.from
                    (context).inflate(R.layout.recycler_item_anchor_revenue_group, parent, false));
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position ==0) return;
            // Shows the day's total carried by the row under this header, as a number followed by
            // "枚".
            int countPrice = getData().get(position -1).getTodayIncome();
            ((GroupViewHolder)holder).textCountPrice.setText(countPrice+"枚");
        }
    }


    private void createAdapter(List<AnchorRevenue> data) {
        // Sets up a vertical list. The header is attached before setAdapter, and the sticky
        // decoration gets the same adapter as its HeaderAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RevenueAdapter(data, getActivity());
        // Both listeners are left empty, so row clicks and parallax scrolling trigger nothing
        // extra.
        adapter.setOnClickEvent(new ParallaxRecyclerAdapter.OnClickEvent() {
            @Override
            public void onClick(View view, int position) {

            }
        });
        adapter.setParallaxHeader(headerView, recyclerView);
        adapter.setOnParallaxScroll(new ParallaxRecyclerAdapter.OnParallaxScroll() {
            @Override
            public void onParallaxScroll(float percentage, float offset, View parallax) {

            }
        });
        recyclerView.setAdapter(adapter);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
     }
}
