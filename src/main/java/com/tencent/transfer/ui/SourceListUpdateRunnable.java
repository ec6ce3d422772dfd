/*
 * Applies a newly loaded source list to the install screen. An empty list shows the zero-sources
 * layout and leaves the adapter's old data in place. A non-empty list hides that layout and gives
 * the list to the adapter. In both cases message 12 is posted and the empty view is updated.
 */
package com.tencent.transfer.ui;

import android.view.View;

import com.shouji.xziliaogiwtewtewtopt.R;

import java.util.List;

class SourceListUpdateRunnable implements Runnable
{
	final SourceListActivity parent;
	final List sources;

	SourceListUpdateRunnable(SourceListActivity sourcelistactivity, List list)
	{
		parent = sourcelistactivity;
		sources = list;
	}

	public void run()
	{
		if (sources.size() == 0)
		{
			parent.activity.findViewById(R.id.layout_source_zero).setVisibility(View.VISIBLE);
		}
		else
		{
			parent.activity.findViewById(R.id.layout_source_zero).setVisibility(View.GONE);
			parent.activity.softAdapter.setData(sources);
		}
		parent.activity.installHandler.sendEmptyMessage(12);
		parent.activity.updateEmptyView();
	}
}
