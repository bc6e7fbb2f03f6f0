/*
 * Starts the navigation engine, then lets the user launch guidance between two fixed points,
 * optionally through up to three via points typed in by hand. onCreate begins engine setup and
 * wires three buttons. The engine-init listener sets mIsEngineInitSuccess, and both launch buttons
 * do nothing until it is true. With no via points each launch button calls its own two-point
 * launcher; once any via point exists, both use launchNavigatorViaPoints, which sends start, via
 * points and end as one list. Every launcher answers onJumpToNavigator by starting
 * BNavigatorActivity with the bundle the SDK supplies.
 */
package com.dorsara.system.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class RouteGuideDemo extends Activity {

    private Button mBtnAddViaPoint;

    /**
     * Written only by mNaviEngineInitListener's success callback and read by both launch buttons;
     * it stays false if init fails or has not finished, so early taps are ignored.
     */
    private boolean mIsEngineInitSuccess = false;

    /**
     * These two points are used only by launchNavigatorViaPoints; the two-point launchers pass
     * their own coordinates.
     */
    private BNaviPoint mStartPoint = new BNaviPoint(116.30142, 40.05087, "百度大厦",
            BNaviPoint.CoordinateType.GCJ02);
    private BNaviPoint mEndPoint = new BNaviPoint(116.39750, 39.90882, "北京天安门",
            BNaviPoint.CoordinateType.GCJ02);

    /**
     * Holds via points in the order they were added. addViaPoint appends here and disables its
     * button at three entries, and a non-empty list switches both launch buttons to the via-point
     * route.
     */
    private List<BNaviPoint> mViaPoints = new ArrayList<BNaviPoint>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routeguide);

        // The storage root comes from getSdcardDir, which is null when external storage is not
        // mounted. The auth listener treats status 0 as success and shows msg for any other
        // status.
        BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
                new LBSAuthManagerListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        String str = null;
                        if (0 == status) {
                            str = "key校验成功!";
                        } else {
                            str = "key校验失败, " + msg;
                        }
                        Toast.makeText(RouteGuideDemo.this, str, Toast.LENGTH_LONG).show();
                    }
                });

        Button nstartBtn = (Button) findViewById(R.id.button_navigation);
        nstartBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Taps before engine init succeeds return silently; with an empty via list the
                // two-point launcher runs, otherwise the via-point route.
                if (!mIsEngineInitSuccess) {
                    return;
                }
                if (mViaPoints.size() == 0) {
                    launchNavigator();
                } else {
                    launchNavigatorViaPoints();
                }
            }
        });

        findViewById(R.id.start_nav2_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!mIsEngineInitSuccess) {
                    return;
                }
                // Same rule as the first button, except the two-point case calls launchNavigator2.
                if (mViaPoints.size() == 0) {
                    launchNavigator2();
                } else {
                    launchNavigatorViaPoints();
                }
            }
        });

        mBtnAddViaPoint = (Button) findViewById(R.id.add_via_btn);
        mBtnAddViaPoint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addViaPoint();
            }
        });

    }

    /**
     * Only the success callback changes state; start and fail leave the flag as it is, so a failed
     * init leaves both launch buttons inert.
     */
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

        public void engineInitSuccess() {
            mIsEngineInitSuccess = true;
        }

        public void engineInitStart() {
        }

        public void engineInitFail() {
        }
    };

    /**
     * Returns the external storage path when the state equals MEDIA_MOUNTED (case ignored),
     * otherwise null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * 检验KEY
     */
    private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {

        public void onVerifySucc() {
            Toast.makeText(RouteGuideDemo.this, "key校验成功", Toast.LENGTH_LONG).show();
        }

        public void onVerifyFailed(int errorCode, String message) {

            Toast.makeText(RouteGuideDemo.this, "key校验失败", Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Both fields are read with Integer.parseInt, so decimal input such as "40.05" does not parse.
     * Labels are numbered from the list size before adding, giving 途经点1, 途经点2 and 途经点3. The point
     * is built without a coordinate type argument, unlike mStartPoint and mEndPoint.
     */
    private void addViaPoint() {
        EditText et_via_x = (EditText) findViewById(R.id.et_via_x);
        EditText et_via_y = (EditText) findViewById(R.id.et_via_y);
        double x = 0;
        double y = 0;
        try {
            x = Integer.parseInt(et_via_x.getText().toString());
            y = Integer.parseInt(et_via_y.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // Inputs are whole numbers scaled by 100000, and y fills the first coordinate slot, as
        // 116.30142 does in mStartPoint. Entering y=11630142 and x=4005087 gives (116.30142,
        // 40.05087). If either field fails to parse, no point is added.
        BNaviPoint addViaPoint = new BNaviPoint(y / 100000, x / 100000, "途经点" + (mViaPoints.size() + 1));
        mViaPoints.add(addViaPoint);

        // 最多添加3个途经点
        if (mViaPoints.size() >= 3) {
            mBtnAddViaPoint.setEnabled(false);
        }
    }

    private void launchNavigator() {
        // Passes the same numbers as mStartPoint and mEndPoint, but with the 40.x value before the
        // 116.x value for each point. onJumpToDownloader is empty, so that path starts nothing.
        BaiduNaviManager.getInstance().launchNavigator(this, 40.05087, 116.30142, "百度大厦", 39.90882, 116.39750,
                "北京天安门", 2, true, 1, new BaiduNaviManager.OnStartNavigationListener() {

                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        Intent intent = new Intent(RouteGuideDemo.this, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });
    }

    private void launchNavigator2() {
        // These points use BD09_MC and numbers that differ from the GCJ02 fields, so this button
        // routes between separately defined coordinates.
        BNaviPoint startPoint = new BNaviPoint(116.307854, 40.055878, "百度大厦", BNaviPoint.CoordinateType.BD09_MC);
        BNaviPoint endPoint = new BNaviPoint(116.403875, 39.915168, "北京天安门", BNaviPoint.CoordinateType.BD09_MC);
        BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2, true, 1,
                new BaiduNaviManager.OnStartNavigationListener() {

                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        Intent intent = new Intent(RouteGuideDemo.this, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });
    }

    private void launchNavigatorViaPoints() {
        // Order matters: start first, then via points in insertion order, then end. For example,
        // two via points give a four-point list.
        List<BNaviPoint> pointList = new ArrayList<BNaviPoint>();
        pointList.add(mStartPoint);
        pointList.addAll(mViaPoints);
        pointList.add(mEndPoint);
        BaiduNaviManager.getInstance().launchNavigator(this, pointList, 2, true, 1, new BaiduNaviManager.OnStartNavigationListener() {

                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        Intent intent = new Intent(RouteGuideDemo.this, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });
    }

}
