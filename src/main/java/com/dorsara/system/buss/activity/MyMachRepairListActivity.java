/*
 * Lists the user's own repair requests (我的报修) in a pull-to-refresh list, built from
 * NearFaultMachineListView wrapped in BaseListActivityView. onCreate sets the title, puts ISMYSUB
 * as 1 in the shared object map and sets the content view. Only then does it find operLay and
 * btnAdd, since both must already be in the content view. Both the bar and the button open
 * MachRepairSubmitActivity through gotoMachRepairSub.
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
import com.dorsara.system.buss.view.NearFaultMachineListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

public class MyMachRepairListActivity extends JEREHBasePullListActivity {

    public JEREHButton menuRightBtn;

    private ProgressBar menuPg;

    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);
        super.setTopTitle(view, "我的报修", true);
        // Detail screens that read ISMYSUB, as MaintStationViewActivity does, switch to edit mode
        // while it is set.
        PlatformConstans.OBJECT_MAP.put("ISMYSUB", 1);
        NearFaultMachineListView listView = new NearFaultMachineListView(this, menuPg, false, 0, 0,
                0, 0, "");
        BaseListActivityView contentView = new BaseListActivityView(this, view, listView);
        setContentView(contentView.getView());
        // This lookup depends on setContentView having run on the line above.
        LinearLayout lay = (LinearLayout) findViewById(R.id.operLay);
        lay.setVisibility(View.VISIBLE);
        lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoMachRepairSub();

            }
        });
        Button btn = (Button) findViewById(R.id.btnAdd);
        btn.setText("发布报修信息");
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoMachRepairSub();
            }
        });
    }

    public void gotoMachRepairSub() {
        // Opens the repair submission screen with transition arguments 4, 0, 0, 0, where
        // jumpToActivity uses 4, 1, 2, 1.
        ActivityAnimationUtils.commonTransition(MyMachRepairListActivity.this,
                MachRepairSubmitActivity.class, 4, 0,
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
