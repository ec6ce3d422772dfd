/*
 * Wraps the activity's loadData call in a Runnable so it can be passed to a thread or handler and
 * run later.
 */
package com.tencent.transfer.ui;

class TBaseActivityTask implements Runnable {
    final TBaseActivity activity;
            
        TBaseActivityTask(TBaseActivity act) {
      this.activity = act;
    }
    
    /* (non-Javadoc)
           * @see java.lang.Runnable#run()
           */
        @Override
        public void run() {
            this.activity.loadData();
        }
    }
