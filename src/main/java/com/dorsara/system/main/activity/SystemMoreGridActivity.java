/*
 * Grid screen titled "我的" that shows seven labelled icons built from parallel image and title
 * arrays; every tap only shows a toast with the item's number. execOpenWindowListener opens the
 * guide screen for index 1.
 */
package com.dorsara.system.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.system.login.activity.GuideViewActivity;
import com.dorsara.system.main.adapter.GridViewMoreAdapter;
import com.elvinix.mobile.R;

public class SystemMoreGridActivity extends JEREHBaseActivity {
  
    /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.more_view_layout);
          //顶部按钮设置
 		 UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,  "我的");
 		 findViewById(R.id.returnBtn).setVisibility(View.INVISIBLE);
 		 findViewById(R.id.topRightBtn2).setVisibility(View.INVISIBLE);
          //获取gridview组件
          GridView gridview = (GridView) findViewById(R.id.ico_grid);
          
          //图片资源
          Integer[] mImageIds = new Integer[]{
        		  R.drawable.icon_function_tab_upload,
        		  R.drawable.icon_function_tab_upload,
        		  R.drawable.icon_function_tab_upload,
        		  R.drawable.icon_function_tab_upload,
        		  R.drawable.icon_function_tab_upload,
        		  R.drawable.icon_function_tab_upload,
        		  R.drawable.icon_function_tab_upload
          };
          //图片名称
          String[] mTitles = new String[]{
        		  "销售成功","销售失败","系统设置","绩效简报","工作日志","资料上传","市场动态"
          };
          //创建adapter
          GridViewMoreAdapter adapter = new GridViewMoreAdapter(this,mImageIds,mTitles);
          //设置gridview的adapter
          gridview.setAdapter(adapter);
          //设置点击事件
          gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			// Positions are zero-based, so the toast adds 1: tapping the first item (position
    			// 0) shows "你选择了1 号图片". The switch has only a default branch, so every position
    			// behaves the same.
    			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    				switch(position){
    				default:
    					Toast.makeText(SystemMoreGridActivity.this,
    							"你选择了" + (position + 1) + " 号图片",Toast.LENGTH_SHORT).show();
    					break;
    				}
    			}
    		});
          
       
    }
	
	@Override
	public void execOpenWindowListener(Integer index) {
	// A null index fails when the switch unboxes it, and the catch absorbs that as well as any
	// exception from the transition, so the call then does nothing. Only index 1 has an action.
	try{
			switch (index) {
			case 1: 
				ActivityAnimationUtils.commonTransition(this, GuideViewActivity.class, 4, 0, 0, 0);
				break;   
			}
		} catch (Exception e) {
		}
	} 
    
    /**
     * Shows the tapped position number as a toast through the base class's commonToast.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener  = new AdapterView.OnItemClickListener() { 
 			@Override
 			public void onItemClick(AdapterView<?> parent, View view,
 					int position, long id) {   
 				commonToast(position + "");
 			}

			
    };
      
}
