/*
 * Shows the "my projects" screen: sets its title and closes the activity when the back arrow is
 * tapped.
 */
package com.cmcc.inspace.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.inspace.R;

public class MyProjectActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    //view
    private TextView textViewTitle;
    private ImageView imageViewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project);
        // initData only stores the activity as context before initView looks up the title views.
        initData();
        initView();
    }

    private void initView(){
        imageViewBack= (ImageView) findViewById(R.id.imageview_titleback);
        imageViewBack.setOnClickListener(this);
        textViewTitle= (TextView) findViewById(R.id.textview_titlename);
        textViewTitle.setText("我的项目");
    }
    private void initData(){
        context=this;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; clicks from any other view id are ignored.
        int id = v.getId();
        if(id == R.id.imageview_titleback){
            finish();
        }
    }
}
