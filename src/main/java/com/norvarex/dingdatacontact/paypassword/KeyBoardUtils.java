/*
 * Builds a bottom popup for entering a pay password. It shows a pay name and amount, a
 * SecPasswordBox and a keypad built from KEYS. Digit keys append to the box, and "删除" removes its
 * last digit. A caller sets the name and amount, calls showKeyBoards, and takes the finished
 * password through the listener it sets on getSecPasswordBox(), then closes the popup with
 * dissmissPop.
 */
package com.norvarex.dingdatacontact.paypassword;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvarex.dingdatacontact.R;

/**
 * The pay-password keypad: a popup at the bottom of the screen's root view showing what is paid
 * and how much, a SecPasswordBox and a digit keypad with delete.
 */
public class KeyBoardUtils {

    /**
     * Twelve keys in the order they are added to the grid. The empty string becomes a disabled
     * blank key between 9 and 0.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private final View rootView;
    private final PopupWindow pop;
    private final TextView payNameText;
    private final TextView payMoneyText;
    private final SecPasswordBox secPasswordBox;

    public KeyBoardUtils(Activity activity, int rootViewId) {
        rootView = activity.findViewById(rootViewId);
        // The root view is kept only as the anchor for showAtLocation, and the popup's own views
        // come from this inflated layout.
        View content = activity.getLayoutInflater().inflate(R.layout.pay_keyboard, null);
        payNameText = (TextView) content.findViewById(R.id.tv_pay_name);
        payMoneyText = (TextView) content.findViewById(R.id.tv_pay_money);
        secPasswordBox = (SecPasswordBox) content.findViewById(R.id.sec_password_box);
        GridLayout keys = (GridLayout) content.findViewById(R.id.keyboard_grid);
        for (final String key : KEYS) {
            Button button = new Button(activity);
            button.setText(key);
            // Disables only the blank key, so its listener is never reached with an empty digit.
            button.setEnabled(!key.isEmpty());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every enabled key other than "删除" is a single digit, which goes to the box
                    // as typed.
                    if (key.equals("删除")) {
                        secPasswordBox.delete();
                    } else {
                        secPasswordBox.add(key);
                    }
                }
            });
            // A column spec with weight 1 and a width of 0 makes each button take an equal share
            // of its row, whatever the text width.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            keys.addView(button, params);
        }
        // The popup spans the full width and is only as tall as its content.
        pop = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setPayName(String name) {
        payNameText.setText(name);
    }

    public void setPayMoney(String money) {
        payMoneyText.setText(money);
    }

    /** Shows the keypad with an empty password. */
    public void showKeyBoards() {
        // Every show starts from an empty password. The isShowing check keeps a second call from
        // showing the popup twice and only clears the digits.
        secPasswordBox.reset();
        if (!pop.isShowing()) {
            pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public SecPasswordBox getSecPasswordBox() {
        return secPasswordBox;
    }

    public PopupWindow getPop() {
        return pop;
    }

    /**
     * Closing is skipped when the popup is not showing, so calling this more than once does no
     * harm.
     */
    public void dissmissPop() {
        if (pop.isShowing()) {
            pop.dismiss();
        }
    }
}
