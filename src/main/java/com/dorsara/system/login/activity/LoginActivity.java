/*
 * Drives the login screen: on creation it reads the remember-password and auto-login flags from
 * the "vipInfo" preferences and up to five accounts from the local Phone_Comm_Vip_Info table,
 * newest login first. It prefills the account and password fields from the newest one and offers
 * all of them in a drop-down. A login attempt goes through onSubmitFormDataListener, which
 * validates the fields into the shared user object. With network it starts the background submit;
 * without network it offers the network settings or an offline check against the stored accounts.
 * executeSubmitFormData and loginOffline both leave their outcome in the inherited result field,
 * which submitFormDataCallBack reads to store the account and open the next screen, or to show a
 * retry prompt.
 */
package com.dorsara.system.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.DBUtils;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.system.SystemInfoUtils;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPropertiesTools;
import com.dorsara.platform.ui.PopMenuUseraccounts;
import com.dorsara.platform.ui.popwindow.JEREHPopWindow;
import com.dorsara.platform.ui.popwindow.JEREHSubmitCallBackPopWindow;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.dorsara.system.model.EnMenuListItem;
import com.dorsara.system.model.PhoneCommVipInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends JEREHBaseFormActivity {


    /**
     * Drop-down of recent accounts, created only in initPopupMenu when at least one account name
     * exists, so it stays null when nothing is stored.
     */
    private PopMenuUseraccounts popMenu;//自定义选择框

    /**
     * Recent accounts in the query's order; popMenuItemClick uses the clicked row position as an
     * index here, so the menu rows must keep this list's order.
     */
    private List<PhoneCommVipInfo> userList;	//下拉列表数据

    /**
     * Account object from a successful online or offline login, with the typed password put back
     * on it before it is stored locally.
     */
    private PhoneCommVipInfo loginUser;
    
    private JEREHPopWindow popWindow;

    /**
     * Working credentials: initFormObject seeds them from the newest stored account (or leaves an
     * empty object), checkFormData overwrites them with the typed values, and
     * executeSubmitFormData and loginOffline read them.
     */
    private PhoneCommVipInfo user;

    private List<EnMenuListItem> menuList = new ArrayList<EnMenuListItem>();//菜单项

    /**
     * Closes the drop-down first, then passes the clicked row position on as the index into
     * userList.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
            popMenu.dismiss();
            popMenuItemClick(location);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login_form);
        commHiddenKeyboard();
        initFormObject();//初始化表单数据
        initLayoutData();//初始化格式数据
    }

    public void initLayoutData() {

        UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.top_title), true);
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "用户登录");

        UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn), true);

        UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.topRightBtn1), false);

        // imm, theForm and onTouchListener are inherited fields; the touch listener is attached to
        // the form root.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        theForm = findViewById(R.id.theForm);
        theForm.setOnTouchListener(onTouchListener);

        // Underlined text link that opens the registration screen through clickReg.
        TextView sub = ((TextView) this.findViewById(R.cust.sub));
        sub.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        sub.setClickable(true);
        sub.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                clickReg();
            }

        });


        TextView forpwd = ((TextView) this.findViewById(R.id.forpwd));
        forpwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forpwd.setClickable(true);
        forpwd.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // The transition arguments 4, 0, 0, 0 are passed as given, the same ones clickReg
                // uses for registration.
                ActivityAnimationUtils.commonTransition(mactivity, 
                		RetrievePasswordActivity.class, 
                		4, 0, 0, 0);
            }

        });

        TextView subBtn = ((TextView) this.findViewById(R.user.loginBtn));
        subBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // The login button takes the same path as auto-login, with a null tag.
                execRightBtnListener(null);
            }

        });

    }

    public void initPopupMenu(View btn, String... btnNames) {
        // With no names the method returns before building anything, so popMenu stays unset and
        // btn gets no drop-down listener.
        if (btnNames == null || btnNames.length <= 0) {
            return;
        }

        Object[][] menuArr = new Object[btnNames.length][];
        for (int i = 0; i < btnNames.length; i++) {
            // Each row has four slots: slot 0 is the row index as text and slot 1 the name, while
            // slots 2 and 3 stay null; for names {"a","b"} the rows are {"0","a",null,null} and
            // {"1","b",null,null}.
            Object[] menuItem = new Object[4];
            menuItem[0] = i + "";
            menuItem[1] = btnNames[i];
            menuArr[i] = menuItem;
        }
        menuList = initMenuListView(menuArr);
        popMenu = new PopMenuUseraccounts(this, menuList);
        popMenu.setOnItemClickListener(popmenuItemClickListener);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is anchored under the tapped view, which is btn.
                popMenu.showAsDropDown(v);

            }

        });

    }

    /**
     * Copies the chosen account into the account field. The stored password is filled in only when
     * AUTH_ISREM, saved at the last successful login, is true; otherwise the field is cleared.
     * Unlike initFormObject, the auto-login flag alone does not fill the password here.
     */
    protected void popMenuItemClick(Integer tag) {

        JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(this, "vipInfo", Context.MODE_APPEND);
        SharedPreferences sharedPrefs = propsHelper.getSharePreferences();
        boolean isRem = false;
        if (null != sharedPrefs) {
            isRem = sharedPrefs.getBoolean("AUTH_ISREM", false);
        }

        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.cust.vipAccount), 1, userList.get(tag).getVipAccount());
        if (isRem) {
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.cust.password), 1, userList.get(tag).getPassword());
        } else {
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.cust.password), 1, "");
        }


    }

    public void initFormObject() {

        JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(this, "vipInfo", Context.MODE_APPEND);
        SharedPreferences sharedPrefs = propsHelper.getSharePreferences();
        boolean isRem = false;
        boolean isAuto = false;
        // If the preferences cannot be opened, both flags stay false.
        if (null != sharedPrefs) {
            isRem = sharedPrefs.getBoolean("AUTH_ISREM", false);
            isAuto = sharedPrefs.getBoolean("AUTH_ISAUTO", false);
        }

        // The limit of five keeps the list short enough that the i < 5 test below always holds, so
        // every loaded account gets a drop-down entry.
        userList = (List<PhoneCommVipInfo>) JEREHDBService.list(this.getApplicationContext(), PhoneCommVipInfo.class, "SELECT * FROM Phone_Comm_Vip_Info order by last_login_time desc limit 5");
        if (userList == null || userList.isEmpty()) {
            // With no stored account the method returns before the checkboxes are set, so they
            // keep their layout state and auto-login never starts.
            user = new PhoneCommVipInfo();
            return;
        }
        String userAccounts[] = new String[userList.size()];
        for (int i = 0; i < userList.size(); i++) {
            PhoneCommVipInfo u = userList.get(i);

            if (i < 5) {
                userAccounts[i] = u.getVipAccount();
            }
        }
        initPopupMenu(findViewById(R.id.iv_more), userAccounts);

        PhoneCommVipInfo first = userList.get(0);
        // user gets a copy of the newest account's name and password, not the loaded object
        // itself.
        user = new PhoneCommVipInfo();
        user.setVipAccount(first.getVipAccount());
        user.setPassword(first.getPassword());


        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.cust.vipAccount), 1, user.getVipAccount());

        //记住密码
        CheckBox isRemCheckBox = (CheckBox) findViewById(R.id.isRember);
        isRemCheckBox.setChecked(isRem);
        // The password is shown when either flag is on, so auto-login has a password to submit;
        // the remember checkbox still reflects only AUTH_ISREM.
        if (isRem || isAuto) {
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.cust.password), 1, user.getPassword());
        } else {
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.cust.password), 1, "");
        }

        //自动登录
        CheckBox isAutoCheckBox = (CheckBox) findViewById(R.id.isAuto);
        isAutoCheckBox.setChecked(isAuto);
        if (isAuto) {
            // Auto-login runs the same validation and submit as the button, using the fields just
            // prefilled.
            execRightBtnListener(null);
        }


    }


    public void executeSubmitFormData() {
        CustUserControlService userControlService = new CustUserControlService(this);
        // Uses the credentials checkFormData has just copied from the fields and leaves the
        // outcome in the inherited result field for submitFormDataCallBack.
        result = userControlService.userLogin(user.getVipAccount(), user.getPassword());
    }

    public void submitFormDataCallBack() {
        // Success means a non-null result whose code equals CODE_SUCCESS ignoring case. The login
        // flag is set before the result object is checked, so a success with a null object marks
        // the application as logged in but stores nothing and opens no screen.
        if (result != null && result.getResultCode() != null && result.getResultCode().equalsIgnoreCase(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
            CustomApplication application = (CustomApplication) this.getApplication();
            application.IS_LOGIN = true;
            loginUser = (PhoneCommVipInfo) result.getResultObject();
            if (loginUser != null) {
            	// The typed password replaces the returned one, so the stored copy can prefill the
            	// field and pass the offline comparison in loginOffline next time.
            	loginUser.setPassword(user.getPassword());
                ((CustomApplication) getApplication()).vip = loginUser;
                // The old row with this vip_id is removed before the fresh copy is saved.
                JEREHDBService.delete(getApplicationContext(), "delete from Phone_Comm_Vip_Info" + 
                		" where " + "vip_id" + "=" + loginUser.getVipId());
                JEREHDBService.saveOrUpdate(this, loginUser);

                JEREHPropertiesTools propsHelper = new JEREHPropertiesTools(this, "vipInfo", Context.MODE_APPEND);
                SharedPreferences sharedPrefs = propsHelper.getSharePreferences();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("VIPNO", loginUser.getVipAccount());
                editor.putString("VIPNAME", loginUser.getName());
                // Both checkbox states are saved only here, so they take effect on the next start
                // only after a successful login.
                editor.putBoolean("AUTH_ISREM", ((CheckBox) findViewById(R.id.isRember)).isChecked());
                editor.putBoolean("AUTH_ISAUTO", ((CheckBox) findViewById(R.id.isAuto)).isChecked());

                editor.commit();
                // Without a preset destination the main screen is used with tab index 1; these are
                // shared static fields, so the values stay set for later logins.
                if (PlatformConstans.CommParams.loginToClass == null) {
                    PlatformConstans.CommParams.loginToClass = SystemMainActivity.class;
                    PlatformConstans.CommParams.tabHostIndex = 1;
                }
                ActivityAnimationUtils.commonTransition(
                		this, 
                		PlatformConstans.CommParams.loginToClass, 
                		4, 
                		1,
                		PlatformConstans.CommParams.tabHostIndex,
                		1);

            }
        } else {
            // On failure a returned code keeps the returned message under CODE_FAILURE; a null
            // result or null code falls back to the generic login error text.
            if (result != null && result.getResultCode() != null) {
                result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,result.getResultMessage());
            }else{
                result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE,getString(R.string.login_error_msg));
            }
            // The strings "callBackConfirm" and "callBackCancel" name the prompt's callback
            // methods on this activity and must match those method names.
            new JEREHSubmitCallBackPopWindow().createConfirmPanelPop(this,result,
            		this, 
            		"callBackConfirm", 
            		"callBackCancel", 
            		getString(R.string.login_resubmitHintMsg));
        }
    }

    //校验表单数据
    public boolean checkFormData() {
        // Checks the account before the password and returns false at the first empty one, after
        // giving that field the empty-field background, focus and a toast; user receives the typed
        // values only when both are filled.
        String vipAccount = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.cust.vipAccount), 1);
        // Clearing errorMsg first keeps a message from an earlier attempt out of this toast.
        user.setErrorMsg("");
        if (JEREHCommonStrTools.getFormatStr(vipAccount).equals("")) {
            DBUtils.setFieldValueAppned(user, "errorMsg", getString(R.string.login_username_enptyMsg));
            commonToastDefined(user.getErrorMsg(), 18.0F);
            ((EditText) findViewById(R.cust.vipAccount)).setBackgroundResource(R.drawable.bg_loginTextNone);
            UIControlUtils.UIStyleControlUtils.setUIFocusabled(findViewById(R.cust.vipAccount), true);
            ((EditText) findViewById(R.cust.vipAccount)).requestFocus();
            ((EditText) findViewById(R.cust.vipAccount)).addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
            return false;
        } else {
            ((EditText) findViewById(R.cust.vipAccount)).setBackgroundDrawable(null);
        }
        String password = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.cust.password), 1);
        if (JEREHCommonStrTools.getFormatStr(password).equals("")) {
            DBUtils.setFieldValueAppned(user, "errorMsg", getString(R.string.login_password_enptyMsg));
            commonToastDefined(user.getErrorMsg(), 14.0F);
            ((EditText) findViewById(R.cust.password)).setBackgroundResource(R.drawable.bg_loginTextNone);
            UIControlUtils.UIStyleControlUtils.setUIFocusabled(findViewById(R.cust.password), true);
            ((EditText) findViewById(R.cust.password)).requestFocus();
            ((EditText) findViewById(R.cust.password)).addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Removes the empty-field background once the password field holds text again.
                public void afterTextChanged(Editable s) {
                    if (!UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.cust.password),
                    		1)
                            .equalsIgnoreCase("")) {
                        ((EditText) findViewById(R.cust.password)).setBackgroundDrawable(null);
                    }
                }
            });
            return false;
        } else {
            ((EditText) findViewById(R.cust.password)).setBackgroundDrawable(null);
        }
        // The raw field values are stored, not the getFormatStr results used in the checks above.
        user.setVipAccount(vipAccount);
        user.setPassword(password);
        return true;
    }

    public void execRightBtnListener(Integer tg) {
        // Single entry point for the login button and auto-login; the tag is passed on unchanged.
        onSubmitFormDataListener(tg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items to the options menu.
        return true;
    }

    protected void clickReg() {
        ActivityAnimationUtils.commonTransition(this, CustUserSubmitActivity.class, 4, 0, 0, 0);
    }

    @Override
    public void execQuitSystem(Integer tg) {
        super.execQuitSystem(tg);
    }

    public void onBackPressed() {
        // Back opens the main screen through jumpToActivity instead of the default back behavior.
        jumpToActivity();
    }

    /**
     * 重写 跳转页面,返回上一页
     */
    public void jumpToActivity() {
        ActivityAnimationUtils.commonTransition(this, SystemMainActivity.class, 4, 0,1,0);
    }

    /**
     * 重写 开启后台线程提交表单数据
     */
    public void submitThreadStart(Integer tag) {
        super.submitThreadStart(tag);
    }

    /**
     * 重写 提交数据按钮监听事件
     */
    public void onSubmitFormDataListener(Integer tg) {
        try {
            // Nothing is submitted unless checkFormData passes. Any exception in this path is
            // caught here and not rethrown.
            if (this.checkFormData()) {
                if (SystemInfoUtils.checkNetWork(this)) {
                    this.submitThreadStart(null);
                } else {
                    popWindow = new JEREHPopWindow();
                    // The strings "startGotoNetSettingActivity" and "loginOffline" name the two
                    // button callbacks defined below, so renaming either method means changing
                    // these strings too.
                    popWindow.init(this, this.getString(R.string.tip_no_net), this, "startGotoNetSettingActivity", "loginOffline", this.getString(R.string.tip_setting_net), this.getString(R.string.general_offline));
                    // The no-argument Handler posts to the calling thread's queue, so show() runs
                    // after this listener has returned.
                    Handler handler = new Handler();
                    Runnable callBack = new Runnable() {
                        public void run() {
                            try {
                                popWindow.show();
                            } catch (Exception ex) {
                                ex.getStackTrace();
                            }
                        }
                    };
                    handler.post(callBack);
                }
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }


    }

    public void startGotoNetSettingActivity(Integer tg) {
        // Opens the system wireless settings screen.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        this.startActivity(intent);

    }

    /**
     * 无网络提示框的“离线登录”：账号、密码与本机记住的账号一致即按登录成功处理（重读本机记录）
     */
    public void loginOffline(Integer tg) {
        List<PhoneCommVipInfo> saved = JEREHDBService.list(this.getApplicationContext(), PhoneCommVipInfo.class, "SELECT * FROM Phone_Comm_Vip_Info order by last_login_time desc limit 5");
        // Starts as a failure with the offline error text, and becomes a success only when a
        // stored account equals both the account and password in user exactly. If several rows
        // match, the last match in the list is used. A null list leaves the failure in place.
        result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_FAILURE, getString(R.string.login_offline_error));
        for (int i = 0; saved != null && i < saved.size(); i++) {
            if (user.getVipAccount().equals(saved.get(i).getVipAccount()) && user.getPassword().equals(saved.get(i).getPassword())) {
                result = new DataControlResult(PlatformConstans.CodeFactroy.CODE_SUCCESS, "");
                result.setResultObject(saved.get(i));
            }
        }
        // Goes through the same callback as an online login: a match stores the account and opens
        // the next screen, while no match shows the retry prompt.
        submitFormDataCallBack();
    }

    @Override
    public void saveFormDataAsDraft(Integer tg) {

    }

}
