/*
 * Main-thread handler for the more screen. MoreDownloadCallback and MoreDownloadTask post numbered
 * messages here, and each case updates the activity's views or download fields. Case 0 shows an ad
 * bitmap. Case 1 switches the button to cancel and shows zero progress. Case 2 forwards a progress
 * value and 3 resets the download state. Cases 4 and 5 both reset after a network error, and 6
 * forwards a status code.
 */
package com.tencent.transfer.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.shouji.xziliaogiwtewtewtopt.R;

class MoreActivityHandler2 extends Handler
{
    final MoreActivity activity;
	
    MoreActivityHandler2(MoreActivity moreactivity)
    {
        super();
        activity = moreactivity;
    }

    @Override
	public void handleMessage(Message message)
    {
        
        switch (message.what)
        {
            case 0:
                // Any failure while scaling or showing the ad is swallowed, so the handler keeps
                // running. This covers a bad cast, a zero-width image dividing by zero, or a zero
                // target size.
                try { 
                    if (activity.imageAdsView != null && message.obj != null) {
                        Bitmap bitmap= (Bitmap)message.obj;
                    	if (bitmap != null) {
                    		int imagHeight = bitmap.getHeight();
                    		int imagWidth = bitmap.getWidth();
                    		int mineWidth = ((LinearLayout)activity.findViewById(R.id.morelayout)).getWidth();
                    		// Scale the ad image to the layout width, keeping its aspect ratio
                    		int mineHeight = mineWidth * imagHeight / imagWidth;
                    		// For example, a 400x200 image in a 1080-wide layout becomes 1080 by
                    		// 1080*200/400 = 540.
                    		activity.adBitmap = Bitmap.createScaledBitmap(bitmap, mineWidth, mineHeight,false);
                            activity.imageAdsView.setImageBitmap(activity.adBitmap);
                            activity.imageAdsView.setVisibility(View.VISIBLE);
                            // createScaledBitmap can return the source object itself when no
                            // scaling is needed, so the source is recycled only when a new bitmap
                            // was made.
                            if (activity.adBitmap != bitmap) {
                                bitmap.recycle();
                            }
                    	}
                    }
                } catch(Throwable e) {}
                break;

            case 1:
                activity.downloadButton.setText(R.string.more_recommend_cancel_download);
                activity.descriptionView.setText((new StringBuilder()).append(activity.getString(R.string.more_recommend_downloading)).append("0").append(activity.getString(R.string.more_recommend_download_progress)).toString());
                // Setting state 1 makes the next button click go to handleCancel.
                activity.downloadState = 1;
                break;
            
            case 2:
                activity.updateDownloadProgress((Long)message.obj);
                break;

            case 3:
            	activity.resetDownloadState();
                break;

            case 4:
            	activity.resetOnNetworkError();
                break;

            case 5:
            	activity.resetOnNetworkError();
               break;

            case 6:
            	activity.handleDownloadResult(message.arg1);
                break;

			default:
                break;
        }
    }
}
