/*
 * Shows a failed-import notice for one data type, chosen by the intent's "type" extra. initData
 * maps the extra to an index from 0 to 4, and initView uses that index to set the title and the
 * error sentence, so initData must run first. A link styled as underlined text below the notice
 * opens help through ReceiveErrorHelpClickListener.
 */
package com.tencent.transfer.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.component.TopBar;

/**
 * 接收端数据导入失败时的权限提示页面.<br/>
 */
public class ReceiveErrorWithPermissionActivity extends TBaseTopbarActivity
{
    private TextView permissionErrorText;
    private TextView permissionGuideText;
    private String type=null;
    /**
     * Defaults to 0, so without extras the page describes contacts.
     */
    private int typeIndex=0;
    private RelativeLayout errorLayout;
    private LinearLayout errorDescriptionLayout;
    private TopBar topBar;

    @Override
    protected void initData()
    {
        
       // Expects a "type" string whenever extras are present, because it is compared with no null
       // check.
       final Bundle extras=getIntent().getExtras();
       if(extras!=null)
       {
           type = extras.getString("type");
           // The mapping is contact to 0, sms to 1, calllog to 2 and bookmark to 3. Any other
           // value maps to 4, so "x" is shown as cal.
           if(type.equals("contact"))
           {
               typeIndex=0;
           }
           else if(type.equals("sms"))
           {
               typeIndex=1;
           }
           else if(type.equals("calllog"))
           {
               typeIndex=2;
           }
           else if(type.equals("bookmark"))
           {
               typeIndex=3;
           }
           else{
               typeIndex=4;
           }
       }
    }
    
    @Override
    protected void initView()
    {
       setContentView(R.layout.activity_receive_permission_error);
       // The TopBar is kept so its title_text view can be reached. initTopbar first sets the
       // callLog title, and the switch below overwrites it.
       topBar=(TopBar)findViewById(R.id.receive_error_top_bar);
       initTopbar(R.id.receive_error_top_bar, R.string.callLog);
       permissionErrorText=(TextView)findViewById(R.id.permission_error);
       errorLayout = (RelativeLayout) findViewById(R.id.receive_error_layout);
       // Both layouts get the pack_backgroud color.
       errorLayout.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
       errorDescriptionLayout = (LinearLayout)findViewById(R.id.receive_error_description_layout);
       errorDescriptionLayout.setBackgroundColor(getResources().getColor(R.color.pack_backgroud));
       switch (typeIndex) {
       case 0:
           ((TextView)topBar.findViewById(R.id.title_text)).setText(R.string.contact);
           // The sentence is the before-text, then the type's name, then the after-text; the other
           // cases build it the same way.
           permissionErrorText.setText(getString(R.string.shiftfinish_import_error_before)
           +getString(R.string.contact)
           +getString(R.string.shiftfinish_import_error_after));
        break;
       case 1:
           ((TextView)topBar.findViewById(R.id.title_text)).setText(R.string.sms);
           permissionErrorText.setText(getString(R.string.shiftfinish_import_error_before)
                   +getString(R.string.sms)
                   +getString(R.string.shiftfinish_import_error_after));
            break;
       case 2:
           ((TextView)topBar.findViewById(R.id.title_text)).setText(R.string.callLog);
           permissionErrorText.setText(getString(R.string.shiftfinish_import_error_before)
                   +getString(R.string.callLog)
                   +getString(R.string.shiftfinish_import_error_after));
            break;
        case 3:
            ((TextView)topBar.findViewById(R.id.title_text)).setText(R.string.bookmark);
            permissionErrorText.setText(getString(R.string.shiftfinish_import_error_before)
                   +getString(R.string.bookmark)
                   +getString(R.string.shiftfinish_import_error_after));
             break;
        case 4:
            ((TextView)topBar.findViewById(R.id.title_text)).setText(R.string.cal);
            permissionErrorText.setText(getString(R.string.shiftfinish_import_error_before)
                   +getString(R.string.cal)
                   +getString(R.string.shiftfinish_import_error_after));
             break;
        // initData only assigns 0 to 4, so every case above covers one of its values.
        default:
            break;
       }
       permissionGuideText=(TextView)findViewById(R.id.permission_guide);
       // Made clickable and focusable so the underlined guide text acts as a link.
       permissionGuideText.setClickable(true);
       permissionGuideText.setFocusable(true);
       permissionGuideText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
       permissionGuideText.setOnClickListener(new ReceiveErrorHelpClickListener(this));
    }

    @Override
    protected void loadData()
    {
        
    }
}
