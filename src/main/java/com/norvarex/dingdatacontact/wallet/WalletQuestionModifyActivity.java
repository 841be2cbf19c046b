package com.norvarex.dingdatacontact.wallet;

/**
 * 修改密保问题: as setting it, with the old answer required.
 */
public class WalletQuestionModifyActivity extends WalletQuestionSetActivity {

    /**
     * Makes the inherited form require the old answer and send it as oldanswer.
     */
    @Override
    protected boolean isChange() {
        return true;
    }
}
