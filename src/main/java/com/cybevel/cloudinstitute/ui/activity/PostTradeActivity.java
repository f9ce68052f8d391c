/*
 * Collects a goods listing (title, description, up to five images, prices, stock, and a
 * college/major or a course label) and publishes it. Prices are typed on an in-page numeric
 * keypad: onTouch records the active price field in priceType, the keypad callbacks edit that
 * field and copy its text into salePrice, origPrice or transportFee, and onDoneClick validates the
 * prices and shows them in the summary row. Publishing runs validateInput and then uploads each
 * local image through UploadImgModel. uploadImgSuccess gathers the returned ids in imgIds and
 * calls PublishGoodsModel once every expected upload has returned. Image paths starting with
 * "/api/" are treated as already on the server and are sent as they are. EventBus delivers
 * college/major and course events between onCreate and onDestroy, and a GoodsListRefreshEvent is
 * posted after a successful publish.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.FullyGridLayoutManager;
import com.cybevel.cloudinstitute.adapter.UploadImageAdapter;
import com.cybevel.cloudinstitute.databinding.ActivityPostTradeBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.GoodsDataDeliver;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.event.CollegeAndMajorChangeEvent;
import com.cybevel.cloudinstitute.event.GoodsListRefreshEvent;
import com.cybevel.cloudinstitute.event.PublishSuccessEvent;
import com.cybevel.cloudinstitute.event.SelectPublicCourseEvent;
import com.cybevel.cloudinstitute.model.PublishGoodsModel;
import com.cybevel.cloudinstitute.model.UploadImgModel;
import com.cybevel.cloudinstitute.util.ImagePickerUtil;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.view.NumberInputView;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.decoration.SpacesItemDecoration;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：发布商品Activity
 */
