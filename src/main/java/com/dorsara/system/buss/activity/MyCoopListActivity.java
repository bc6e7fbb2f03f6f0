/*
 * Lists the user's own cooperatives in a pull-to-refresh list and offers two ways to publish a new
 * one. onCreate inflates the shared list layout, sets the title, marks ISMYSUB in the shared
 * object map and wraps a CoopListView in BaseListActivityView. Only after setContentView does it
 * look up operLay and btnAdd, which must already be in the content view. Both the bar and the
 * button lead to gotoCoopSub.
 */
package com.dorsara.system.buss.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.view.BaseListActivityView;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.JEREHButton;
import com.dorsara.system.buss.view.CoopListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

public class MyCoopListActivity extends JEREHBasePullListActivity {

    public JEREHButton menuRightBtn;

    private ProgressBar menuPg;

    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);

        super.setTopTitle(view, "我的合作社", true);

        // Detail screens that read ISMYSUB, such as MaintStationViewActivity, switch to edit mode
        // when it is set instead of showing a distance.
        PlatformConstans.OBJECT_MAP.put("ISMYSUB", 1);
        CoopListView listView = new CoopListView(this, menuPg, false, 0, 0, 0, "");
        BaseListActivityView contentView = new BaseListActivityView(this, view, listView);
        setContentView(contentView.getView());
        // This lookup needs the content view set on the line above.
        LinearLayout lay = (LinearLayout) findViewById(R.id.operLay);
        lay.setVisibility(View.VISIBLE);
        lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoCoopSub();

            }
        });
        Button btn = (Button) findViewById(R.id.btnAdd);
        btn.setText("发布合作社");
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoCoopSub();
            }
        });
    }

    public void gotoCoopSub() {
        // Opens CooperativeSubmitActivity with transition arguments 4, 0, 0, 0, unlike the 4, 1,
        // 2, 1 used when leaving through jumpToActivity.
        ActivityAnimationUtils.commonTransition(MyCoopListActivity.this,
                CooperativeSubmitActivity.class, 4, 0,
                0, 0);
    }

    @Override
    public void jumpToActivity() {
        ((CustomApplication) getApplication()).setCol(false);
        ActivityAnimationUtils.commonTransition(this, SystemMainActivity.class,
                4, 1, 2,
                1);
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
