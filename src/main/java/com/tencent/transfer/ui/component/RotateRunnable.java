package com.tencent.transfer.ui.component;

class RotateRunnable implements Runnable {

    final RotateImageView view;

    RotateRunnable(RotateImageView view) {
        this.view = view;
    }

    public void run() {
        // Adds targetRotation every tick and reschedules itself, so it runs until rotateTask is
        // removed from the handler, as the view does when it leaves its window.
        view.rotation += view.targetRotation;
        view.invalidate();
        view.handler.postDelayed(view.rotateTask, view.refreshTime);
    }
}
