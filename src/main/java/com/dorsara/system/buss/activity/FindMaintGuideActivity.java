/*
 * Shows a filter screen for finding maintenance, where the user picks a machine type and a
 * location and then opens a nearby-station list, a brand picker, a map view or a repair submission
 * form. Each picker starts with request code 0, and onActivityResult tells the answers apart by
 * result code alone. The chosen type is held in mtid and mtname until a navigation method copies
 * it into PlatformConstans.OBJECT_MAP, together with the application's coordinates, for the next
 * screen to read. The locAddr text also serves as the check that a location is known.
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
import com.dorsara.platform.activity.CommBrandSelectActivity;
import com.dorsara.platform.activity.CommMachTypeSelectActivity;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

public class FindMaintGuideActivity extends JEREHBaseActivity {

    /**
     * Chosen machine type id. The find buttons treat null or 0 as "nothing chosen" and show a
     * toast instead of navigating.
     */
    private Integer mtid = 0;
    private String mtname;

    LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_maint_station_filter);
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),
                2, "找维修");
        // Prefills the type from the shared map, so a type stored by an earlier navigation shows
        // up again. The values go through the format helpers instead of the plain casts the
        // sibling guide screens use.
        mtid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("MTID"));
        mtname = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("MTNAME"));
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.machType),
                1, mtname);
        // Clicking this field opens a picker instead of taking typed input; the type only changes
        // through result 10002.
        EditText machType = (EditText) findViewById(R.id.machType);

        // -- 百度地图
        ((CustomApplication) getApplication()).addrTextView = (TextView) findViewById(R.id.locAddr);
        // If the shared client is not running yet it is started; if it is already running it is
        // asked for a new fix, so the address is refreshed each time this screen opens.
        mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        } else {
            mLocationClient.requestLocation();
        }

        // This view and spinnerPic both launch the same type picker, whose answer comes back as
        // result 10002.
        machType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindMaintGuideActivity.this,
                        CommMachTypeSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        LinearLayout spinnerPic = (LinearLayout) findViewById(R.id.spinnerPic);
        spinnerPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindMaintGuideActivity.this,
                        CommMachTypeSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        // Launches the area picker, whose answer comes back as result 10003 and fills locAddr by
        // hand.
        TextView cloc = (TextView) findViewById(R.id.changeLocView);
        cloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindMaintGuideActivity.this,
                        CommAreaSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        // Opens the repair submission form directly, without the type or location checks the find
        // buttons use.
        LinearLayout infoLay = (LinearLayout) findViewById(R.id.infoLay);
        infoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoServiceCall();
            }
        });

        TextView findBtn1 = (TextView) findViewById(R.id.findBtn1);
        findBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard shared by findBtn1 to findBtn3. First a type must be chosen. Then locAddr
                // must be non-empty, which a manual area pick also ensures. For example, with mtid
                // 5 and an empty locAddr, the user gets the wait-or-pick-area toast.
                if(mtid != null && mtid != 0) {
                    TextView locAddr = (TextView)findViewById(R.id.locAddr);
                    if(JEREHCommonStrTools.getFormatStr(locAddr.getText()).equals("")) {
                        commonToast("请等待定位或手选区域");
                    } else {
                        gotoNearMaintStation();
                    }
                }else {
                    commonToast("请选择设备类型");
                }
            }
        });
        
        // Passes the same checks, then only opens the brand picker. The real navigation happens
        // later in onActivityResult under result 10004.
        TextView findBtn2 = (TextView) findViewById(R.id.findBtn2);
        findBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mtid != null && mtid != 0) {
                    TextView locAddr = (TextView)findViewById(R.id.locAddr);
                    if(JEREHCommonStrTools.getFormatStr(locAddr.getText()).equals("")) {
                        commonToast("请等待定位或手选区域");
                    }else {
                        Intent intent = new Intent(FindMaintGuideActivity.this,
                                CommBrandSelectActivity.class);
                        startActivityForResult(intent, 0);
                    }
                }else {
                    commonToast("请选择设备类型");
                }
            }
        });

        TextView findBtn3 = (TextView) findViewById(R.id.findBtn3);
        findBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mtid != null && mtid != 0) {
                    TextView locAddr = (TextView)findViewById(R.id.locAddr);
                    if(JEREHCommonStrTools.getFormatStr(locAddr.getText()).equals("")) {
                        commonToast("请等待定位或手选区域");
                    }else {
                        gotoNearMaintStationMap();
                    }
                }else {
                    commonToast("请选择设备类型");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode is always 0 here, so only resultCode selects the branch. Any other code,
        // such as RESULT_CANCELED when a picker is backed out of, leaves all state unchanged.
        if (resultCode == 10002) {
            Bundle bundleData = intent.getExtras();
            mtname = bundleData.getString("mtname");
            // Bundle.getInt returns 0 when "mtid" is absent, and the find buttons then treat that
            // as no type chosen.
            mtid = bundleData.getInt("mtid");
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.machType),
                    1, mtname);
        } else if (resultCode == 10003) {
            String areaName = intent.getExtras().getString("areaName");
            // The area name is written to the shared map at once, while the type is written only
            // when navigating. Picking an area does not change the application's latitude and
            // longitude.
            PlatformConstans.OBJECT_MAP.put("SEARCHADDR", areaName);
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.locAddr),
                    2, areaName);
        } else if(resultCode == 10004) {
            // Makes the same map writes as gotoNearMaintStation and adds BRANDID, so the brand
            // filter reaches NearMaintStationActivity.
            int brandid = intent.getExtras().getInt("brandId");
            PlatformConstans.OBJECT_MAP.put("MTNAME", mtname);
            PlatformConstans.OBJECT_MAP.put("MTID", mtid);
            PlatformConstans.OBJECT_MAP.put("SEARCHLAT", 
                    ((CustomApplication) getApplication()).getLatitude());
            PlatformConstans.OBJECT_MAP.put("SEARCHLNG", 
                    ((CustomApplication) getApplication()).getLontitude());
            PlatformConstans.OBJECT_MAP.put("BRANDID", brandid);
            ActivityAnimationUtils.commonTransition(this, NearMaintStationActivity.class, 
                    4, 0, 0, 0);
        }
    }

    /**
     * The target screen gets no intent extras, so everything it needs goes into the shared map
     * before the transition. The coordinates are whatever the application holds at this moment.
     */
    public void gotoNearMaintStation() {
        PlatformConstans.OBJECT_MAP.put("MTNAME", mtname);
        PlatformConstans.OBJECT_MAP.put("MTID", mtid);
        PlatformConstans.OBJECT_MAP.put("SEARCHLAT", 
                ((CustomApplication) getApplication()).getLatitude());
        PlatformConstans.OBJECT_MAP.put("SEARCHLNG", 
                ((CustomApplication) getApplication()).getLontitude());
        ActivityAnimationUtils.commonTransition(this, NearMaintStationActivity.class, 
                4, 0, 0, 0);
    }
    
    /**
     * Same writes and target as gotoNearMaintStation. Only the fourth commonTransition argument
     * differs, 1 instead of 0.
     */
    public void gotoNearMaintStationMap() {
        PlatformConstans.OBJECT_MAP.put("MTNAME", mtname);
        PlatformConstans.OBJECT_MAP.put("MTID", mtid);
        PlatformConstans.OBJECT_MAP.put("SEARCHLAT", 
        		((CustomApplication) getApplication()).getLatitude());
        PlatformConstans.OBJECT_MAP.put("SEARCHLNG", 
        		((CustomApplication) getApplication()).getLontitude());
        ActivityAnimationUtils.commonTransition(this, NearMaintStationActivity.class, 
        		4, 0, 1, 0);
    }

    public void gotoServiceCall() {
        ActivityAnimationUtils.commonTransition(this, MachRepairSubmitActivity.class, 
                4, 0, 0, 0);
    }

    /**
     * Override of the base activity hook; it moves to SystemMainActivity.
     */
    @Override
    public void jumpToActivity() {
        ActivityAnimationUtils.commonTransition(FindMaintGuideActivity.this,
                SystemMainActivity.class, 4, 1, 1, 1);
    }
}
