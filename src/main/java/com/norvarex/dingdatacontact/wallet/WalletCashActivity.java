/*
 * Collects a withdraw request: amount, name, account, an optional bank branch and a card photo,
 * plus the payout method chosen from radio buttons. initViews binds the fields, adds an amount
 * watcher that limits input to two decimals, builds the method buttons through initPayTypes and
 * connects ImagePicker. Tapping the withdraw button with an amount entered opens a password
 * keyboard. Once the password is complete, withdraw validates the fields and posts a signed
 * request. The fields payType and cardImagePath are shared state: radio clicks and image uploads
 * write them, and withdraw reads them. The static getters let anonymous listeners reach the
 * private fields.
 */
package com.norvarex.dingdatacontact.wallet;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.http.client.HttpClient;
import app.research.ImagePicker;
import app.ui.UserHelper;
import com.norvarex.dingdatacontact.AppConstant;
import com.norvarex.dingdatacontact.R;
import com.norvarex.dingdatacontact.paypassword.KeyBoardUtils;
import com.norvarex.dingdatacontact.paypassword.SecPasswordBox;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.rest.Host;
import com.netease.nim.uikit.rest.JsonCallback;
import com.netease.nim.uikit.rest.SignUtil;
import com.netease.nim.uikit.rest.entity.BaseBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 申请提现
 */
public class WalletCashActivity extends UI implements View.OnClickListener {

    private EditText amountEdit;//提现金额
    private Button withdrawButton;//提现按钮
    private EditText nameEdit;//用户名
    private EditText accountEdit;//账号
    private ImageView cardImage;//拿着卡图片
    private TextView fixCardText;//修改拿着卡.按钮
    private LinearLayout rootLayout;//界面的跟布局
    private View storeView;//开户行信息的分割试图
    private EditText storeEdit;//开户行
    private RelativeLayout storeLayout;//开户行信息布局
    private RadioGroup cashRadioGroup;//提现方式

    /**
     * Created on the thread running field initialisation, which is the main thread, so posted
     * runnables touch views safely.
     */
    public Handler handler = new Handler();
    public ImagePicker imagePicker;

    /**
     * "0" means bank card and requires the branch field. "1" is used for the 支付宝 and 平台 labels.
     * Set by the radio click listeners.
     */
    public String payType = "0";
    /**
     * Stays empty until ImagePicker reports an upload, and is sent as imgpath either way.
     */
    public String cardImagePath = "";
    /**
     * Null until the first withdraw tap, and replaced with a new instance on every tap.
     * onBackPressed checks it for null.
     */
    private KeyBoardUtils keyBoardUtils;

