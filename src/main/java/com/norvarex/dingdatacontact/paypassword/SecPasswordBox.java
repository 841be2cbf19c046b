package com.norvarex.dingdatacontact.paypassword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six masked boxes for the pay password: each typed digit fills the next box with a dot, and the
 * listener gets the password when the sixth digit is typed.
 */
public class SecPasswordBox extends LinearLayout {

    public static final int LENGTH = 6;

    public interface PasswordFinishListener {
        void finish(String password);
    }

    private final StringBuilder password = new StringBuilder();
    private PasswordFinishListener passwordFinishListener;

    public SecPasswordBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // One box per digit; box i shows the dot for digit i.
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(2, Color.GRAY);
            box.setBackground(border);
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setPasswordFinishListener(PasswordFinishListener passwordFinishListener) {
        this.passwordFinishListener = passwordFinishListener;
    }

    /** Types one digit; ignored once all six are in. */
    public void add(String digit) {
        // Taps after the sixth digit do nothing, so the listener fires once per full entry.
        if (password.length() == LENGTH) {
            return;
        }
        // Each call must pass one character, or the length no longer matches the number of filled
        // boxes.
        password.append(digit);
        ((TextView) getChildAt(password.length() - 1)).setText("●");
        // With no listener set, the six digits simply stay until delete or reset.
        if (password.length() == LENGTH && passwordFinishListener != null) {
            passwordFinishListener.finish(password.toString());
        }
    }

    /** Removes the last digit typed, if any. */
    public void delete() {
        if (password.length() > 0) {
            ((TextView) getChildAt(password.length() - 1)).setText("");
            password.deleteCharAt(password.length() - 1);
        }
    }

    public void reset() {
        // Deletes one digit at a time so every box is cleared as well.
        while (password.length() > 0) {
            delete();
        }
    }
}
