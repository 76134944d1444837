/*
 * Shows the feedback screen. onCreate inflates the layout, then initView titles it 意见反馈 and finds
 * the back arrow, and initClick makes that arrow close the activity. initView must run before
 * initClick, because the listener is set on the view that initView looks up.
 */
package com.cmcc.inspace.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class SuggentionBackActiviy extends BaseActivity
{
    private TextView textViewTitleName;
    private ImageView imageViewTitleBack;
    private Button  btSubmit;
    private EditText etName;     //姓名
    private EditText etPhoneNumber;   //电话
    private EditText etContent;  //内容

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_back);
        initView();
        initClick();
    }

    private void initView()
    {
        textViewTitleName = (TextView) findViewById(R.id.textview_titlename);
        textViewTitleName.setText("意见反馈");
        
        imageViewTitleBack = (ImageView) findViewById(R.id.imageview_titleback);
    }

    /**
     * Only the title-bar back arrow gets a handler here.
     */
    private void initClick()
    {
        imageViewTitleBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
       
    }

}
