/*
 * Base dialog for purchase prompts that declares the views a buy confirmation shows: title,
 * product hint, name, price, balance, a shortage warning, pay and recharge actions, and the
 * agreement check. The fields are package-private and marked with @BindView, so
 * PayDialog_ViewBinding in the same package can assign them.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.app.Dialog;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R2;

/**
 * 购买时弹出的基类dialog
 */
public abstract class PayDialog extends Dialog {
    /**
     * These annotations use R2 ids because annotation values must be compile-time constants;
     * PayDialog_ViewBinding resolves the same names through R.
     */
    @BindView(R2.id.tv_dialog_title)
    TextView tvTitle;
    // 提示
    @BindView(R2.id.tv_hint_product)
    TextView tvHint;
    // 名称
    @BindView(R2.id.tv_product_name)
    TextView tvName;
    //    支付金额
    @BindView(R2.id.tv_product_price)
    TextView tvPrice;
    //  当前余额
    @BindView(R2.id.tv_my_balance)
    TextView tvMyBalance;
    //  提示不足
    @BindView(R2.id.ictv_no_money_error)
    IconFontTextView ictvNoMoneyError;
    //    立即支付/充值
    @BindView(R2.id.tv_pay_now)
    TextView tvPayNow;
    //    用户协议勾选
    @BindView(R2.id.ictv_agreement_status)
    IconFontTextView ictvAgreementStatus;
    //主布局
    @BindView(R2.id.rl_confirm_payment)
    RelativeLayout rlConfirmPayment;
    //充值
    @BindView(R2.id.tv_recharge)
    TextView tvRecharge;
    //用户协议
    @BindView(R2.id.tv_agreement)
    TextView tvAgreement;

    protected PayDialog() {
        super(null);
    }
}
