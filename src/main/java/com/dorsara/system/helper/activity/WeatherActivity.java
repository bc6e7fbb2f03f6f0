/*
 * Shows the current weather and a three-day outlook for a city, fetched in the background and
 * drawn into the layout. onCreate starts or refreshes the shared location client, lets a tap on
 * the city label open an area picker, and requests weather for the application's stored city; a
 * picked city arrives in onActivityResult and triggers a new request. getWeatherInfo runs a worker
 * thread that waits for the application city to be set, fetches the forecast, and posts the result
 * to a Handler on the calling thread. There the latest request's data are stored in winfo and
 * callBack fills the views, while requestSeq lets stale results be dropped.
 */
package com.dorsara.system.helper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.helper.datacontrol.WeatherControlService;
import com.dorsara.system.model.WeatherForecastCityInfo;
import com.dorsara.system.model.WeatherForecastInfo;
import com.elvinix.mobile.R;

import java.lang.reflect.Field;

public class WeatherActivity extends JEREHBaseActivity {

    /**
     * Taken from the application object, so this client is shared with the rest of the app rather
     * than created here.
     */
    LocationClient mLocationClient;
    /**
     * Holds the most recently accepted forecast. It is replaced on the Handler's thread by each
     * accepted result and read by callBack.
     */
    WeatherForecastCityInfo winfo = new WeatherForecastCityInfo();

    /**
     * Set from the area picker's result; onCreate's first request uses a local variable of the
     * same name instead.
     */
    private String cityName;