public class PostTradeActivity extends DataBindingBaseActivity<ActivityPostTradeBinding>
        implements View.OnTouchListener, PublishGoodsModel.PublishGoodsListener,
        UploadImgModel.UploadImgListener, NumberInputView.OnNumberInputViewListener {
    /**
     * Set from the ClassifyActivity result (request code 5). buildGoodsData sends it only when it
     * is above zero.
     */
    protected int collegeId;
    /**
     * Set both by the ClassifyActivity result and by CollegeAndMajorChangeEvent. The later of the
     * two wins.
     */
    protected String collegeName;
    /**
     * Set only by CollegeAndMajorChangeEvent, and only when the event's major is non-empty.
     */
    protected String majorName;

    /**
     * Selected images in display order. onActivityResult replaces this list with a new object, so
     * the adapter must be given the new list each time. Entries whose compress path starts with
     * "/api/" count as already uploaded.
     */
    protected ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    protected UploadImageAdapter imageAdapter;
    /**
     * Stays 0 until a price field is touched. With 0, every keypad callback that edits text
     * returns without doing anything.
     */
    protected int priceType; //1:售价 2:原价 3:运费
    /**
     * These hold the text of the keypad fields. An empty string means the value was not entered.
     */
    protected String salePrice = "";
    protected String origPrice = "";
    protected String transportFee = "";

    /**
     * Snapshot taken by onDoneClick after a successful confirm and used to refill the panel.
     */
    protected String lastSalePrice = "";
    protected String lastOrigPrice = "";
    protected String lastTransportFee = "";
    /**
     * Starts at 1 and is re-read from stockEdit on every plus or minus press, so a typed value
     * becomes the base.
     */
    protected int stock = 1;
    /**
     * Stays 0 until SelectPublicCourseEvent sets it. It is always sent because String.valueOf on
     * an int is never empty.
     */
    protected int labelType = 0;  //发布的类型 1:政治 2:英语 3:数学
    /**
     * Not assigned in this class. buildGoodsData sends it as it is.
     */
    protected int goodsId;

    private UploadImgModel uploadImgModel;
    private PublishGoodsModel publishGoodsModel;
    private WaitDialog waitDialog;
    /**
     * Starts as an "/api/" path when one is selected. It is replaced by the server id when the
     * upload for firstImagePath returns.
     */
    private String coverImg;
    /**
     * Matched against the imgPath passed to uploadImgSuccess to decide which upload supplies the
     * cover id.
     */
    private String firstImagePath;
    /**
     * Comma-separated list of image ids sent as img_ids. It is rebuilt on every submit.
     */
    private String imgIds = "";
    /**
     * Counts successful upload callbacks in the current submit. submitGoods resets it to 0 before
     * starting uploads.
     */
    private int uploadCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_trade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //软键盘始终隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Registration must pair with the unregister in onDestroy, otherwise EventBus keeps a
        // reference to this finished activity. It runs before any UI setup so events posted while
        // choosing a college are not missed.
        EventBus.getDefault().register(this);
        // The models must exist before initListeners wires up the publish button, which can reach
        // submitGoods.
        initModels();
        initListeners();
        initImageGrid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relSchool:
                // Request code 5 is matched in onActivityResult, which reads the chosen college
                // from the "searchBaseReturn" extra.
                Intent intent = new Intent(PostTradeActivity.this, ClassifyActivity.class);
                intent.putExtra("schoolHasHeader",false);
                startActivityForResult(intent, 5);
                break;
        }
    }

    private void initModels() {
        uploadImgModel = new UploadImgModel(this);
        publishGoodsModel = new PublishGoodsModel(this);
    }

    /**
     * Checks run in order and only the first failure is toasted. This also has side effects: it
     * toggles binding.priceLayout.origPriceText and turns an empty transport fee into "0".
     */
    private boolean validateInput() {
        // Holds the first failing message. Each later check sits in an else branch, so only one
        // message is ever set.
        String errorTip = null;
        if (StringUtils.isEmpty(binding.editTitle.getText().toString().trim())) {
            errorTip = "商品标题不能为空";
        } else if (StringUtils.isEmpty(binding.editDesc.getText().toString().trim())) {
            errorTip = "商品描述不能为空";
        } else if (selectedMedia.size() <= 0) {
            errorTip = "请输入上传商品图片";
        } else if (StringUtils.isEmpty(salePrice)) {
            errorTip = "请输入商品售价";
        } else {
            // Text that fails to parse leaves price at 0, and 0 passes the range check below.
            double price = 0;
            try {
                price = Double.parseDouble(salePrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The accepted range is 0 to 99999999 inclusive. For example, "100000000" is rejected
            // and "0" passes.
            if (price > 99999999 || price < 0) {
                errorTip = "价格需在1~99999999元";
            } else {
                // Original price is optional. Whether it is present decides whether the "原价" text
                // in the summary row is shown.
                if (StringUtils.isEmpty(origPrice)) {
                    binding.priceLayout.origPriceText.setVisibility(View.GONE);
                } else {
                    double orPrice = 0;
                    try {
                        orPrice =  Double.parseDouble(origPrice);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // These two failures toast directly and return, rather than going through
                    // errorTip.
                    if (orPrice > 99999999) {
                        ToastUtils.showCustomToast(PostTradeActivity.this, "原价不能超过99999999元");
                        return false;
                    } else if (orPrice == 0){
                        ToastUtils.showCustomToast(PostTradeActivity.this, "原价不能为0");
                        return false;
                    }
                    binding.priceLayout.origPriceText.setVisibility(View.VISIBLE);
                }

                // Storing "0" here means buildGoodsData always has a transport fee to send.
                if (StringUtils.isEmpty(transportFee)) {
                    transportFee = "0";
                } else {
                    double fee = 0;
                    try {
                        fee = Double.parseDouble(transportFee);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The limit is inclusive. "1000" passes and "1000.5" fails.
                    if (fee > 1000) {
                        errorTip = "运费不能超过1000元";
                    }
                }
            }
        }
        if (!StringUtils.isEmpty(errorTip)) {
            ToastUtils.showCustomToast(PostTradeActivity.this, errorTip);
            return false;
        }
        return true;
    }

    private void submitGoods() {
        // Validation also writes transportFee, so it must run before buildGoodsData reads that
        // field.
        if (!validateInput()) {
            return;
        }
        int imageCount = selectedMedia.size();
        // Index 0 exists because validateInput requires at least one image. A null compress path
        // is handled by the isEmpty check below.
        String imgPath = selectedMedia.get(0).getCompressPath();
        // A single image that is already on the server needs no upload. Its path serves as both
        // the cover and the only id, and publishing starts at once.
        if (imageCount == 1 && !StringUtils.isEmpty(imgPath) && imgPath.startsWith("/api/")) {
            firstImagePath = imgPath;
            coverImg = firstImagePath;
            imgIds = firstImagePath;
            waitDialog = DialogHelper.getWaitDialog(PostTradeActivity.this, "正在上传商品信息...");
            waitDialog.show();
            publishGoodsModel.publishGoods(buildGoodsData(), PostTradeActivity.this);
        } else {
            waitDialog = DialogHelper.getWaitDialog(PostTradeActivity.this, "正在上传商品信息...");
            waitDialog.show();
            // Both counters are reset so that a repeated submit does not carry over ids or counts
            // from an earlier attempt.
            uploadCount = 0;
            imgIds = "";
            // Collects the local files that need uploading. It is used only afterwards, to detect
            // the case where nothing was uploaded.
            List<File> fileList = new ArrayList<>();
            // Each local file gets its own uploadImg call, and the results come back through
            // uploadImgSuccess or uploadImgFailure. Entries with an empty path are skipped
            // entirely.
            for (int i = 0; i < imageCount; i++) {
                String compressPath = selectedMedia.get(i).getCompressPath();
                if (!StringUtils.isEmpty(compressPath)) {
                    // Each "/api/" entry overwrites both firstImagePath and coverImg. After the
                    // loop, both therefore hold the last "/api/" path in the list.
                    if (compressPath.startsWith("/api/")) {
                        firstImagePath = compressPath;
                        coverImg = firstImagePath;
                    } else {
                        File file = new File(compressPath);
                        fileList.add(file);
                        // When index 0 is a local file, its absolute path is recorded so that
                        // uploadImgSuccess can recognise its returned id as the cover.
                        if (i == 0) {
                            if (compressPath.startsWith("/api/")) {
                                firstImagePath = compressPath;
                                coverImg = firstImagePath;
                            } else {
                                firstImagePath = file.getAbsolutePath();
                            }
                        }
                        // A missing file is added to fileList, is not uploaded and is reported as a failed upload.
                        if (file.exists()) {
                            uploadImgModel.uploadImg(1, file, PostTradeActivity.this);
                        } else {
                            uploadImgFailure();
                        }
                    }
                }
            }
            // When every entry is already on the server, no upload callback will ever arrive, so
            // publishing starts here. For example, two server paths a and b give imgIds "a,b".
            if (fileList.isEmpty()) {
                imgIds = serverImgIds();
                publishGoodsModel.publishGoods(buildGoodsData(), PostTradeActivity.this);
            }
        }
    }

    /**
     * Joins the "/api/" paths in list order with commas, skipping empty and local paths, and
     * returns "" if there are none. For example, [/api/1, local, /api/2] gives "/api/1,/api/2".
     */
    private String serverImgIds() {
        String ids = "";
        for (LocalMedia media : selectedMedia) {
            String path = media.getCompressPath();
            if (!StringUtils.isEmpty(path) && path.startsWith("/api/")) {
                ids += StringUtils.isEmpty(ids) ? path : "," + path;
            }
        }
        return ids;
    }

    private void initListeners() {
        // The soft keyboard is suppressed on the three price fields so the custom keypad is their
        // only input.
        disableSoftInput(binding.priceDialog.tvSellingPrice);
        disableSoftInput(binding.priceDialog.tvOriginalPrice);
        disableSoftInput(binding.priceDialog.tvFreight);
        // These touch listeners set priceType, which directs the keypad callbacks to the field
        // that was touched.
        binding.priceDialog.tvSellingPrice.setOnTouchListener(this);
        binding.priceDialog.tvOriginalPrice.setOnTouchListener(this);
        binding.priceDialog.tvFreight.setOnTouchListener(this);
        binding.priceDialog.tvSellingPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The regex matches text with one dot followed by a second dot at the end. "12.5."
                // becomes "12.5", and a lone "." becomes "". The delete fires this watcher again,
                // but the shortened text no longer matches, so it stops.
                if (s.toString().startsWith(".")
                        || s.toString().matches("^[0-9]*\\.[^\\.]*\\.$")) {
                    s.delete(s.length() - 1, s.length());
                }
                if (s.length() > 0) {
                    // Moves the cursor to the end after every change, because setText from the
                    // keypad callbacks would otherwise leave the cursor at the start.
                    binding.priceDialog.tvSellingPrice.setSelection(s.length());
                }
            }
        });
        binding.priceDialog.tvOriginalPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same dot rules as the selling-price field.
                if (s.toString().startsWith(".")
                        || s.toString().matches("^[0-9]*\\.[^\\.]*\\.$")) {
                    s.delete(s.length() - 1, s.length());
                }
                if (s.length() > 0) {
                    binding.priceDialog.tvOriginalPrice.setSelection(s.length());
                }
            }
        });
        binding.priceDialog.tvFreight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same dot rules as the selling-price field.
                if (s.toString().startsWith(".")
                        || s.toString().matches("^[0-9]*\\.[^\\.]*\\.$")) {
                    s.delete(s.length() - 1, s.length());
                }
                if (s.length() > 0) {
                    binding.priceDialog.tvFreight.setSelection(s.length());
                }
            }
        });
        // Touching these fields hides binding.priceDialog.inputPanel through onTouch.
        binding.editDesc.setOnTouchListener(this);
        binding.editTitle.setOnTouchListener(this);
        // Keypad presses arrive in onNumberClick, onDeleteClick, onPointClick, onBackwardClick and
        // onDoneClick.
        binding.priceDialog.keyboardView.setListener(this);
        binding.btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive user id may submit. Any other value opens the sign-in screen
                // instead.
                if (BaseApplication.getInstance().getUserId() > 0) {
                    submitGoods();
                } else {
                    IntentUtils.startSignInActivity(PostTradeActivity.this);
                }
            }
        });
        TitleBar titleBar = getTitleBar();
        // getTitleBar may return null, and then the title setup is skipped.
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
            titleBar.setTitle("发布商品");
            titleBar.setViewLineVisible(View.VISIBLE);
        }
        // The school row is shown and given a click listener only when getMainCategoryId() returns
        // 79.
        if (BaseApplication.getInstance().getMainCategoryId() == 79){
            binding.relSchool.setVisibility(View.VISIBLE);
            binding.relSchool.setOnClickListener(this);
        }else{
            binding.relSchool.setVisibility(View.GONE);
        }
        binding.priceLayout.priceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is refilled from the last confirmed values when any of them is set.
                // Otherwise the fields keep their current text.
                binding.priceDialog.inputPanel.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(lastSalePrice)
                        || !StringUtils.isEmpty(lastOrigPrice)
                        || !StringUtils.isEmpty(lastTransportFee)) {
                    binding.priceDialog.tvFreight.setText(lastTransportFee);
                    binding.priceDialog.tvSellingPrice.setText(lastSalePrice);
                    binding.priceDialog.tvOriginalPrice.setText(lastOrigPrice);
                }
            }
        });
        binding.stockLayout.btnReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stock = Integer.parseInt(binding.stockLayout.stockEdit.getText().toString());
                // Stock never goes below zero. For example, starting from 1, one press gives 0 and
                // further presses do nothing.
                if (stock == 0) {
                    return;
                }
                --stock;
                binding.stockLayout.stockEdit.setText(stock + "");
            }
        });
        binding.stockLayout.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stock = Integer.parseInt(binding.stockLayout.stockEdit.getText().toString());
                // There is no upper bound on stock.
                ++stock;
                binding.stockLayout.stockEdit.setText(stock + "");
            }
        });
        // This listener replaces the one set in the category check and routes clicks through
        // onClick. Visibility is still decided by the category check.
        binding.relSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostTradeActivity.this.onClick(v);
            }
        });
    }

    private void initImageGrid() {
        // 4 列，纵向
        FullyGridLayoutManager imgManager = new FullyGridLayoutManager(this, 4, 1, false);
        binding.imageLayout.recyclerView.setLayoutManager(imgManager);
        imageAdapter = new UploadImageAdapter(this, imageAddListener);
        // The adapter is handed the same list object. The picker result is a new list, so
        // onActivityResult calls setMediaList again.
        imageAdapter.setMediaList(selectedMedia);
        // The adapter limit of 5 matches the maximum passed to ImagePickerUtil.selectImages.
        imageAdapter.setMaxCount(5);
        binding.imageLayout.recyclerView.addItemDecoration(new SpacesItemDecoration(10, 10));
        binding.imageLayout.recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new UploadImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only entries for which pictureToVideo returns 1 open the full-screen preview.
                // Other types do nothing when tapped.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int mimeType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (mimeType) {
                        case 1:
                            PictureSelector.create(PostTradeActivity.this).externalPicturePreview(position, selectedMedia);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Most fields are set only when they are non-empty, so unset ones keep GoodsDataDeliver's own
     * defaults. Title and description are read from the views at the moment of the call, not
     * stored separately.
     */
    private GoodsDataDeliver buildGoodsData() {
        GoodsDataDeliver goods = new GoodsDataDeliver();
        if (!StringUtils.isEmpty(origPrice)) {
            goods.setOrig_price(origPrice);
        }
        if (!StringUtils.isEmpty(salePrice)) {
            goods.setSale_price(salePrice);
        }
        String desc = binding.editDesc.getText().toString().trim();
        if (!StringUtils.isEmpty(desc)) {
            goods.setDesc(desc);
        }
        String title = binding.editTitle.getText().toString().trim();
        if (!StringUtils.isEmpty(title)) {
            goods.setTitle(title);
        }
        if (!StringUtils.isEmpty(coverImg)) {
            goods.setCover_img(coverImg);
        }
        if (!StringUtils.isEmpty(imgIds)) {
            goods.setImg_ids(imgIds);
        }
        if (!StringUtils.isEmpty(transportFee)) {
            goods.setTransport_fee(transportFee);
        }

        // A collegeId of 0 or below means no college was chosen, so college_id is left unset.
        if (collegeId > 0) {
            goods.setCollege_id(String.valueOf(collegeId));
        }
        if (!StringUtils.isEmpty(collegeName)) {
            goods.setCollege_name(collegeName);
        }

        // An int always produces a non-empty string, so label type and stock are always set, even
        // when labelType is 0.
        String lableType = String.valueOf(labelType);
        if (!StringUtils.isEmpty(lableType)) {
            goods.setLable_type(lableType);
        }

        String goodsItemStock = String.valueOf(stock);
        if (!StringUtils.isEmpty(goodsItemStock)) {
            goods.setStock(goodsItemStock);
        }
        if (!StringUtils.isEmpty(majorName)) {
            goods.setProfessional(majorName);
        }

        String feeStr = String.valueOf(transportFee);
        if (!StringUtils.isEmpty(feeStr)) {
           goods.setTransport_fee(feeStr);
        }

        // The id is set unconditionally, with no emptiness check.
        goods.setId(goodsId);
        return goods;
    }

    /**
     * 提示发布成功并打开发布成功页
     */
    protected void openPublishSuccess(int supportShareId) {
        // finish() follows startActivity, so pressing back from the success page does not return
        // to this form. The title extra is added only when it is non-empty.
        ToastUtils.showCustomToast(PostTradeActivity.this, "发布商品成功");
        String title = binding.editTitle.getText().toString().trim();
        PublishSuccessEvent shareSummary = new PublishSuccessEvent(coverImg, salePrice,origPrice);
        Intent intent = new Intent(PostTradeActivity.this, PublishSuccessActivity.class);
        intent.putExtra("shareId", supportShareId);
        if (!StringUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("shareSummary", shareSummary);
        startActivity(intent);
        finish();
    }

    /**
     * 获取焦点时不弹出软键盘
     */
    public void disableSoftInput(EditText mEditText) {
        // On SDK 10 and below, the field's input type is set to none. On later versions, both
        // method names are tried by reflection and failures are ignored, so whichever method
        // exists takes effect.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            mEditText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{
                        boolean.class
                });
                method.setAccessible(true);
                method.invoke(mEditText, false);
            } catch (Exception e) {
            }

            try {
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[]{
                        boolean.class
                });
                method.setAccessible(true);
                method.invoke(mEditText, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 添加商品图片监听器
     */
    private UploadImageAdapter.OnAddClickListener imageAddListener = new UploadImageAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            // The current selection is passed to the picker, and the result comes back in
            // onActivityResult under PictureConfig.CHOOSE_REQUEST.
            ImagePickerUtil.selectImages(PostTradeActivity.this, 5, selectedMedia);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, leave all state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The new list replaces selectedMedia, so the adapter must be rebound to it
                    // before being refreshed.
                    selectedMedia = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                    imageAdapter.setMediaList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    Bundle bundle = data.getExtras();
                    if(bundle != null) {
                        SearchBaseEntity entity = (SearchBaseEntity) bundle.getSerializable("searchBaseReturn");
                        if(entity != null){
                            // The entity id is narrowed to int by a cast.
                            collegeId = (int) entity.getId();
                            collegeName = entity.getName();
                            if (!StringUtils.isEmpty(collegeName)) {
                                binding.collegeText.setText(collegeName);
                                binding.majorText.setText(collegeName);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch continue to the view's own handling, such as focus and
        // cursor placement.
        switch (v.getId()) {
            case R.id.tv_selling_price:
                priceType = 1;
                break;
            case R.id.tv_original_price:
                priceType = 2;
                break;
            case R.id.tv_freight:
                priceType = 3;
                break;
            case R.id.editTitle:
            case R.id.editDesc:
                binding.priceDialog.inputPanel.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public void publishGoodsSuccess(int supportShareId) {
        dismissWaitDialog();
        // The refresh event is posted before this screen finishes, so list screens listening for
        // it can reload.
        EventBus.getDefault().post(new GoodsListRefreshEvent());
        openPublishSuccess(supportShareId);
    }

    @Override
    public void publishGoodsFailure(String title, String tips) {
        dismissWaitDialog();
        // A dialog is shown only when both title and tips are present. Otherwise only tips is
        // toasted.
        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(tips)) {
            CustomDialog.showIndicateDialog(PostTradeActivity.this, title, tips);
        } else {
            ToastUtils.showCustomToast(PostTradeActivity.this, tips);
        }
    }

    private void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void uploadImgSuccess(String imgPath, String imgId) {
        ++uploadCount;
        if (selectedMedia != null) {
            int imgCount = selectedMedia.size();
            int successCount = 0;
            String serverIds = serverImgIds();
            // Counts the server paths by splitting the joined string. The count is 0 when the
            // string is empty.
            int serverCount = StringUtils.isEmpty(serverIds) ? 0 : serverIds.split(",").length;
            successCount = imgCount - serverCount;
            // The /api/ paths are put in front only on the first callback, and a comma follows only
            // if more ids are coming.
            if (uploadCount == 1 && serverCount > 0) {
                imgIds = serverIds;
                if (imgCount > serverCount) {
                    imgIds += ",";
                }
            }
            if (uploadCount == successCount) {
                imgIds += imgId;
            } else {
                imgIds += imgId + ",";
            }
            // The cover becomes the server id once the upload for the recorded first image
            // returns.
            if (!StringUtils.isEmpty(firstImagePath) && firstImagePath.equals(imgPath)) {
                coverImg = imgId;
            }

            // Publishing fires once the callback count reaches the number of expected uploads.
            if (uploadCount >= successCount) {
                publishGoodsModel.publishGoods(buildGoodsData(), PostTradeActivity.this);
            }
        }
    }

    @Override
    public void uploadImgFailure() {
        // A single failure closes the wait dialog and shows a toast. uploadCount is left as it is
        // until the next submit resets it.
        dismissWaitDialog();
        ToastUtils.showCustomToast(PostTradeActivity.this, "上传图片失败");
    }

    @Override
    public void onNumberClick(NumberInputView keyboardView, int value) {
        // Appends the digit to the active field's current text, stores the result in the matching
        // field variable, and writes it back. For example, "12" with 5 becomes "125". The text
        // watchers then run on the new text.
        EditText priceEditText = null;
        String price = "";
        switch (priceType) {
            case 1:
                priceEditText = binding.priceDialog.tvSellingPrice;
                salePrice = priceEditText.getText().toString();
                salePrice += value;
                price = salePrice;
                break;
            case 2:
                priceEditText = binding.priceDialog.tvOriginalPrice;
                origPrice = priceEditText.getText().toString();
                origPrice += value;
                price = origPrice;
                break;
            case 3:
                priceEditText = binding.priceDialog.tvFreight;
                transportFee = priceEditText.getText().toString();
                transportFee += value;
                price = transportFee;
                break;
            default:
                return;
        }
        priceEditText.setText(price);
    }

    @Override
    public void onDeleteClick(NumberInputView keyboardView) {
        EditText priceEditText = null;
        String price = "";
        switch (priceType) {
            case 1:
                priceEditText = binding.priceDialog.tvSellingPrice;
                salePrice = priceEditText.getText().toString();
                if (salePrice.length() == 0) {
                    return;
                }
                salePrice = salePrice.substring(0, salePrice.length() - 1);
                price = salePrice;
                break;
            case 2:
                priceEditText = binding.priceDialog.tvOriginalPrice;
                origPrice = priceEditText.getText().toString();
                if (origPrice.length() == 0) {
                    return;
                }
                origPrice = origPrice.substring(0, origPrice.length() - 1);
                price = origPrice;
                break;
            case 3:
                priceEditText = binding.priceDialog.tvFreight;
                transportFee = priceEditText.getText().toString();
                if (transportFee.length() == 0) {
                    return;
                }
                transportFee = transportFee.substring(0, transportFee.length() - 1);
                price = transportFee;
                break;
            default:
                return;
        }
        priceEditText.setText(price);
    }

    @Override
    public void onPointClick(NumberInputView keyboardView) {
        EditText priceEditText = null;
        String price = "";
        switch (priceType) {
            case 1:
                priceEditText = binding.priceDialog.tvSellingPrice;
                salePrice = priceEditText.getText().toString();
                salePrice += ".";
                price = salePrice;
                break;
            case 2:
                priceEditText = binding.priceDialog.tvOriginalPrice;
                origPrice = priceEditText.getText().toString();
                origPrice += ".";
                price = origPrice;
                break;
            case 3:
                priceEditText = binding.priceDialog.tvFreight;
                transportFee = priceEditText.getText().toString();
                transportFee += ".";
                price = transportFee;
                break;
            default:
                return;
        }
        priceEditText.setText(price);
    }

    @Override
    public void onBackwardClick(NumberInputView keyboardView) {
        binding.priceDialog.tvFreight.setText("");
        binding.priceDialog.tvOriginalPrice.setText("");
        binding.priceDialog.tvSellingPrice.setText("");
        binding.priceDialog.inputPanel.setVisibility(View.GONE);
    }

    @Override
    public void onDoneClick(NumberInputView keyboardView) {
        // All three values are re-read from the fields, which overwrites the copies made by the
        // keypad callbacks. Each early return leaves the panel open so the user can correct the
        // entry.
        salePrice = binding.priceDialog.tvSellingPrice.getText().toString();
        origPrice = binding.priceDialog.tvOriginalPrice.getText().toString();
        transportFee = binding.priceDialog.tvFreight.getText().toString();
        if (StringUtils.isEmpty(salePrice)) {
            ToastUtils.showCustomToast(PostTradeActivity.this, "请输入商品售价");
            return;
        } else {
            double price = 0;
            try {
                price = Double.parseDouble(salePrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (price > 99999999) {
                ToastUtils.showCustomToast(PostTradeActivity.this, "价格需在1~99999999元");
                return;
            }
            if (price < 0) {
                ToastUtils.showCustomToast(PostTradeActivity.this, "价格需在1~99999999元");
                return;
            }
            if (StringUtils.isEmpty(origPrice)) {
                binding.priceLayout.origPriceText.setVisibility(View.GONE);
            } else {
                double orPrice = 0;
                try {
                    orPrice =  Double.parseDouble(origPrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (orPrice > 99999999) {
                    ToastUtils.showCustomToast(PostTradeActivity.this, "原价不能超过99999999元");
                    return;
                } else if (orPrice == 0){
                    ToastUtils.showCustomToast(PostTradeActivity.this, "原价不能为0");
                }
                binding.priceLayout.origPriceText.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(transportFee)) {
                transportFee = "0";
            } else {
                double fee = 0;
                try {
                    fee = Double.parseDouble(transportFee);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (fee > 1000) {
                    ToastUtils.showCustomToast(PostTradeActivity.this, "运费不能超过1000元");
                    return;
                }
            }
        }
        // The fields are cleared after confirming. The last* copies below let
        // binding.priceLayout.priceRow refill them when reopened.
        binding.priceDialog.tvFreight.setText("");
        binding.priceDialog.tvOriginalPrice.setText("");
        binding.priceDialog.tvSellingPrice.setText("");
        binding.priceDialog.inputPanel.setVisibility(View.GONE);
        // The summary row shows all three prices. The original-price text is shown only when one
        // was entered.
        binding.priceLayout.salePriceText.setText("¥"+salePrice);
        binding.priceLayout.origPriceText.setText("原价¥"+origPrice);
        binding.priceLayout.transportFeeText.setText("运费¥"+transportFee);
        binding.priceLayout.priceHint.setVisibility(View.GONE);
        binding.priceLayout.transportFeeText.setVisibility(View.VISIBLE);
        binding.priceLayout.salePriceText.setVisibility(View.VISIBLE);
        lastTransportFee = transportFee;
        lastSalePrice = salePrice;
        lastOrigPrice = origPrice;
    }

    /**
     * Hides the course label but leaves labelType as it was, so an earlier course choice is still
     * sent by buildGoodsData.
     */
    public void onEventMainThread(CollegeAndMajorChangeEvent event) {
        if(event != null) {
            binding.labelText.setVisibility(View.GONE);
            String college = event.getCollegeName();
            String major = event.getMajorName();
            // An empty college keeps the earlier collegeName. An empty major hides binding.majorText but
            // keeps the earlier majorName, which is still sent.
            if (!StringUtils.isEmpty(college)) {
                binding.collegeText.setVisibility(View.VISIBLE);
                binding.collegeText.setText(college);
                collegeName = college;
            }
            if (!StringUtils.isEmpty(major)) {
                binding.majorText.setVisibility(View.VISIBLE);
                binding.majorText.setText(major);
                majorName = major;
            } else {
                binding.majorText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the college and major views, but collegeName and majorName keep their values and are
     * still sent. Types other than 1 to 3 show the label and leave labelType and its text
     * unchanged.
     */
    public void onEventMainThread(SelectPublicCourseEvent event) {
        if(event != null) {
            binding.labelText.setVisibility(View.VISIBLE);
            binding.collegeText.setVisibility(View.GONE);
            binding.majorText.setVisibility(View.GONE);
            switch (event.getType()) {
                case 1: // 政治
                    labelType = 1;
                    binding.labelText.setText("政治");
                    break;
                case 2: // 英语
                    labelType = 2;
                    binding.labelText.setText("英语");
                    break;
                case 3: // 数学
                    labelType = 3;
                    binding.labelText.setText("数学");
                    break;
            }
        }
    }
}
