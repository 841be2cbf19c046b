package com.norvarex.dingdatacontact.wallet;

/**
 * 修改支付密码: as setting it, with the old pay password required.
 */
public class ModifyWalletPwdIIActivity extends ModifyWalletPwdActivity {

    /**
     * Makes the inherited form require the old pay password and send it as oldpassword.
     */
    @Override
    protected boolean isChange() {
        return true;
    }
}
