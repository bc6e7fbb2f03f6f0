/*
 * Shows a filter screen for offering repair help, where a chosen machine type leads to
 * NearFaultMachineActivity in three ways: a list, a brand-filtered list, or a map. Only the list
 * path also needs a location. The type comes back from a picker as result 10002, an area as 10003
 * and a brand as 10004. The selection is passed on through PlatformConstans.OBJECT_MAP, together
 * with the application's coordinates, just before each transition. The infoLay row opens a station
 * submission form without any checks.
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
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

public class HelpRepairGuideActivity extends JEREHBaseActivity {

    /**
     * Chosen machine type id. Every find button treats null or 0 as "nothing chosen".
     */
    private Integer mtid = 0;
    private String mtname;

    LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_repair_car_filter);
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),
                2, "帮维修");
        // A direct cast with no default, so a missing MTID entry leaves mtid null. Each find
        // button checks for null before comparing with 0.
        mtid = (Integer) PlatformConstans.OBJECT_MAP.get("MTID");
        mtname = (String) PlatformConstans.OBJECT_MAP.get("MTNAME");
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.machType),
                1, mtname);
        EditText machType = (EditText) findViewById(R.id.machType);

        // -- 百度地图
        ((CustomApplication) getApplication()).addrTextView = (TextView) findViewById(R.id.locAddr);
        // Starts the shared client, or asks an already running one for a new fix, so locAddr can
        // be filled.
        mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        } else {
            mLocationClient.requestLocation();
        }

        // The machType field and spinnerPic open the same type picker, whose answer comes back as
        // result 10002.
        machType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpRepairGuideActivity.this,
                        CommMachTypeSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        LinearLayout spinnerPic = (LinearLayout) findViewById(R.id.spinnerPic);
        spinnerPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpRepairGuideActivity.this,
                        CommMachTypeSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        TextView cloc = (TextView) findViewById(R.id.changeLocView);
        // Opens the area picker (result 10003). A manual pick fills locAddr and satisfies
        // findBtn1's location check.
        cloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpRepairGuideActivity.this,
                        CommAreaSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        // Opens MaintStationSubmitActivity directly, without the type or location checks.
        LinearLayout infoLay = (LinearLayout) findViewById(R.id.infoLay);
        infoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMaintSub();
            }
        });

        TextView findBtn1 = (TextView) findViewById(R.id.findBtn1);
        findBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findBtn1 is the only button here that also requires a non-empty locAddr before
                // navigating.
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
        
        TextView findBtn2 = (TextView) findViewById(R.id.findBtn2);
        findBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only the machine type and does not look at locAddr. It then opens the
                // brand picker, and navigation happens in onActivityResult under result 10004.
                if(mtid != null && mtid != 0) {
                    Intent intent = new Intent(HelpRepairGuideActivity.this,
                            CommBrandSelectActivity.class);
                    startActivityForResult(intent, 0);
                }else {
                    commonToast("请选择设备类型");
                }
            }
        });

        TextView findBtn3 = (TextView) findViewById(R.id.findBtn3);
        findBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires only a chosen type, so the map can open before any location text is
                // shown.
                if(mtid != null && mtid != 0) {
                    gotoNearFaultMachineMap();
                }else {
                    commonToast("请选择设备类型");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode is always 0, so only resultCode selects the branch. A cancelled picker
        // returns RESULT_CANCELED and changes nothing.
        if (resultCode == 10002) {
            Bundle bundleData = intent.getExtras();
            mtname = bundleData.getString("mtname");
            // Bundle.getInt returns 0 for a missing "mtid", which the buttons then reject as no
            // type chosen.
            mtid = bundleData.getInt("mtid");
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.machType),
                    1, mtname);
        } else if (resultCode == 10003) {
            String areaName = intent.getExtras().getString("areaName");
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.locAddr),
                    2, areaName);
            // Storing SEARCHADDR right away means a later navigation passes the manually picked
            // area on, while the coordinates still come from the application.
            PlatformConstans.OBJECT_MAP.put("SEARCHADDR", areaName);
        } else if(resultCode == 10004) {
            // Makes the same writes as gotoNearMaintStation and adds BRANDID, then opens
            // NearFaultMachineActivity with the brand filter in the shared map.
            int brandid = intent.getExtras().getInt("brandId");
            PlatformConstans.OBJECT_MAP.put("MTNAME", mtname);
            PlatformConstans.OBJECT_MAP.put("MTID", mtid);
            PlatformConstans.OBJECT_MAP.put("SEARCHLAT", 
                    ((CustomApplication) getApplication()).getLatitude());
            PlatformConstans.OBJECT_MAP.put("SEARCHLNG", 
                    ((CustomApplication) getApplication()).getLontitude());
            PlatformConstans.OBJECT_MAP.put("BRANDID", brandid);
            ActivityAnimationUtils.commonTransition(this, NearFaultMachineActivity.class, 
                    4, 0, 0, 0);
        }
    }

    /**
     * Opens NearFaultMachineActivity, the same target as the other two paths. It stores type and
     * coordinates in the shared map because the target gets no extras, and the order of the puts
     * does not matter.
     */
    public void gotoNearMaintStation() {
        PlatformConstans.OBJECT_MAP.put("MTID", mtid);
        PlatformConstans.OBJECT_MAP.put("MTNAME", mtname);
        PlatformConstans.OBJECT_MAP.put("SEARCHLAT", 
                ((CustomApplication) getApplication()).getLatitude());
        PlatformConstans.OBJECT_MAP.put("SEARCHLNG", 
                ((CustomApplication) getApplication()).getLontitude());
        ActivityAnimationUtils.commonTransition(this, NearFaultMachineActivity.class, 
                4, 0, 0, 0);
    }
    
    /**
     * Same writes and target as gotoNearMaintStation. Only the fourth commonTransition argument
     * differs, 1 instead of 0.
     */
    public void gotoNearFaultMachineMap() {
        PlatformConstans.OBJECT_MAP.put("MTNAME", mtname);
        PlatformConstans.OBJECT_MAP.put("MTID", mtid);
        PlatformConstans.OBJECT_MAP.put("SEARCHLAT", 
        		((CustomApplication) getApplication()).getLatitude());
        PlatformConstans.OBJECT_MAP.put("SEARCHLNG", 
        		((CustomApplication) getApplication()).getLontitude());
        ActivityAnimationUtils.commonTransition(this, NearFaultMachineActivity.class, 
        		4, 0, 1, 0);
    }

    public void gotoMaintSub() {
        ActivityAnimationUtils.commonTransition(this, MaintStationSubmitActivity.class, 
                4, 0, 0, 0);
    }

    /**
     * Override of the base activity hook; it moves to SystemMainActivity.
     */
    @Override
    public void jumpToActivity() {
        ActivityAnimationUtils.commonTransition(
                HelpRepairGuideActivity.this, SystemMainActivity.class,
                4, 1, 1, 1);
    }
}
