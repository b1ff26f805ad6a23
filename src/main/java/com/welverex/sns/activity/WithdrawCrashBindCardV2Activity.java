/*
 * Lets the user view or bind a withdrawal account. Every mode switch, every resume and every
 * successful submit fetches the server's bind info through loadBindInfo. That call either locks
 * both fields and shows the stored values as masked hints, or unlocks them for entry. Confirming
 * in bank mode posts the number and name to the withdraw endpoint via submitWithdraw. In Alipay
 * mode, confirm first copies the trimmed inputs into realName and account, and buildBindParams
 * reads those fields when postBindAccount sends them. accountType is the shared state that decides
 * which branch each handler takes.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.net.ApiManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.CommissionBean;
import com.welverex.sns.bean.WithdrawInfo;
import com.welverex.sns.utils.BankCardTextWatcher;
import com.welverex.sns.utils.StringMaskUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.DialogManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for binding a withdrawal account. accountType 0 means bank card and 1 means Alipay, and
 * the same two EditTexts serve both modes. onResume reloads in the mode currently selected.
 */
public class WithdrawCrashBindCardV2Activity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.iv_bank)
    ImageView iv_bank;
    @BindView(R.id.iv_alipay)
    ImageView iv_alipay;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.iv_change_bind)
    ImageView iv_change_bind;
    @BindView(R.id.ll_bank_num)
    RelativeLayout llBankNum;
    @BindView(R.id.ll_bank_name)
    RelativeLayout llBankName;
    @BindView(R.id.et_bank)
    EditText etNumber;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.comfirm_btn)
    Button btnConfirm;

    /**
     * Holds the payload of the last successful bind-info response; it is assigned only in
     * loadBindInfo.
     */
    private WithdrawInfo withdrawInfo;
    /**
     * Starts at 0, so the first onResume loads bank mode. Only the two icon listeners change it.
     */
    private int accountType;
    /**
     * Created in initView, and the change-bind listener uses it, so that listener depends on
     * initView having run first.
     */
    private DialogManager tipDialog;
    /**
     * Copies of the bind-info fields, overwritten by each bind-info response whose code is "0".
     */
    private String bankRealname, bankAccount, alipayRealname, alipayAccount;
    /**
     * realName and account are filled in confirmWithdraw just before postBindAccount, because
     * buildBindParams reads these fields rather than the EditTexts. oldAccount is read only when
     * changeAccount is true.
     */
    private String realName, account, oldAccount;

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("提现账号绑定");
        // The watcher stays attached in both modes, because the same field also holds the Alipay
        // account.
        etNumber.addTextChangedListener(new BankCardTextWatcher(etNumber,4, null)); // 设置监听
        // 设置输入规则为只允许输入中文
        etName.setFilters(new InputFilter[]{createNameFilter()});

        tipDialog = new DialogManager(this);
        // loadBindInfo makes this icon visible only while an account is bound. Tapping it shows a
        // dialog with text chosen by accountType, and the dialog's action opens the chat screen
        // and then dismisses the dialog.
        iv_change_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountType == 0) {
                    tipDialog.showCommonDialog("温馨提示", "如需换绑银行卡账号请联系客服~", "联系客服", "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(WithdrawCrashBindCardV2Activity.this, CustomeChatActivity.class));
                                    tipDialog.dismissCurrentDialog();
                                }
                            });
                }
                if (accountType == 1) {
                    tipDialog.showCommonDialog("温馨提示", "如需换绑支付宝账号请联系客服~", "联系客服", "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(WithdrawCrashBindCardV2Activity.this, CustomeChatActivity.class));
                                    tipDialog.dismissCurrentDialog();
                                }
                            });
                }
            }
        });

        iv_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is set before the request, so later confirm and change-bind taps act as
                // Alipay. The fields themselves refresh only when the response arrives.
                accountType = 1;
                iv_alipay.setImageResource(R.mipmap.icon_withdraw_alipay);
                iv_bank.setImageResource(R.mipmap.icon_withdraw_bank_no);
                loadBindInfo(1);
            }
        });

        iv_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the Alipay listener: it selects bank mode, swaps the icons and reloads
                // for type 0.
                accountType = 0;
                iv_alipay.setImageResource(R.mipmap.icon_withdraw_alipay_no);
                iv_bank.setImageResource(R.mipmap.icon_withdraw_bank);
                loadBindInfo(0);
            }
        });

    }

    /**
     * 限制输入中文
     **/
    public InputFilter createNameFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source is a deletion or a clear. Returning "" keeps it unchanged, since
                // the replacement is empty anyway.
                if (TextUtils.isEmpty(source)) return "";
                // Both checks test the whole source rather than the character at i, so every pass
                // gives the same answer. Returning "" drops the inserted text, and null after the
                // loop accepts it unchanged.
                for (int i = start; i < end; i++) {
                    // Text with any character outside the CJK range is rejected, except for
                    // full-width periods and commas, which may appear alongside Chinese text.
                    if (containsNonChinese(source)) {
                        // Example: "你好，" fails the first test because of the full-width comma, but
                        // with the comma stripped it is all CJK, so it is kept. "你a" is still
                        // non-CJK after stripping, so it is dropped.
                        if (!containsNonChinese(source.toString().replace("。", "").replace("，", ""))) {

                        } else {
                            return "";
                        }
                    }

                    // A character class of radical forms to refuse. Text containing any of them
                    // is rejected.
                    String denyChars = "[\u72ad\u51f5\u5ddb\u5196\u6c35\u5ef4\u7e9f\u8ba0\u793b\u4ebb\u9485\u5b80\u4ea0\u5fc4\u8fb6\u5f0b\u9963\u5202\u961d\u51ab\u5369\u7592\u8279\u758b\u8c78\u5182\u5338\u624c\u4e2c\u5c6e\u8864\u52f9\u5f73\u5f61]";
                    // The pattern is compiled on each loop pass. Any one listed form found
                    // anywhere in the source rejects the whole insertion.
                    if (Pattern.compile(denyChars).matcher(source).find()) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    /**
     * 是否包含非中文字符
     **/
    public boolean containsNonChinese(CharSequence sequence) {
        String inputString = sequence.toString();
        // Matches any character outside U+4E00–U+9FA5, the basic CJK Unified Ideographs block.
        // Digits, Latin letters, spaces and CJK punctuation all count as non-Chinese, while an
        // empty string has no match and gives false.
        Pattern pattern = Pattern.compile("[^\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(inputString);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the chat screen, and reloads the
        // current mode.
        loadBindInfo(accountType);
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.comfirm_btn)
    public void confirmWithdraw() {
        // The two mode blocks are checked separately. Each one toasts and returns early on a blank
        // field, so no request is sent.
        if (accountType == 0) {
            if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
                ToastUtils.show(this, "请输入银行卡号");
                return;
            } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                ToastUtils.show(this, "请输入姓名");
                return;
            } else {
                // Bank mode posts to the withdraw endpoint, not a bind endpoint, and
                // buildWithdrawParams reads the two fields again.
                submitWithdraw();
            }
        }
        if (accountType == 1) {
            // These are stored in fields because buildBindParams reads realName and account, so
            // these assignments must come before postBindAccount.
            realName = etName.getText().toString().trim();
            account = etNumber.getText().toString().trim();

            if (TextUtils.isEmpty(realName)) {
                ToastUtils.show(WithdrawCrashBindCardV2Activity.this, R.string.please_input_your_name);
                return;
            }

            if (TextUtils.isEmpty(account)) {
                ToastUtils.show(WithdrawCrashBindCardV2Activity.this, R.string.please_input_you_ali_account);
                return;
            }
            // Passing false selects the real_name plus account parameter set.
            postBindAccount("api/User.Info/bindAlipay", false);

        }


    }

    /**
     * type is fixed when the call is made, and the response fills the fields for that type
     * whatever accountType holds when it arrives.
     */
    private void loadBindInfo(final int type) {
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson parser = new Gson();
                Type jsonType = new TypeToken<BaseBean<WithdrawInfo>>() {
                }.getType();
                // Only code "0" counts as success. Any other code leaves the fields and visibility
                // as they were, and onFail does nothing either.
                BaseBean<WithdrawInfo> result = parser.fromJson((String) data, jsonType);
                if ("0".equals(result.getCode())) {
                    withdrawInfo = result.getData();

                    bankRealname = result.getData().getBankRealname();
                    bankAccount = result.getData().getBankAccount();
                    alipayRealname = result.getData().getAlipayRealname();
                    alipayAccount = result.getData().getAlipayAccount();

                    if (type == 0) {

                        // A non-empty stored account means bound. The confirm button is hidden,
                        // the change-bind icon is shown, both fields become non-focusable, and the
                        // stored values appear only as hints, so the field text stays empty.
                        if (!TextUtils.isEmpty(bankAccount)) {
                            btnConfirm.setVisibility(View.GONE);
                            iv_change_bind.setVisibility(View.VISIBLE);
                            etNumber.setCursorVisible(false); // 失去光标
                            etNumber.setFocusableInTouchMode(false);
                            etNumber.setFocusable(false);

                            etName.setCursorVisible(false); // 失去光标
                            etName.setFocusableInTouchMode(false);
                            etName.setFocusable(false);
                            etNumber.setHint(bankAccount);
                            // A three-character name gets maskText with 1 and length-1, which is 1
                            // and 2. A two-character name gets 0 and 1. Names of any other length
                            // are shown as they are.
                            if (bankRealname.length() == 3) {
                                etName.setHint(StringMaskUtils.maskText(bankRealname, 1, bankRealname.length() - 1));
                            } else if (bankRealname.length() == 2) {
                                etName.setHint(StringMaskUtils.maskText(bankRealname, 0, bankRealname.length() - 1));
                            } else {
                                etName.setHint(bankRealname);
                            }

                        } else {
                            // Unbound state: focus and cursor are restored, which undoes a lock
                            // left by the other mode, and the hints go back to entry prompts.
                            btnConfirm.setVisibility(View.VISIBLE);
                            iv_change_bind.setVisibility(View.GONE);
                            etNumber.setCursorVisible(true);
                            etNumber.setFocusableInTouchMode(true);
                            etNumber.setFocusable(true);

                            etName.setCursorVisible(true);
                            etName.setFocusableInTouchMode(true);
                            etName.setFocusable(true);
                            etNumber.setHint("请输入银行卡号");
                            etName.setHint("请输入银行卡对应姓名");
                        }
                    }

                    if (type == 1) {

                        if (!TextUtils.isEmpty(alipayAccount)) {
                            btnConfirm.setVisibility(View.GONE);
                            iv_change_bind.setVisibility(View.VISIBLE);
                            etNumber.setCursorVisible(false); // 失去光标
                            etNumber.setFocusableInTouchMode(false);
                            etNumber.setFocusable(false);

                            etName.setCursorVisible(false); // 失去光标
                            etName.setFocusableInTouchMode(false);
                            etName.setFocusable(false);
                            // Passes 0 and length-4, for example 0 and 7 for an 11-character
                            // account, so the last four characters fall outside the given range.
                            etNumber.setHint(StringMaskUtils.maskPrefix(alipayAccount, 0, alipayAccount.length()-4));

                            // Uses the same name-length rule as the bank branch.
                            if (alipayRealname.length() == 3) {
                                etName.setHint(StringMaskUtils.maskText(alipayRealname, 1, alipayRealname.length() - 1));
                            } else if (alipayRealname.length() == 2) {
                                etName.setHint(StringMaskUtils.maskText(alipayRealname, 0, alipayRealname.length() - 1));
                            } else {
                                etName.setHint(alipayRealname);
                            }
                        } else {
                            // Mirrors the bank branch's unbound state, with Alipay prompts as
                            // hints.
                            btnConfirm.setVisibility(View.VISIBLE);
                            iv_change_bind.setVisibility(View.GONE);
                            etNumber.setCursorVisible(true);
                            etNumber.setFocusableInTouchMode(true);
                            etNumber.setFocusable(true);

                            etName.setCursorVisible(true);
                            etName.setFocusableInTouchMode(true);
                            etName.setFocusable(true);
                            etNumber.setHint("请输入支付宝账号");
                            etName.setHint("请输入支付宝对应姓名");
                        }
                    }
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "get", emptyParams(), "api/wallet.withdraw/getAccountBindInfo");
    }

    private HashMap<String, String> emptyParams() {
        return new HashMap<>();
    }

    private HashMap<String, String> buildWithdrawParams() {
        HashMap<String, String> params = new HashMap<>();
        // A key is added only for a non-blank trimmed value. In bank mode, confirmWithdraw has
        // already rejected blank values.
        if (!TextUtils.isEmpty(etNumber.getText().toString().trim())) {
            params.put("bankAccountNo", etNumber.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(etName.getText().toString().trim())) {
            params.put("bankAccountName", etName.getText().toString().trim());
        }
        return params;
    }

    private void submitWithdraw() {
        // dismissLoading runs in both callbacks, so the indicator clears on success and on
        // failure.
        showLoading();
        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Gson parser = new Gson();
                Type jsonType = new TypeToken<BaseBean<CommissionBean>>() {
                }.getType();
                BaseBean<CommissionBean> result = parser.fromJson((String) data, jsonType);
                // On code "0" the bind info is reloaded, which locks the fields once the server
                // reports a bank account. The server's msg is toasted whatever the code.
                if ("0".equals(result.getCode())) {
                    loadBindInfo(accountType);
                    ToastUtils.show(WithdrawCrashBindCardV2Activity.this, result.getMsg());
                } else {
                    ToastUtils.show(WithdrawCrashBindCardV2Activity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                dismissLoading();
            }
        }, "post", buildWithdrawParams(), "api/Wallet.Withdraw/withdraw");
    }

    private void postBindAccount(String url, final boolean changeAccount) {

        ApiManager.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson parser = new Gson();

                // Parsed with the raw BaseBean class because only code and msg are read.
                BaseBean<Object> result = parser.fromJson((String) data, BaseBean.class);

                if ("0".equals(result.getCode())) {

                    // Reloading shows the newly bound account masked and hides the confirm button.
                    loadBindInfo(accountType);
                    ToastUtils.show(WithdrawCrashBindCardV2Activity.this, R.string.bind_ali_account_success);
                } else {
                    ToastUtils.show(WithdrawCrashBindCardV2Activity.this, result.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                // Covers request failures, as opposed to a non-"0" code, which toasts the server's
                // msg instead.
                ToastUtils.show(WithdrawCrashBindCardV2Activity.this, "绑定失败，请稍后重试");
            }
        }, "post", buildBindParams(changeAccount), url);
    }

    private HashMap<String, String> buildBindParams(boolean changeAccount) {
        HashMap<String, String> params = new HashMap<>();
        // true sends old_account, new_account and real_name, while false sends real_name and
        // account. All values come from the fields, not from the EditTexts.
        if (changeAccount) {
            params.put("old_account", oldAccount);
            params.put("new_account", account);
            params.put("real_name", realName);
        } else {
            params.put("real_name", realName);
            params.put("account", account);
        }
        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.withdraw_crash_card_v2_activity;
    }
}