    /**
     * Bumped by each getWeatherInfo call; a posted result is applied only if the number it
     * captured still equals this field.
     */
    private int requestSeq;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_view);
        UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),
                2, "最近天气");
        mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
        // If the client is already running, a fresh fix is requested instead of starting it again.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        } else {
            mLocationClient.requestLocation();
        }
        TextView city = (TextView) findViewById(R.id.city);
        city.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // These are static settings on PlatformConstans, written just before the picker is
                // launched with request code 0, the code onActivityResult matches.
                PlatformConstans.AreaSelectParams.LIMIT_LEVEL = 2;
                PlatformConstans.AreaSelectParams.LIMIT_ISLEAF = true;
                Intent intent = new Intent(WeatherActivity.this,
                        CommAreaSelectActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        // This local variable hides the field of the same name. It stays "" when the application
        // has no city yet; the worker then asks for the located city.
        String cityName = "";
        if (JEREHCommonStrTools.getFormatStr(
                ((CustomApplication) getApplication()).city).length() > 0)
            cityName = JEREHCommonStrTools
                    .getFormatStr(((CustomApplication) getApplication()).city);
        getWeatherInfo(cityName);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 0 with result code 10003 is handled. The chosen nodeName becomes the
        // field cityName, is shown on the city label and is fetched.
        if (requestCode == 0 && resultCode == 10003) {
            cityName = JEREHCommonStrTools.getFormatStr(intent.getExtras()
                    .getString("nodeName"));
            UIControlUtils.UITextControlsUtils.setUIText(
                    findViewById(R.id.city),
                    2, cityName);
            getWeatherInfo(cityName);
        }
    }

    public void getWeatherInfo(final String city) {
        // The dialog is dismissed at the start of callBack, so it stays up until an accepted
        // result is posted; a dropped stale result leaves it for the newer request.
        showSearchLoad(getResources().getString(R.string.data_loading));
        // Example: picking city A gives seq 1, then city B gives seq 2; if A's fetch finishes
        // later, its post sees 1 != 2 and returns, so only B's data reach winfo. The no-argument
        // Handler binds to the calling thread's Looper, so posts run on that thread.
        final int seq = ++requestSeq;
        final Handler handler = new Handler();
        final Runnable callBack = new Runnable() {
            public void run() {
                try {
                    dismissDialog();
                    // A null result or an empty list gives only the failure toast. Entries 0, 1
                    // and 2 feed today and the next two days. If the list is shorter, get(1) or
                    // get(2) throws and the catch ends the update, after today's views are already
                    // set.
                    if (winfo == null || winfo.getWlist() == null
                            || winfo.getWlist().isEmpty()) {
                        commonToast("天气数据获取失败，请稍后再试");
                    } else if (winfo.getWlist().get(0) != null) {
                        WeatherForecastInfo wfi = (WeatherForecastInfo) winfo.getWlist().get(0);
                        String tempStr;
                        // Example: Fc "25" and Fd "18" give "25℃/18℃"; with Fc empty the text is
                        // just "18℃". The same text goes to both the summary view and the first
                        // day's column.
                        if (!JEREHCommonStrTools
                                .getFormatStr(wfi.getFc()).equals("")) {
                            tempStr = JEREHCommonStrTools
                                    .getFormatStr(wfi.getFc())
                                    + "℃/"
                                    + JEREHCommonStrTools
                                            .getFormatStr(wfi.getFd()) + "℃";
                        } else {
                            tempStr = JEREHCommonStrTools
                                    .getFormatStr(wfi.getFd()) + "℃";
                        }

                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.wtView),
                                2,
                                tempStr);
                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.temp1),
                                2,
                                tempStr);

                        String weaStr;
                        // Prefers FaName, then FbName, else an empty string; the same choice is
                        // repeated for days two and three.
                        if (!JEREHCommonStrTools
                                .getFormatStr(wfi.getFaName()).equals("")) {
                            weaStr = wfi.getFaName();
                        } else if (!JEREHCommonStrTools.getFormatStr(
                                wfi.getFbName()).equals("")) {
                            weaStr = wfi.getFbName();
                        } else {
                            weaStr = "";
                        }

                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.wView),
                                2,
                                weaStr);
                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.weather1),
                                2,
                                weaStr);
                        String imgStr = "icon_w_";
                        // Example: Fa "1" gives "icon_w_day1"; with Fa empty and Fb "2" it gives
                        // "icon_w_night2"; with both empty the name stays "icon_w_" and no icon is
                        // set. Any name without a matching R.drawable field throws
                        // NoSuchFieldException into the catch.
                        imgStr += !JEREHCommonStrTools
                                .getFormatStr(wfi.getFa())
                                .equals("")
                                ? "day" + wfi.getFa()
                                : (!JEREHCommonStrTools.getFormatStr(wfi.getFb())
                                        .equals("") ? "night" + wfi.getFb() : "");
                        if (!"icon_w_".equals(imgStr)) {
                            // 按名称反射取天气图标资源
                            Field f = R.drawable.class.getDeclaredField(imgStr);
                            int drawableId = f.getInt(R.drawable.class);
                            ImageView wimg = (ImageView) findViewById(R.id.wImg);
                            wimg.setImageResource(drawableId);
                        }
                        String windStr;
                        if (!JEREHCommonStrTools
                                .getFormatStr(wfi.getFeName()).equals("")) {
                            windStr = wfi.getFeName();
                        } else if (!JEREHCommonStrTools.getFormatStr(
                                wfi.getFfName()).equals("")) {
                            windStr = wfi.getFfName();
                        } else {
                            windStr = "";
                        }
                        // Joins two parts, FeName or else FfName, then FgName or else FhName;
                        // either part may be empty.
                        windStr += !JEREHCommonStrTools.getFormatStr(
                                wfi.getFgName()).equals("") ? wfi.getFgName()
                                : (!JEREHCommonStrTools.getFormatStr(
                                        wfi.getFhName()).equals("") ? wfi
                                        .getFhName() : "");
                        String timeStr = JEREHCommonDateTools.convertDate(
                                JEREHCommonStrTools.getFormatStr(winfo.getF0()),
                                "yyyy-MM-dd HH:mm");

                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.wwView),
                                2,
                                windStr);
                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.time),
                                2,
                                timeStr + " 发布");
                        // The city label is overwritten with the response's C3 value, not with the
                        // name that was requested.
                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.city),
                                2,
                                winfo.getC3());

                        // The first day's day icon is shown only when Fa is non-empty; otherwise
                        // it is set INVISIBLE, so the layout keeps its space.
                        if (!JEREHCommonStrTools
                                .getFormatStr(wfi.getFa()).equals("")) {
                            String dimgStr = "icon_w_day"
                                    + JEREHCommonStrTools.getFormatStr(wfi.getFa());
                            Field df = R.drawable.class
                                    .getDeclaredField(dimgStr);
                            int did = df.getInt(R.drawable.class);
                            ImageView wdImg = (ImageView) findViewById(R.id.wdImg1);
                            wdImg.setVisibility(View.VISIBLE);
                            wdImg.setImageResource(did);
                        } else {
                            ImageView wdImg = (ImageView) findViewById(R.id.wdImg1);
                            wdImg.setVisibility(View.INVISIBLE);
                        }

                        // Unlike the day icon, this has no empty check: an empty Fb leaves the
                        // name as "icon_w_night", and the lookup succeeds only if a drawable has
                        // exactly that name.
                        String nimgStr = "icon_w_night"
                                + JEREHCommonStrTools.getFormatStr(wfi.getFb());
                        Field nf = R.drawable.class.getDeclaredField(nimgStr);
                        int nid = nf.getInt(R.drawable.class);
                        ImageView wnImg = (ImageView) findViewById(R.id.wnImg1);
                        wnImg.setImageResource(nid);

                        // Days two and three repeat the first day's rules for icons, temperature
                        // and weather text, using list entries 1 and 2. Their day icons are never
                        // hidden.
                        String dimgStr = "icon_w_day"
                                + JEREHCommonStrTools.getFormatStr(((WeatherForecastInfo) winfo
                                        .getWlist().get(1)).getFa());
                        Field df = R.drawable.class
                                .getDeclaredField(dimgStr);
                        int did = df.getInt(R.drawable.class);
                        ImageView wdImg = (ImageView) findViewById(R.id.wdImg2);
                        wdImg.setImageResource(did);

                        nimgStr = "icon_w_night"
                                + JEREHCommonStrTools.getFormatStr(((WeatherForecastInfo) winfo
                                        .getWlist().get(1)).getFb());
                        nf = R.drawable.class.getDeclaredField(nimgStr);
                        nid = nf.getInt(R.drawable.class);
                        wnImg = (ImageView) findViewById(R.id.wnImg2);
                        wnImg.setImageResource(nid);

                        dimgStr = "icon_w_day"
                                + JEREHCommonStrTools.getFormatStr(((WeatherForecastInfo) winfo
                                        .getWlist().get(2)).getFa());
                        df = R.drawable.class.getDeclaredField(dimgStr);
                        did = df.getInt(R.drawable.class);
                        wdImg = (ImageView) findViewById(R.id.wdImg3);
                        wdImg.setImageResource(did);

                        nimgStr = "icon_w_night"
                                + JEREHCommonStrTools.getFormatStr(((WeatherForecastInfo) winfo
                                        .getWlist().get(2)).getFb());
                        nf = R.drawable.class.getDeclaredField(nimgStr);
                        nid = nf.getInt(R.drawable.class);
                        wnImg = (ImageView) findViewById(R.id.wnImg3);
                        wnImg.setImageResource(nid);

                        if (!JEREHCommonStrTools
                                .getFormatStr(((WeatherForecastInfo) winfo.getWlist().get(1)).getFc())
                                .equals("")) {
                            tempStr = JEREHCommonStrTools
                                    .getFormatStr(((WeatherForecastInfo) winfo.getWlist().get(1))
                                            .getFc())
                                    + "℃/"
                                    + JEREHCommonStrTools.getFormatStr(((WeatherForecastInfo) winfo
                                            .getWlist().get(1)).getFd()) + "℃";
                        } else {
                            tempStr = JEREHCommonStrTools
                                    .getFormatStr(((WeatherForecastInfo) winfo.getWlist().get(1))
                                            .getFd()) + "℃";
                        }
                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.temp2),
                                2,
                                tempStr);

                        wfi = (WeatherForecastInfo) winfo.getWlist().get(1);
                        if (!JEREHCommonStrTools
                                .getFormatStr(wfi.getFaName()).equals("")) {
                            weaStr = wfi.getFaName();
                        } else if (!JEREHCommonStrTools.getFormatStr(
                                wfi.getFbName()).equals("")) {
                            weaStr = wfi.getFbName();
                        } else {
                            weaStr = "";
                        }
                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.weather2),
                                2,
                                weaStr);

                        if (!JEREHCommonStrTools
                                .getFormatStr(((WeatherForecastInfo) winfo.getWlist().get(2)).getFc())
                                .equals("")) {
                            tempStr = JEREHCommonStrTools
                                    .getFormatStr(((WeatherForecastInfo) winfo.getWlist().get(2))
                                            .getFc())
                                    + "℃/"
                                    + JEREHCommonStrTools.getFormatStr(((WeatherForecastInfo) winfo
                                            .getWlist().get(2)).getFd()) + "℃";
                        } else {
                            tempStr = JEREHCommonStrTools
                                    .getFormatStr(((WeatherForecastInfo) winfo.getWlist().get(2))
                                            .getFd()) + "℃";
                        }
                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.temp3),
                                2,
                                tempStr);

                        wfi = (WeatherForecastInfo) winfo.getWlist().get(2);
                        if (!JEREHCommonStrTools
                                .getFormatStr(wfi.getFaName()).equals("")) {
                            weaStr = wfi.getFaName();
                        } else if (!JEREHCommonStrTools.getFormatStr(
                                wfi.getFbName()).equals("")) {
                            weaStr = wfi.getFbName();
                        } else {
                            weaStr = "";
                        }
                        UIControlUtils.UITextControlsUtils.setUIText(
                                findViewById(R.id.weather3),
                                2,
                                weaStr);
                    }
                } catch (Exception e) {
                    // Any exception stops the remaining view updates; views set before it keep
                    // their new values, and the dialog is already dismissed.
                    e.getStackTrace();
                }
            }
        };
        Thread thread = new Thread() {
            // The wait loop spins without sleeping until the application's city is non-empty, even
            // when a city was passed in. An empty city argument then falls back to that
            // application city.
            public void run() {
                // 等待定位得到城市后再请求天气
                while (JEREHCommonStrTools.getFormatStr(
                        ((CustomApplication) getApplication()).city)
                        .equalsIgnoreCase("")) {
                }
                // The result is assigned to winfo on the handler's thread, only for the latest
                // request, and callBack runs right after this assignment.
                final WeatherForecastCityInfo result = WeatherControlService.getWeatherInfo(WeatherActivity.this,
                        city.equals("") ? ((CustomApplication) getApplication()).city : city);
                handler.post(new Runnable() {
                    public void run() {
                        if (seq != requestSeq) {
                            return;
                        }
                        winfo = result;
                        callBack.run();
                    }
                });
            }
        };
        thread.start();
    }
}