    /**
     * Builds the withdraw-method radio buttons. cashOutSetting == 2 shows the first two entries of
     * R.array.pay_type; any other value shows only the entry at that index, so it must be a valid
     * index into that array.
     */
    private void initPayTypes(int cashOutSetting) {
        String[] stringArray = getResources().getStringArray(R.array.pay_type);
        // One button unless cashOutSetting is 2, in which case the loop makes two.
        int num = 1; //默认提现方式的种类是一个
        if (cashOutSetting == 2) {
            num = 2;
        }

        for (int i = 0; i < num; i++) {
            final RadioButton radioButton = new RadioButton(this);
            //设置文字大小
            radioButton.setTextSize(16);
            radioButton.setCompoundDrawablePadding(10);

            if (cashOutSetting == 2) {//若为2的话，种类是两种，分别为0和1
                switch (i) {
                    case 0:
                        radioButton.setText(stringArray[0]);
                        break;
                    case 1:
                        // Only the second of two buttons gets a start margin of 20, which
                        // separates it from the first.
                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(android.widget.RadioGroup.LayoutParams.WRAP_CONTENT
                                , android.widget.RadioGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMarginStart(20);//设置左边的边距
                        radioButton.setLayoutParams(layoutParams);
                        radioButton.setText(stringArray[1]);
                        break;
                }
            } else {//否则只显示appconstant里配置的那一种
                // A single method is labelled by its configured index: cashOutSetting 1 shows
                // stringArray[1].
                radioButton.setText(stringArray[cashOutSetting]);
            }
            //设置选择器前面的图片
            Drawable drawable = getResources().getDrawable(R.drawable.sel_cash);
            // The selector drawable is sized to a dp_20 square and drawn to the left of the text.
            // The default radio circle is removed, so this drawable alone shows the checked state.
            drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.dp_20), (int) getResources().getDimension(R.dimen.dp_20));
            radioButton.setCompoundDrawables(drawable, null, null, null);
            radioButton.setButtonDrawable(null);
            // Copied into a final local so the click listener can read the button's index.
            final int finalI = i;
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With two methods, payType is chosen by the label text and not the index. If
                    // stringArray[1] is "银行卡", clicking it sets payType "0" and shows the branch
                    // fields. A label outside the three listed leaves payType and visibility as
                    // they were.
                    if (cashOutSetting > 1) {//多种方式时按选中项的名称决定提现类型
                        getAccountEdit(WalletCashActivity.this).setHint("请输入" + stringArray[finalI] + "账号");
                        switch (stringArray[finalI]) {
                            case "支付宝":
                            case "平台":
                                payType = "1";
                                getStoreLayout(WalletCashActivity.this).setVisibility(View.GONE);
                                getStoreView(WalletCashActivity.this).setVisibility(View.GONE);
                                break;
                            case "银行卡":
                                payType = "0";
                                getStoreLayout(WalletCashActivity.this).setVisibility(View.VISIBLE);
                                getStoreView(WalletCashActivity.this).setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {//只有一种方式时直接用配置值作为提现类型
                        getAccountEdit(WalletCashActivity.this).setHint("请输入" + stringArray[cashOutSetting] + "账号");
                        // The configured value is the payType itself: 0 gives "0" with branch
                        // fields shown, and 1 gives "1" with them hidden.
                        payType = "" + cashOutSetting;
                        getStoreLayout(WalletCashActivity.this).setVisibility(cashOutSetting == 1 ? View.GONE : View.VISIBLE);
                        getStoreView(WalletCashActivity.this).setVisibility(cashOutSetting == 1 ? View.GONE : View.VISIBLE);
                    }
                }
            });
            getCashRadioGroup(WalletCashActivity.this).addView(radioButton);
        }
        // check() only marks the first button. It does not run the button's OnClickListener.
        getCashRadioGroup(WalletCashActivity.this).check(cashRadioGroup.getChildAt(0).getId());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // performClick runs the first button's listener, so the account hint, payType and
                // branch visibility match the default choice. Called from the main thread,
                // runOnUiThread runs this immediately, so the store views must already be bound.
                getCashRadioGroup(WalletCashActivity.this).getChildAt(0).performClick();
            }
        });

    }

    /**
     * Checks run in this order: amount, name, account, then branch for bank cards. The first
     * failure toasts and returns before any request is sent. Text that cannot be parsed leaves
     * amount at 0, so "abc" gives "金额错误".
     */
    private void withdraw(String password) {
        double amount = 0;
        try {
            amount = Double.parseDouble(amountEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (amount == 0) {
            toast("金额错误");
            return;
        }
        String name = nameEdit.getText().toString();
        String account = accountEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            toast("请输入账号");
            return;
        }
        String store = storeEdit.getText().toString();
        // The branch is required only for bank-card payouts (payType "0").
        if (payType.equals("0")) {
            if (TextUtils.isEmpty(store)) {
                Toast.makeText(WalletCashActivity.this, "请输入开户行", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        // The parsed double is sent back as text: input "10" goes out as "10.0", and "12.5" as
        // "12.5".
        params.put("amount", amount + "");
        params.put("password", password);
        params.put("acttype", payType);
        params.put("username", name);
        params.put("account", account);
        params.put("imgpath", cardImagePath);
        params.put("sotre", store);
        params.put("os", "android");
        params.put("v", UserHelper.getVersionName(UserHelper.getContext()));
        // Signing happens after every field is in the map.
        SignUtil.genParams(params);
        HttpClient.request().url(Host.getApi_WalletWithdraw())
                .params(params)
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean responseInfo) {
                        hideProgressDialog();
                        if (responseInfo.getCode() == 0) {
                            // On success the password pop is closed and the activity finishes.
                            // WalletActivity started it for a result, so it reloads the balance.
                            getKeyBoardUtils(WalletCashActivity.this).dissmissPop();
                            toast("申请提现成功");
                            finish();
                        } else {
                            toast(responseInfo.getMsg());
                            // On a server refusal the password box is cleared so the user can type
                            // again, and the pop stays open.
                            getKeyBoardUtils(WalletCashActivity.this).getSecPasswordBox().reset();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure closes the pop, so the user has to tap withdraw again.
                        getKeyBoardUtils(WalletCashActivity.this).dissmissPop();
                        hideProgressDialog();
                        toast("提现失败,请重试");
                    }
                });
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        cashRadioGroup = (RadioGroup) findViewById(R.id.cash_radio_group);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        withdrawButton = (Button) findViewById(R.id.bt_chongzhi);
        withdrawButton.setOnClickListener(this);
        // The watcher re-checks the text after each edit.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //小数点后最多保留两位
                String priceLast = s.toString();
                int indexTemp = priceLast.indexOf(".");
                // With no dot (-1) or a leading dot (0) nothing is trimmed.
                if (indexTemp <= 0) {
                    return;
                }
                if (priceLast.length() - indexTemp - 1 > 2) {
                    s.delete(indexTemp + 3, indexTemp + 4);
                }
            }
        });

        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.setOnClickListener(this);
        accountEdit = (EditText) findViewById(R.id.et_number);
        accountEdit.setOnClickListener(this);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        amountEdit.setOnClickListener(this);
        cardImage = (ImageView) findViewById(R.id.iv_card);
        cardImage.setOnClickListener(this);
        fixCardText = (TextView) findViewById(R.id.tv_fix_card);
        rootLayout = (LinearLayout) findViewById(R.id.root_rl);
        fixCardText.setOnClickListener(this);
        storeEdit = (EditText) findViewById(R.id.et_store);
        storeLayout = (RelativeLayout) findViewById(R.id.re_store);
        storeView = findViewById(R.id.view_store);
        // Called after the store views are bound, because the first button's click runs inside
        // this call and changes their visibility.
        initPayTypes(AppConstant.SHOW_ALL_CASH_OUT);

        imagePicker = new ImagePicker(this);
        // The uploaded path is kept for the request and loaded into the card image with Glide.
        imagePicker.setListener(new ImagePicker.UploadListener() {
            @Override
            public void onImageUploaded(String path) {
                cardImagePath = path;
                com.bumptech.glide.Glide.with(WalletCashActivity.this).load(path).into(getCardImage(WalletCashActivity.this));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result is passed on to ImagePicker, which is what leads to onImageUploaded.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While the password pop is showing, back closes only the pop. Otherwise back leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (keyBoardUtils != null) {
            if (keyBoardUtils.getPop() != null && keyBoardUtils.getPop().isShowing()) {
                keyBoardUtils.getPop().dismiss();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_chongzhi:
                //输入密码监听
                String s = amountEdit.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    toast("请输入金额");
                } else {
                    // A new KeyBoardUtils is built on each tap, anchored to the root layout, and
                    // shows the amount as typed, for example "¥12.5".
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            keyBoardUtils = new KeyBoardUtils(WalletCashActivity.this, R.id.root_rl);
                            getKeyBoardUtils(WalletCashActivity.this).setPayMoney("¥" + getAmountEdit(WalletCashActivity.this).getText().toString());
                            getKeyBoardUtils(WalletCashActivity.this).setPayName("提现");
                            getKeyBoardUtils(WalletCashActivity.this).showKeyBoards();
                            getKeyBoardUtils(WalletCashActivity.this).getSecPasswordBox().setPasswordFinishListener(new SecPasswordBox.PasswordFinishListener() {
                                @Override
                                public void finish(String password) {
                                    // Finishing the password runs the full validation and request.
                                    // A failed field check leaves the pop open.
                                    withdraw(password);
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.iv_card:
            case R.id.tv_fix_card:
                // Both the image and its edit link open the gallery.
                imagePicker.openGallery();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_cash);

        ToolBarOptions toolBarOptions = new NimToolBarOptions();
        toolBarOptions.titleString = "零钱提现";
        setToolBar(R.id.toolbar, toolBarOptions);

        // Runs after setContentView, since every view lookup depends on the user_cash layout.
        initViews();
    }

    /**
     * Static accessors let anonymous listeners and callbacks read or replace the private fields.
     */
    public static ImageView getCardImage(WalletCashActivity activity) {
        return activity.cardImage;
    }

    public static EditText getAccountEdit(WalletCashActivity activity) {
        return activity.accountEdit;
    }

    public static RelativeLayout getStoreLayout(WalletCashActivity activity) {
        return activity.storeLayout;
    }

    public static View getStoreView(WalletCashActivity activity) {
        return activity.storeView;
    }

    public static RadioGroup getCashRadioGroup(WalletCashActivity activity) {
        return activity.cashRadioGroup;
    }

    public static KeyBoardUtils getKeyBoardUtils(WalletCashActivity activity) {
        return activity.keyBoardUtils;
    }

    public static KeyBoardUtils setKeyBoardUtils(WalletCashActivity activity, KeyBoardUtils keyBoardUtils) {
        activity.keyBoardUtils = keyBoardUtils;
        return activity.keyBoardUtils;
    }

    public static EditText getAmountEdit(WalletCashActivity activity) {
        return activity.amountEdit;
    }

    /**
     * Runs the same validation and request as finishing the password box.
     */
    public static void callWithdraw(WalletCashActivity activity, String password) {
        activity.withdraw(password);
    }
}
