/*
 * Handles a tap on one data category tile on the pack screen. Software always opens its list.
 * Photo, video and music open their lists when item selection is supported, and otherwise have
 * their data reset to zero before toggling. Every toggle flips the tile's check state and adjusts
 * selectedCount. It also adds or removes the tile's data object in selectedList, enables the
 * confirm button only while something is selected, and recomputes totals and time text.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.apps.data.DataCount;
import com.tencent.transfer.ui.component.DataComponent;
import com.tencent.wscl.common.util.PackageType;

class PackItemClickListener implements android.view.View.OnClickListener
{
    final PackActivity activity;

    PackItemClickListener(PackActivity packactivity)
    {
        activity = packactivity;
    }

    @Override
    public void onClick(View view)
    {
        // The clicked view must be a DataComponent; any other view makes this cast throw.
        DataComponent dataComponent = (DataComponent)view;
        switch(dataComponent.getShiftDataObject().getDataType()) {
        case TRANSFER_PHOTO:
        	if(PackageType.supportsItemSelection())
            {
                activity.openPhotoList();
                return;
            }
        	
            // Without item selection, the category's count and size are set to 0, and it is then
            // toggled like the other categories.
            DataCount datacount2 = new DataCount();
            datacount2.count = 0;
            datacount2.size = 0L;
            dataComponent.getShiftDataObject().setData(datacount2);
            break;
        case TRANSFER_VIDEO:
        	if(PackageType.supportsItemSelection())
            {
                activity.openVideoList();
                return;
            }
        	
            DataCount datacount1 = new DataCount();
            datacount1.count = 0;
            datacount1.size = 0L;
            dataComponent.getShiftDataObject().setData(datacount1);
            break;
        case TRANSFER_MUSIC:	
        	if(PackageType.supportsItemSelection())
            {
                activity.openMusicList();
                return;
            }
        	
            DataCount datacount = new DataCount();
            datacount.count = 0;
            datacount.size = 0L;
            dataComponent.getShiftDataObject().setData(datacount);
            break;
        case TRANSFER_SOFTWARE:
        	activity.openSoftList();
            return;
        default:
        	break;
        };
        
        // selectedCount moves with the check state; for example, checking two tiles and then
        // unchecking one leaves 1.
        if(dataComponent.isChecked()){
            activity.selectedCount--;
            dataComponent.setIsCheck(false);
        } else
        {
            activity.selectedCount++;
            dataComponent.setIsCheck(true);
        }
        
        // selectedList membership is toggled separately from the check state, by checking whether
        // it already contains the data object.
        if(activity.selectedList.contains(dataComponent.getShiftDataObject()))
        {
            activity.selectedList.remove(dataComponent.getShiftDataObject());
        } else
        {
            activity.selectedList.add(dataComponent.getShiftDataObject());
        }
        
        // The confirm button is green only while the count is above zero, and disabled at zero.
        if(activity.selectedCount > 0){
            activity.confirmButton.setGreenButton(activity.getString(R.string.pack_confirm));
        } else{
            activity.confirmButton.setDisableButton(activity.getString(R.string.pack_confirm));
        }
        
        activity.recalculateTotals();
        activity.refreshTimeText();
    }
}
