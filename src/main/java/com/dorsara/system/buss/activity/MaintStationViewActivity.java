/*
 * Shows one maintenance station's details, taken from the "MAINT_STATION" entry of
 * PlatformConstans.OBJECT_MAP, with two tabbed lists of machine types and brands that a background
 * thread fills. onCreate first creates the lists and adapters. Then initFormObject fills the
 * header fields and starts getDetailList, whose results reach the UI through a Handler post that
 * also wires the call action and the collect button. The collect button flips between two states
 * through submitCollection, which calls the server off the UI thread and redraws the button with
 * initCollBtn. The navigate button hands the user's stored location and the station's coordinates
 * to the Baidu navigation SDK.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.system.buss.adapter.MachineTypeDetailListAdapter;
import com.dorsara.system.buss.adapter.MaintBrandDetailListAdapter;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.PhoneCommVipCollection;
import com.dorsara.system.buss.entity.PhoneMaintStation;
import com.dorsara.system.helper.activity.BNavigatorActivity;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.model.CommBrand;
import com.dorsara.system.model.CommMachineTypeInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class MaintStationViewActivity extends JEREHBaseFormActivity {

    /**
     * Passed to the scroll tab view in onCreate while still empty; nothing in this class adds
     * pages to it.
     */
    private List<View> views = new ArrayList<View>();

    /**
     * Tab strip built in onCreate; its label order fixes the index that stvCallBack receives, 0
     * for machine types and 1 for brands.
     */
    private JEREHBaseViewWithScrollTab stpv;

    /**
     * Set only in initFormObject from OBJECT_MAP and stays null if that entry is absent; the
     * navigate button, the call action and both collection requests read it.
     */
    private PhoneMaintStation maintStation;

    /**
     * 设备类型列表适配器
     */
    MachineTypeDetailListAdapter adapter;

    /**
     * 品牌详细列表适配器(已供服务的品牌)
     */
    MaintBrandDetailListAdapter badapter;

    ListView listView, listView2;

    /**
     * Machine types shown in listView; rows are appended only inside the runnable that
     * getDetailList posts.
     */
    List<CommMachineTypeInfo> tlist;

    /**
     * Brands shown in listView2, filled the same way as tlist.
     */
    List<CommBrand> blist;

    /**
     * Collection records for this station, written by the loader thread; when non-empty,
     * getDetailList draws the button with initCollBtn(1).
     */
    List<PhoneCommVipCollection> vclist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initNavi();
        setContentView(R.layout.maint_station_view);
        // This order matters. initLayoutData creates tlist, blist and their adapters, and
        // initFormObject then starts the load, whose rows are added to those lists on the UI
        // thread once it finishes.
        initLayoutData();
        initFormObject();
        // Labels are 设备类型 (machine types) and 维修品牌 (repair brands), in that order.
        stpv = new JEREHBaseViewWithScrollTab(this, new String[] { "设备类型", "维修品牌" }, views);
        LinearLayout stpLay = (LinearLayout) findViewById(R.id.contentView);
        stpLay.addView(stpv.getView());
        // Selecting tab 0 agrees with initLayoutData, which already shows listView and hides
        // listView2.
        stpv.setSelected(0);

        Button navi = (Button) findViewById(R.id.naviBtn);
        navi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is read at click time, so the button uses whatever station
                // initFormObject stored.
                launchNavigator(maintStation);
            }
        });
    }

    /**
     * 点击类型时触发此方法
     * 
     * @param index
     */
    public void stvCallBack(Integer index) {
        listView = (ListView) findViewById(R.id.list);
        listView2 = (ListView) findViewById(R.id.list2);
        // Index 0, the first tab, shows the machine-type list, and any other index shows the brand
        // list, so exactly one of the two is visible.
        if (index == 0) {
            listView2.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView2.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayoutData() {

        // Any exception in this block is caught and ignored, so a failure part way through leaves
        // the later steps undone without ending the activity.
        try {
            UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.top_title), true);
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),
                    2, "维修站信息");
            UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn), true);
            UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.topRightBtn1), false);
            // The lists are created empty and never replaced; getDetailList appends to these same
            // objects and then notifies the adapters.
            tlist = new ArrayList<CommMachineTypeInfo>();
            adapter = new MachineTypeDetailListAdapter(this, tlist, 0);
            blist = new ArrayList<CommBrand>();
            badapter = new MaintBrandDetailListAdapter(this, blist, 0);
            listView = (ListView) findViewById(R.id.list);
            listView2 = (ListView) findViewById(R.id.list2);
            // Starts on the machine-type list to match the tab that onCreate selects.
            listView.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
            listView.setAdapter(adapter);
            listView2.setAdapter(badapter);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化表单数据
     */
    public void initFormObject() {
        // Without a stored station the fields stay blank and no detail load starts.
        if (PlatformConstans.OBJECT_MAP.get("MAINT_STATION") != null) {
            this.maintStation = (PhoneMaintStation) PlatformConstans.OBJECT_MAP
                    .get("MAINT_STATION");
            setFormObjectValue(maintStation);
            UIControlUtils.UITextControlsUtils
                    .setUIText(findViewById(R.id.item1), 2,
                            JEREHCommonStrTools.getFormatStr(maintStation.getStationName()));
            UIControlUtils.UITextControlsUtils
                    .setUIText(findViewById(R.id.item2), 2,
                            JEREHCommonStrTools.getFormatStr(maintStation.getLinkman()));
            UIControlUtils.UITextControlsUtils
                    .setUIText(findViewById(R.id.item3), 2,
                            JEREHCommonStrTools.getFormatStr(maintStation.getTelNo()));
            UIControlUtils.UITextControlsUtils
                    .setUIText(findViewById(R.id.item4), 2,
                            JEREHCommonStrTools.getFormatStr(maintStation.getAddress()));
            UIControlUtils.UITextControlsUtils
                    .setUIText(findViewById(R.id.item6), 2,
                            JEREHCommonStrTools.getFormatStr(maintStation.getRemark()));

            // MyCoopListActivity and MyMachRepairListActivity put ISMYSUB as 1. When the entry is
            // absent the screen shows the distance; otherwise it switches to edit mode.
            if (PlatformConstans.OBJECT_MAP.get("ISMYSUB") == null) {
                String distance;
                // The distance is in metres. Above 1000 it is shown in kilometres, below 50 as 附近
                // (nearby), and otherwise in metres. For example, 2345 becomes 2345 / 1000 =
                // 2.345, is passed to getBigDecimal with 1 and gets the 公里 suffix; 30 shows 附近;
                // exactly 1000 stays in the metre branch.
                if (JEREHCommNumTools.getFormatDouble(maintStation.getDistance()) > 1000) {
                    distance = "距"
                            + JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
                                    .getFormatDouble(maintStation.getDistance()) / 1000, 1)
                            + "公里";
                } else {
                    if (JEREHCommNumTools.getFormatDouble(maintStation.getDistance()) < 50) {
                        distance = "附近";
                    } else {
                        distance = "距"
                                + JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
                                        .getFormatDouble(maintStation.getDistance()), 1) + "米";
                    }
                }
                UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item5),
                        2, distance);
            } else {
                // Own entries hide the distance and the operation bar, and reveal tv_btn labelled
                // 修改 (edit).
                findViewById(R.id.item5).setVisibility(View.GONE);
                findViewById(R.id.operLay).setVisibility(View.GONE);
                TextView tv = (TextView) findViewById(R.id.tv_btn);
                tv.setText("修改");
                tv.setVisibility(View.VISIBLE);
            }
            // The station id goes through getFormatInt and becomes tid for both list queries.
            getDetailList(JEREHCommNumTools.getFormatInt(maintStation.getStationId()));

        }
    }

    /**
     * Loads the detail lists for station tid on a new thread and applies them through a Handler
     * created here. The calling thread therefore needs a Looper; called from onCreate, that thread
     * is the UI thread.
     */
    public void getDetailList(int tid) {
        Handler handler = new Handler();
        Runnable callBack = new Runnable() {

            @Override
            public void run() {
                // The loaded rows are added to tlist and blist on the UI thread just before this
                // runs, and the adapters learn of them at this point.
                adapter.notifyDataSetChanged();
                badapter.notifyDataSetChanged();
                // The dial action is attached only once the load has finished.
                findViewById(R.id.item3).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel://" + maintStation.getTelNo());
                        intent.setData(data);
                        startActivityForResult(intent, 20);
                    }
                });

                // A null or empty collection list draws the button as not collected.
                if (vclist != null && !vclist.isEmpty()) {
                    initCollBtn(1);
                } else {
                    initCollBtn(0);
                }
            }
        };

        @SuppressWarnings("unchecked")
        Thread repThread = new Thread() {
            public void run() {
                    // Loads types, brands and collection state one after another off the UI
                    // thread, then posts one runnable that adds the rows and runs callBack.
                    final List<CommMachineTypeInfo> typelist = FindRepairControlService
                            .getMachineTypeList(MaintStationViewActivity.this, tid);
                    final List<CommBrand> brandlist = FindRepairControlService.getBrandList(
                            MaintStationViewActivity.this, tid);

                    // Uses the same type code as submitCollection, keyed by this station's id.
                    vclist = (List<PhoneCommVipCollection>) OtherControlService.getColloction(
                            MaintStationViewActivity.this, "10004", maintStation.getStationId());

                // The rows are copied inside the posted runnable, so tlist and blist change only
                // on the handler's thread, immediately before callBack notifies the adapters.
                handler.post(new Runnable() {
                    public void run() {
                        for (CommMachineTypeInfo typeInfo : typelist) {
                            tlist.add(typeInfo);
                        }
                        for (CommBrand brandInfo : brandlist) {
                            blist.add(brandInfo);
                        }
                        callBack.run();
                    }
                });
            }
        };
        repThread.start();
    }

    /**
     * collType is sent to the server unchanged: initCollBtn passes 1 from the not-collected state
     * and 2 from the collected state.
     */
    public void submitCollection(final int collType) {
        Handler handler = new Handler();
        Runnable callBack = new Runnable() {

            @Override
            public void run() {
                try {
                    // result is assigned by the worker thread before it posts this runnable. A
                    // non-success code toasts the server's message, and any exception, for example
                    // from a null result or code, toasts 操作失败.
                    if (result.getResultCode().equalsIgnoreCase(
                            PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
                        // The tip animation runs for 1000 ms, and the delayed runnable below waits
                        // the same 1000 ms before hiding the tip and redrawing the button.
                        ActivityAnimationUtils.setShowAnimation(findViewById(R.id.tip), 1000,
                                collType);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                UIControlUtils.UIStyleControlUtils.setVisibility(
                                        findViewById(R.id.tip), false);
                                // collType 1 redraws the button as collected; 2 falls into the
                                // not-collected branch of initCollBtn, so each success flips the
                                // state.
                                initCollBtn(collType);
                            }
                        }, 1000);
                    } else {
                        commonToast(result.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commonToast("操作失败");
                }
            }
        };

        Thread thread = new Thread() {
            public void run() {
                // The request runs off the UI thread; handler was created on the thread that
                // called submitCollection, so callBack runs there.
                result = OtherControlService.submitColloction(MaintStationViewActivity.this,
                        "10004", maintStation.getStationId(), collType);
                handler.post(callBack);
            }
        };
        thread.start();
    }

    /**
     * Draws the collect control in one of two states and sets click listeners on both the icon and
     * the text, replacing any listeners from an earlier call. Without a logged-in vip, a click
     * stores this class in loginToClass and opens LoginActivity instead of submitting.
     */
    public void initCollBtn(final int collType) {
        ImageView collImg = (ImageView) findViewById(R.id.collImg);
        TextView collText = (TextView) findViewById(R.id.collText);
        // 已收藏显示
        if (collType == 1) {
            collImg.setImageResource(R.drawable.icon_collection);
            collText.setText("已收藏");
            collText.setTextColor(getResources().getColor(R.color.jereiOrange));
            // In the collected state, every click sends 2.
            collImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (((CustomApplication) getApplicationContext()).vip != null) {
                        submitCollection(2);
                    } else {
                        PlatformConstans.CommParams.loginToClass = MaintStationViewActivity.class;
                        ActivityAnimationUtils.commonTransition(MaintStationViewActivity.this,
                                LoginActivity.class, 4, 1, 0,
                                1);
                    }
                }
            });
            collText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (((CustomApplication) getApplicationContext()).vip != null) {
                        submitCollection(2);
                    } else {
                        PlatformConstans.CommParams.loginToClass = MaintStationViewActivity.class;
                        ActivityAnimationUtils.commonTransition(MaintStationViewActivity.this,
                                LoginActivity.class, 4, 1, 0,
                                1);
                    }
                }
            });
        } else {
            // Any value other than 1, including 0 and 2, draws the not-collected state, whose
            // clicks send 1.
            collImg.setImageResource(R.drawable.icon_collection_gray);
            collText.setText("点击收藏");
            collText.setTextColor(getResources().getColor(R.color.gray));

            collImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (((CustomApplication) getApplicationContext()).vip != null) {
                        submitCollection(1);
                    } else {
                        PlatformConstans.CommParams.loginToClass = MaintStationViewActivity.class;
                        ActivityAnimationUtils.commonTransition(MaintStationViewActivity.this,
                                LoginActivity.class, 4, 1, 0,
                                1);
                    }
                }
            });
            collText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (((CustomApplication) getApplicationContext()).vip != null) {
                        submitCollection(1);
                    } else {
                        PlatformConstans.CommParams.loginToClass = MaintStationViewActivity.class;
                        ActivityAnimationUtils.commonTransition(MaintStationViewActivity.this,
                                LoginActivity.class, 4, 1, 0,
                                1);
                    }
                }
            });
        }
    }

    public void executeSubmitFormData() {
    }

    /**
     * Opens MaintStationSubmitActivity; the station is not passed in this call.
     */
    public void execRightBtnListener(Integer tg) {
        ActivityAnimationUtils.commonTransition(this, MaintStationSubmitActivity.class,
                4, 1, 0, 1);

    }

    /**
     * Builds a route from the user's location, stored on the application as locAddr, lontitude and
     * latitude, to this station, with both points in BD09_MC coordinates. The station's
     * coordinates go through getFormatDouble and then getBigDecimal with 6. If that throws, the
     * exception is printed and endPoint is still null when passed to the SDK.
     */
    private void launchNavigator(final PhoneMaintStation maintStation) {
        String locAddr = ((CustomApplication) getApplication()).locAddr;
        double lontitude = ((CustomApplication) getApplication()).lontitude;
        double latitude = ((CustomApplication) getApplication()).latitude;
        BNaviPoint startPoint = new BNaviPoint(lontitude, latitude, locAddr,
                BNaviPoint.CoordinateType.BD09_MC);
        BNaviPoint endPoint = null;
        try {
            double elng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
                    .getFormatDouble(maintStation.getLongitude()), 6);
            double elat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
                    .getFormatDouble(maintStation.getLatitude()), 6);
            endPoint = new BNaviPoint(elng, elat, maintStation.getStationName(),
                    BNaviPoint.CoordinateType.BD09_MC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2, true, 1,
                new BaiduNaviManager.OnStartNavigationListener() {

                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        // The SDK hands back a configuration bundle, which is forwarded unchanged
                        // as extras to BNavigatorActivity.
                        Intent intent = new Intent(MaintStationViewActivity.this,
                                BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });
    }

    /**
     * Tag 0 runs newThreadToSubmit, tag 1 leaves through jumpToActivity, and any other tag is
     * ignored.
     */
    public void callBackConfirm(Integer tag) {
        switch (tag) {
        case 0:
            newThreadToSubmit();
            break;
        case 1:
            jumpToActivity();
            break;
        default:
            break;
        }
    }

    public void saveFormDataAsDraft(Integer tg) {
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void jumpToActivity() {
        // Clears the stored station before leaving, so reopening this screen without a new entry
        // shows a blank form.
        PlatformConstans.OBJECT_MAP.put("MAINT_STATION", null);
        // The destination depends on other map entries: ISCOL set goes to the collected list;
        // otherwise a missing MTID goes to the user's own station list, and a present MTID goes to
        // the nearby list.
        if (PlatformConstans.OBJECT_MAP.get("ISCOL") != null) {
            ActivityAnimationUtils.commonTransition(this, ColMaintStationListActivity.class,
                    4, 1, 0, 1);
        } else if (PlatformConstans.OBJECT_MAP.get("MTID") == null) {
            ActivityAnimationUtils.commonTransition(this, MyMaintStationListActivity.class,
                    4, 1, 0, 1);
        } else {
            ActivityAnimationUtils.commonTransition(this, NearMaintStationActivity.class,
                    4, 1, 0, 1);
        }
    }

    public void callBackCancel(Integer tag) {
        switch (tag) {
        default:
            break;
        }
    }

    public boolean checkFormData() {
        return false;
    }
}
