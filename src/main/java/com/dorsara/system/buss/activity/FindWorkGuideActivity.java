/*
 * Shows a filter screen for finding work, where a chosen machine type and location lead to a
 * nearby-work list, and two other buttons open machine or cooperative submission forms with no
 * checks. The type and area come back from pickers through onActivityResult. gotoNearWork copies
 * the type and the application's coordinates into PlatformConstans.OBJECT_MAP for the next screen.
 * On destroy, the screen gives up the application's address view and stops the location client,
 * but only if that view is still its own.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.CommMachTypeSelectActivity;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

public class FindWorkGuideActivity extends JEREHBaseActivity {

    /**
     * Chosen machine type id. findBtn1 treats null or 0 as "nothing chosen".
     */
    private Integer mtid = 0;
    private String mtname;

    LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_work_filter);
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),
                2, "找活干");
        // A direct cast with no default, so a missing MTID entry leaves mtid null; findBtn1 checks
        // for null before comparing with 0.
        mtid = (Integer) PlatformConstans.OBJECT_MAP.get("MTID");
        mtname = (String) PlatformConstans.OBJECT_MAP.get("MTNAME");
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.machType),
                1, mtname);
        EditText machType = (EditText) findViewById(R.id.machType);

        // -- 百度地图
        ((CustomApplication) getApplication()).addrTextView = (TextView) findViewById(R.id.locAddr);
        // Starts the shared client, or asks an already running one for a new fix. onDestroy later
        // stops it.
        mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        } else {
            mLocationClient.requestLocation();
        }

        // The machType field and spinnerPic both open the type picker, whose answer comes back as
        // result 10002.
        machType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindWorkGuideActivity.this,
                        CommMachTypeSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        LinearLayout spinnerPic = (LinearLayout) findViewById(R.id.spinnerPic);
        spinnerPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindWorkGuideActivity.this,
                        CommMachTypeSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        TextView cloc = (TextView) findViewById(R.id.changeLocView);
        // Opens the area picker (result 10003). A manual pick fills locAddr, which satisfies
        // findBtn1's location check.
        cloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindWorkGuideActivity.this,
                        CommAreaSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        TextView findBtn1 = (TextView) findViewById(R.id.findBtn1);
        findBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a chosen type and a non-empty locAddr before searching. Otherwise a toast
                // shows and nothing else happens.
                if(mtid != null && mtid != 0) {
                    TextView locAddr = (TextView)findViewById(R.id.locAddr);
                    if(JEREHCommonStrTools.getFormatStr(locAddr.getText()).equals("")) {
                        commonToast("请等待定位或手选区域");
                    } else {
                        gotoNearWork();
                    }
                }else {
                    commonToast("请选择设备类型");
                }
            }
        });
        
        // findBtn2 and findBtn3 go straight to their submission forms and need neither a type nor
        // a location.
        TextView findBtn2 = (TextView) findViewById(R.id.findBtn2);
        findBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMachineSub();
            }
        });

        TextView findBtn3 = (TextView) findViewById(R.id.findBtn3);
        findBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCoopSub();
            }
        });
    }

    /**
     * Only results 10002 (type) and 10003 (area) are handled. This screen has no brand step, and
     * any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == 10002) {
            Bundle bundleData = intent.getExtras();
            mtname = bundleData.getString("mtname");
            // Bundle.getInt gives 0 if "mtid" is missing, which findBtn1 then rejects as no type
            // chosen.
            mtid = bundleData.getInt("mtid");
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.machType),
                    1, mtname);
        } else if (resultCode == 10003) {
            String areaName = intent.getExtras().getString("areaName");
            PlatformConstans.OBJECT_MAP.put("SEARCHADDR", areaName);
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.locAddr),
                    2, areaName);
        }
    }

    /**
     * NearWorkInfoActivity gets no extras, so the type and the current application coordinates are
     * put in the shared map before the transition.
     */
    public void gotoNearWork() {
        PlatformConstans.OBJECT_MAP.put("MTNAME", mtname);
        PlatformConstans.OBJECT_MAP.put("MTID", mtid);
        PlatformConstans.OBJECT_MAP.put("SEARCHLAT", 
                ((CustomApplication) getApplication()).getLatitude());
        PlatformConstans.OBJECT_MAP.put("SEARCHLNG", 
                ((CustomApplication) getApplication()).getLontitude());
        ActivityAnimationUtils.commonTransition(this, NearWorkInfoActivity.class, 
                4, 0, 0, 0);
    }
    public void gotoMachineSub() {
        ActivityAnimationUtils.commonTransition(this, MachineSubmitActivity.class, 
                4, 0, 0, 0);
    }
    public void gotoCoopSub() {
        ActivityAnimationUtils.commonTransition(this, CooperativeSubmitActivity.class, 
                4, 0, 0, 0);
    }

    @Override
    protected void onDestroy() {
        CustomApplication app = (CustomApplication) getApplication();
        // Only clears the shared view and stops the client if the application still points at this
        // screen's locAddr. If another screen has claimed the view since, its view and its
        // location updates are left alone.
        if (app.addrTextView == findViewById(R.id.locAddr)) {
            app.addrTextView = null;
            if (mLocationClient != null && mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
        super.onDestroy();
    }

    /**
     * Override of the base activity hook; it moves to SystemMainActivity.
     */
    @Override
    public void jumpToActivity() {
        ActivityAnimationUtils.commonTransition(FindWorkGuideActivity.this,
                SystemMainActivity.class, 4, 1, 1, 1);
    }
}
