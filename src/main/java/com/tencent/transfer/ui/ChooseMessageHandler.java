/*
 * Drives a step-by-step layout animation on ChooseActivity's views. Each step reads the views'
 * current bounds, shifts them by one step and queues the next step on activity.handler after
 * ANIMATION_TIME, until a target edge is reached. At that point it opens the next activity and
 * records a usage code. Message 1 ends when the old phone's bottom reaches newPhoneTop and opens
 * with false. Message 2 ends when it reaches OLD_PHONE_LAYOUT_BOTTOM and opens with true. Message
 * 3 only shows the top bar's red dot when RedDotManager reports it as shown.
 */
package com.tencent.transfer.ui;

import android.os.Handler;
import android.view.View;

import com.tencent.transfer.sdk.access.SoftUseInfoUploadLogic;

/**
 * Runs two stepwise animations by re-posting itself. Message 1 moves the old phone up and message
 * 2 stretches it down. Each step moves at most currentStep pixels.
 */
class ChooseMessageHandler extends Handler {

    final ChooseActivity activity;

    ChooseMessageHandler(final ChooseActivity argActivity) {
        activity = argActivity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
        case 1:
            // Drops everything still pending on this handler before taking a step, so stale queued
            // steps on it do not run on top of this one.
            removeCallbacksAndMessages(null);
            // Bounds are read fresh on every step because the previous step's layout() calls moved
            // the views; the progress of the animation is held only in the views' positions.
            int oldPhoneLayoutLeft = activity.oldPhoneLayout.getLeft();
            int oldPhoneLayoutTop = activity.oldPhoneLayout.getTop();
            int oldPhoneLayoutRight = activity.oldPhoneLayout.getRight();
            int oldPhoneLayoutBottom = activity.oldPhoneLayout.getBottom();
            int whaleNameLayoutLeft = activity.whaleNameLayout.getLeft();
            int whaleNameLayoutTop = activity.whaleNameLayout.getTop();
            int whaleNameLayoutRight = activity.whaleNameLayout.getRight();
            int whaleNameLayoutBottom = activity.whaleNameLayout.getBottom();
            int newPhoneImageLeft = activity.newPhoneImage.getLeft();
            int newPhoneImageTop = activity.newPhoneImage.getTop();
            int newPhoneImageRight = activity.newPhoneImage.getRight();
            int newPhoneImageBottom = activity.newPhoneImage.getBottom();
            // Steps continue while the bottom is still below the target. The last step is clamped
            // to the remaining distance so it lands exactly. For example, with bottom 500, target
            // 480 and currentStep 30, the step is 20.
            if (oldPhoneLayoutBottom > activity.newPhoneTop) {
                activity.topBar.setVisibility(View.INVISIBLE);
                int oldPhoneLayoutBottomSell = activity.currentStep;
                if (oldPhoneLayoutBottom - activity.newPhoneTop < activity.currentStep) {
                    oldPhoneLayoutBottomSell = oldPhoneLayoutBottom - activity.newPhoneTop;
                }
                // The new phone's top moves down by 65% of the step, truncated, while its bottom
                // moves down by the full step. So with a step of 20 the top drops 13, the bottom
                // drops 20, and the image grows 7 pixels taller.
                int newPhoneImageTopSell = newPhoneImageTop + (int) (0.65 * oldPhoneLayoutBottomSell);
                // The next step is queued before this step's layouts are applied; the layouts
                // below still run in this call.
                activity.handler.sendEmptyMessageDelayed(1, activity.ANIMATION_TIME);
                // Moves the old phone up by the whole step and keeps its height.
                activity.oldPhoneLayout.layout(oldPhoneLayoutLeft, oldPhoneLayoutTop - oldPhoneLayoutBottomSell,
                        oldPhoneLayoutRight, oldPhoneLayoutBottom - oldPhoneLayoutBottomSell);
                // Only the top edge moves up here, so the name layout grows taller by the step
                // while its bottom stays fixed.
                activity.whaleNameLayout.layout(whaleNameLayoutLeft,
                        whaleNameLayoutTop - oldPhoneLayoutBottomSell, whaleNameLayoutRight,
                        whaleNameLayoutBottom);
                activity.newPhoneImage.layout(newPhoneImageLeft, newPhoneImageTopSell, newPhoneImageRight,
                        newPhoneImageBottom + oldPhoneLayoutBottomSell);
            } else {
                // Reached once the bottom is at or above newPhoneTop; no message is queued on this
                // path, so the chain stops.
                activity.openNextActivity(false);
                SoftUseInfoUploadLogic.add(90039);
            }
            break;
        case 2:
            removeCallbacksAndMessages(null);
            oldPhoneLayoutLeft = activity.oldPhoneLayout.getLeft();
            oldPhoneLayoutTop = activity.oldPhoneLayout.getTop();
            oldPhoneLayoutRight = activity.oldPhoneLayout.getRight();
            oldPhoneLayoutBottom = activity.oldPhoneLayout.getBottom();
            int oldPhoneLayoutNameLeft = activity.oldPhoneLayoutName.getLeft();
            int oldPhoneLayoutNameTop = activity.oldPhoneLayoutName.getTop();
            int oldPhoneLayoutNameRight = activity.oldPhoneLayoutName.getRight();
            int oldPhoneLayoutNameBottom = activity.oldPhoneLayoutName.getBottom();
            int whaleDirectionImageLeft = activity.whaleDirectionImage.getLeft();
            int whaleDirectionImageTop = activity.whaleDirectionImage.getTop();
            int whaleDirectionImageRight = activity.whaleDirectionImage.getRight();
            int whaleDirectionImageBottom = activity.whaleDirectionImage.getBottom();
            whaleNameLayoutLeft = activity.whaleNameLayout.getLeft();
            whaleNameLayoutTop = activity.whaleNameLayout.getTop();
            whaleNameLayoutRight = activity.whaleNameLayout.getRight();
            whaleNameLayoutBottom = activity.whaleNameLayout.getBottom();

            // Grows the old phone downward while its bottom is above the target. The step is
            // clamped the same way as in message 1: with target 600, bottom 590 and currentStep
            // 30, the step is 10.
            if (oldPhoneLayoutBottom < activity.OLD_PHONE_LAYOUT_BOTTOM) {
                activity.topBar.setVisibility(View.INVISIBLE);
                int oldPhoneLayoutBottomSell = activity.currentStep;
                if ((activity.OLD_PHONE_LAYOUT_BOTTOM - oldPhoneLayoutBottom) < activity.currentStep) {
                    oldPhoneLayoutBottomSell = activity.OLD_PHONE_LAYOUT_BOTTOM - oldPhoneLayoutBottom;
                }
                activity.handler.sendEmptyMessageDelayed(2, activity.ANIMATION_TIME);
                activity.oldPhoneLayout.layout(oldPhoneLayoutLeft, oldPhoneLayoutTop, oldPhoneLayoutRight,
                        oldPhoneLayoutBottom + oldPhoneLayoutBottomSell);
                // The image takes the layout's left, top and right, not its own bounds, so both
                // end up with the same frame.
                activity.oldPhoneImage.layout(oldPhoneLayoutLeft, oldPhoneLayoutTop, oldPhoneLayoutRight,
                        oldPhoneLayoutBottom + oldPhoneLayoutBottomSell);
                // The name, direction image and whale name move down as whole blocks by the step,
                // keeping their heights.
                activity.oldPhoneLayoutName.layout(oldPhoneLayoutNameLeft,
                        oldPhoneLayoutNameTop + oldPhoneLayoutBottomSell, oldPhoneLayoutNameRight,
                        oldPhoneLayoutNameBottom + oldPhoneLayoutBottomSell);
                activity.whaleDirectionImage.layout(whaleDirectionImageLeft, whaleDirectionImageTop
                        + oldPhoneLayoutBottomSell, whaleDirectionImageRight, whaleDirectionImageBottom
                        + oldPhoneLayoutBottomSell);

                activity.whaleNameLayout.layout(whaleNameLayoutLeft, whaleNameLayoutTop
                        + oldPhoneLayoutBottomSell, whaleNameLayoutRight, whaleNameLayoutBottom
                        + oldPhoneLayoutBottomSell);
            } else {
                // Reached once the bottom is at or below OLD_PHONE_LAYOUT_BOTTOM; nothing further
                // is queued.
                activity.openNextActivity(true);
                SoftUseInfoUploadLogic.add(90038);
            }
            break;
        case 3:
            // The dot is only ever made visible here, never hidden.
            if (RedDotManager.getInstance().isShown()) {
                activity.topBar.setRedDotVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }
    }

}
