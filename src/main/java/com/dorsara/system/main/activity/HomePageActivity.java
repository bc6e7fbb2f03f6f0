/*
 * Home screen with a network image banner. onCreate sets up the page controller at the configured
 * tab index and wires the banner so each position change shows the matching title. getAboutUs then
 * fetches a news list on a worker thread and posts a callback to the Handler's thread, which
 * builds the banner URLs and titles from the items and shows it. jumpToActivity quits via
 * toQuitSystem(0).
 */
package com.dorsara.system.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.ImageIndicatorView;
import com.dorsara.platform.ui.NetworkImageIndicatorView;
import com.dorsara.system.main.datacontrol.ProcessControlService;
import com.dorsara.system.model.PhoneNewsInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：首页
 * 
 *
 */
public class HomePageActivity extends JEREHBaseActivity  {
	/**
	 * Copied from PlatformConstans.CommParams.TabNum and handed to the page controller.
	 */
	public int currentIndex;

	private NetworkImageIndicatorView imageIndicatorView;/*主页广告条*/
	public HomePageView pageViewControler;
	List<PhoneNewsInfo> list ;
	/**
	 * Titles are added in the same order as the banner URLs, so a banner position indexes into
	 * this list; each getAboutUs run appends to it.
	 */
	List<String> titleList = new ArrayList<String>();
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_home_page);
		
		currentIndex = PlatformConstans.CommParams.TabNum;
		this.pageViewControler = new HomePageView(this);
		this.pageViewControler.setPagerIndex(currentIndex);
		
		this.imageIndicatorView = (NetworkImageIndicatorView) findViewById(R.id.network_indicate_view);
		this.imageIndicatorView
		.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
			@Override
			public void onPosition(int position, int total) {
				// Uses the banner position as an index into titleList to show the current item's
				// title.
				UIControlUtils.UITextControlsUtils.setUIText(imageIndicatorView.findViewById(R.id.titleView), 2, titleList.get(position));
			}
		});
		this.imageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
			@Override
			public void OnItemClick(View view, int position) {
			}
		});
		this.getAboutUs(this);
	}

	public void getAboutUs(Context mContext){
		   // Created on the calling thread, onCreate's thread here, so the posted callback later
		   // runs on that thread, where the banner views can be updated.
		   final Handler handler = new Handler(); 
		   final Runnable callBack = new Runnable(){
			   @Override
				public void run() {
				   try{
					   List<String> urlList = new ArrayList<String>();
					   // A null or empty news list gives an empty URL list, so the banner is set
					   // up with no images.
					   if(list!=null&&!list.isEmpty()){
						   for(PhoneNewsInfo news:list){
							   // Each image URL is the root URL, then "upload/", then the item's
							   // download path.
							   urlList.add(PlatformConstans.rootUrl+"upload/"+news.getDownloadPath());
							   titleList.add(news.getTitle());
						   }
					   }
					   imageIndicatorView.setupLayoutByImageUrl(urlList);
			    	   imageIndicatorView.show();
				   }catch(Exception e){
					   // Any failure while building the banner is dropped and the banner stays as
					   // it was.
					   e.getStackTrace();
				   }
			   }
		   };
		   Thread t = new Thread(){
			 @Override
			 public void run(){
				 // The network call runs on this worker thread; the result is stored in list and
				 // the UI work is handed back through the handler.
				 list = ProcessControlService.getNewsList(HomePageActivity.this, 1, 10);
		    	 handler.post(callBack);
		     }
		   };
		   t.start();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorsara.platform.activity.JEREHBaseActivity#jumpToActivity()
	 */
	@Override
	public void jumpToActivity() {
		// The back action quits the application from the home screen.
		super.toQuitSystem(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
