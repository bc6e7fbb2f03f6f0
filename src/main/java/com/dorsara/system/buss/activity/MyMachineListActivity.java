/*
 * Lists the user's own machines (我的设备) in a pull-to-refresh list, built from MyMachineListView
 * wrapped in BaseListActivityView. onCreate sets the title on the inflated layout and sets the
 * content view. Only then does it look up operLay and btnAdd, which must be in that content view.
 * Both lead to MachineSubmitActivity through gotomachineSub. Unlike the cooperative and repair
 * list screens, it puts no ISMYSUB entry in the shared object map.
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
import com.dorsara.platform.ui.JEREHButton;
import com.dorsara.system.buss.view.MyMachineListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

public class MyMachineListActivity extends JEREHBasePullListActivity {

    public JEREHButton menuRightBtn;

    private ProgressBar menuPg;

    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout, null);

        super.setTopTitle(view, "我的设备", true);
        MyMachineListView listView = new MyMachineListView(this, menuPg, false);
        BaseListActivityView contentView = new BaseListActivityView(this, view, listView);
        setContentView(contentView.getView());
        // This lookup depends on setContentView having run on the line above.
        LinearLayout lay = (LinearLayout) findViewById(R.id.operLay);
        lay.setVisibility(View.VISIBLE);
        lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotomachineSub();

            }
        });
        Button btn = (Button) findViewById(R.id.btnAdd);
        btn.setText("发布设备");
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotomachineSub();
            }
        });
    }

    public void gotomachineSub() {
        // Opens the machine submission screen with transition arguments 4, 0, 0, 0, where
        // jumpToActivity uses 4, 1, 2, 1.
        ActivityAnimationUtils.commonTransition(MyMachineListActivity.this,
                MachineSubmitActivity.class, 4, 0,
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
