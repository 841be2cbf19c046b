/*
 * An image view that the user can drag around inside its parent, and that slides to the left or
 * right edge when let go. ACTION_DOWN records the start point and reads the parent's size. Each
 * ACTION_MOVE shifts the view by the finger's raw movement since the last event, kept inside the
 * parent with a 40dp gap left at the bottom. ACTION_UP or ACTION_CANCEL treats a movement under 3
 * pixels on both axes as a click, and otherwise animates x to an edge.
 */
package com.norvarex.dingdatacontact.main.infloating;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import app.module.common.ui.util.DensityUtil;

/**
 * 可上下左右拖拽悬浮按钮+吸附效果
 */
public class DragFloatingActionButton extends AppCompatImageView {

    private final static String TAG = "DragFloatActionButton";
    /**
     * Screen point of the previous event, so each move adds only the change since then.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * The parent's size is read again at every ACTION_DOWN, so a resized parent is picked up on
     * the next touch.
     */
    private int parentHight;//父控件的高度
    private int parentWidth;//父控件的宽度

    /**
     * Screen point of the ACTION_DOWN, used to tell a tap from a drag.
     */
    private int downRawX;
    private int downRawY;
    private boolean isDragging;


    public DragFloatingActionButton(Context context) {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();


        // Masking removes the pointer-index bits, so a secondary-pointer event is not matched as a
        // plain down or up.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                isDragging = false;
                lastRawX = rawX;
                downRawX = rawX;
                lastRawY = rawY;
                downRawY = rawY;
                //获取父控件的高和宽
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                // The new position is the current x plus the finger's movement. A view at x 100
                // whose finger goes from raw x 300 to 320 moves to 120.
                float xMovedDistance = getX() + (rawX - lastRawX);
                float yMovedDistance = getY() + (rawY - lastRawY);
                //针对父控件进行约束
                //父控件X轴边界约束
                if (xMovedDistance < 0) {
                    xMovedDistance = 0;
                } else if (xMovedDistance > parentWidth - getWidth()) {
                    xMovedDistance = parentWidth - getWidth();
                }
                //父控件Y轴边界约束
                if (yMovedDistance < 0) {
                    yMovedDistance = 0;
                } else if (yMovedDistance > parentHight - getHeight() - DensityUtil.dp2px(40.0F)) {
                    // With a parent 1000 high, a view 100 high and dp2px(40) returning 120, y is
                    // capped at 780.
                    yMovedDistance = parentHight - getHeight() - DensityUtil.dp2px(40.0F);
                }
                setX(xMovedDistance);
                setY(yMovedDistance);

                // Without this update, every move would add the whole offset since the down again,
                // and the view would run ahead of the finger.
                lastRawX = rawX;
                lastRawY = rawY;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Distance is measured from the down point, not from the last move.
                int distanceX = (int) event.getRawX() - downRawX;
                int distanceY = (int) event.getRawY() - downRawY;

                // A movement of 2 and 1 pixels counts as a click. Anything else snaps the view: if
                // the release x is at or past half the parent width, it moves right by parentWidth
                // - width - x over 500 ms, otherwise x animates to 0. For example, a parent 1080
                // wide with a view 150 wide at x 600 moves right by 330.
                if (Math.abs(distanceX) < 3 && Math.abs(distanceY) < 3) {
                    performClick();
                } else {

                    //边界贴靠
                    if (rawX >= parentWidth / 2) {
                        // 靠右吸附
                        this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).start();
                    } else {
                        // 靠左吸附
                        ObjectAnimator oa = ObjectAnimator.ofFloat(this,
                                "x", getX(), 0);
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.setDuration(500);
                        oa.start();
                    }
                }
                return true;
            default:
                break;
        }
        // Every action is consumed, and the down above all must be, for the later move and up
        // events to reach this view.
        return true;
    }

    public DragFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
