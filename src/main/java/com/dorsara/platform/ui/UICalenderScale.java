/*
 * A month-grid date picker shown as a dialog, optionally with hour and minute spinners, that
 * reports the picked date to an owner object by reflection. Construction records today's date in
 * the old* fields, loads the displayed month into the current* fields through initCalender, then
 * builds the view. Day cells, spinners and arrow buttons all funnel changes through
 * updateCalender, which re-runs initCalender and flushCalenderView. A Timer refreshes a clock
 * label once a second between onStart and onStop. Tapping a day cell redraws the grid, calls
 * onCalenderChangeistener(String) on the owner and closes the dialog.
 */
package com.dorsara.platform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.dorsara.platform.tools.JEREHChineseCalender;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.system.model.UIPropery;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UICalenderScale extends AlertDialog implements DialogInterface {
	public TableLayout calender;
	public UITextView calenderTime;
	public UITextView calenderTime1;
	public UISpinner calenderYear;
	public UISpinner calenderMonth;
	public UISpinner calenderHour;
	public UISpinner calenderMin;
	public UIButton calenderCheckedCancel;
	public UIImageButton upBtn;
	public UIImageButton downBtn;

	/**
	 * current* hold the displayed year and month and the chosen day; old* hold today's date,
	 * captured once in initOldCalender and used for the today mark and by resetCalender.
	 */
	public int currentDay;
	public int oldCurrentDay;
	public int currentMonth;
	public int oldCurrentMonth;
	public int currentYear;
	public int oldCurrentYear;
	public int currentHour;
	public int currentMin;

	/**
	 * Grid column of the month's first day, 1 for Monday through 7 for Sunday; maxDay is the
	 * month's length in days.
	 */
	public int firstDayOfWeek;
	public int maxDay;

	/**
	 * Owner object whose public onCalenderChangeistener(String) receives the result; it stays null
	 * when the one-argument constructor is used.
	 */
	public Object outPut;
	/**
	 * True selects date-and-time mode: hour and minute spinners shown, the calenderTime1 label
	 * hidden, and the reported string gets an HH:mm part.
	 */
	private boolean isTime;

	public List<UIPropery> yearList;

	private Timer mTimer;

	/**
	 * show() runs before setContentView, so onStart fires while calenderTime is still null and the
	 * clock timer is started instead at the end of getCalenderView.
	 */
	public UICalenderScale(Context context, Object target, boolean rems) {
		super(context);
		this.show();
		this.outPut = target;
		this.isTime = rems;
		initOldCalender();
		initCalender(new GregorianCalendar());
		this.setContentView(getCalenderView());
	}

	/**
	 * Leaves outPut null and isTime false, giving a date-only picker.
	 */
	public UICalenderScale(Context context) {
		super(context);
		this.show();
		initOldCalender();
		initCalender(new GregorianCalendar());
		this.setContentView(getCalenderView());
	}

	public void initChineseCalendar(String currentdate) {
		calenderTime1.setText(JEREHChineseCalender
				.getCurrentCalender(currentdate));
	}

	public void initOldCalender() {
		Calendar cal = new GregorianCalendar();
		// Date's getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900; a
		// getYear of 124 gives 2024.
		oldCurrentDay = cal.getTime().getDate();
		oldCurrentMonth = cal.getTime().getMonth() + 1;
		oldCurrentYear = cal.getTime().getYear() + 1900;
	}

	public void initCalender(Calendar cal) {
		maxDay = cal.getActualMaximum(Calendar.DATE);
		currentDay = cal.getTime().getDate();
		currentMonth = cal.getTime().getMonth() + 1;
		currentYear = cal.getTime().getYear() + 1900;
		// roll changes only the day field and never carries into the month, so cal moves to the
		// 1st of the same month and DAY_OF_WEEK below is the weekday of day 1.
		cal.roll(Calendar.DATE, -(currentDay - 1));
		// Calendar counts Sunday as 1, so a month starting on Wednesday (4) gives firstDayOfWeek
		// 3, and a Sunday start gives 7.
		int weekOfDay = cal.get(Calendar.DAY_OF_WEEK);

		// Monday is the first column, Sunday the seventh
		if (weekOfDay == 1)
			firstDayOfWeek = 7;
		else
			firstDayOfWeek = weekOfDay - 1;
		// Runs after the roll; rolling DATE leaves the hour and minute fields of cal unchanged.
		if (isTime) {
			currentHour = JEREHChineseCalender.getCurrentCalenderHour(cal);
			currentMin = JEREHChineseCalender.getCurrentCalenderMin(cal);
		}
	}

	public View getCalenderView() {

		// Years 1900 through 2049, 150 entries, each keyed by the year number; the year spinner
		// pages through this list ten at a time.
		yearList = new ArrayList<UIPropery>();

		for (int i = 1900; i < 2050; i++) {
			yearList.add(new UIPropery(i, i + "年"));
		}

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.ui_calender, null);

		calenderYear = (UISpinner) view.findViewById(R.id.calenderYear);
		calenderMonth = (UISpinner) view.findViewById(R.id.calenderMonth);
		calenderHour = (UISpinner) view.findViewById(R.id.calenderHour);
		calenderMin = (UISpinner) view.findViewById(R.id.calenderMin);
		calenderTime = (UITextView) view.findViewById(R.id.calenderTime);
		calenderTime1 = (UITextView) view.findViewById(R.id.calenderTime2);

		upBtn = (UIImageButton) view.findViewById(R.id.calenderUp);
		downBtn = (UIImageButton) view.findViewById(R.id.calenderDown);

		if (isTime) {
			calenderHour.setVisibility(View.VISIBLE);
			calenderMin.setVisibility(View.VISIBLE);
			calenderTime1.setVisibility(View.GONE);
		} else {
			calenderHour.setVisibility(View.GONE);
			calenderMin.setVisibility(View.GONE);
			calenderTime1.setVisibility(View.VISIBLE);
		}

		calenderCheckedCancel = (UIButton) view
				.findViewById(R.id.calenderCheckedCancel);
		calender = (TableLayout) view.findViewById(R.id.calender);

		for (int i = 4; i < calender.getChildCount(); i++) {

			TableRow tableRow = (TableRow) calender.getChildAt(i);

			for (int j = 0; j < tableRow.getChildCount(); j++) {
				UIButton btnTmp = (UIButton) tableRow.getChildAt(j);

				TableRow.LayoutParams tableRowparams = (TableRow.LayoutParams) btnTmp
						.getLayoutParams();

				btnTmp.setLayoutParams(tableRowparams);
			}
		}

		flushCalenderView();
		// Each spinner's key is set before its listener is attached, so no change handler fires
		// during setup.
		initCalenderTopView();
		initBtnClick();
		updateTime();
		return view;
	}

	public void updateTime() {
		mTimer = new Timer();
		// A no-argument Handler binds to the Looper of the thread that creates it, here the UI
		// thread, so the label is set there even though the TimerTask runs on the Timer's own
		// thread.
		final Handler handleProgress = new Handler() {
			public void handleMessage(Message msg) {
				calenderTime
						.setText(JEREHCommonDateTools.getFormatDate("HH:mm:ss", new Date()));
			}
		};
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				handleProgress.sendEmptyMessage(0);
			}
		};

		// No initial delay, then a tick every 1000 ms.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the clock after a stop once the view exists; checking mTimer keeps a second
		// Timer from being created.
		if (calenderTime != null && mTimer == null) {
			updateTime();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A cancelled Timer cannot schedule again, so it is dropped and onStart builds a new one.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Clamps the chosen day to the length of the displayed month, e.g. day 31 on moving to
	 * February 2023 becomes 28.
	 */
	private int dayInCurrentMonth() {
		Calendar cal = new GregorianCalendar(currentYear, currentMonth - 1, 1);
		return Math.min(currentDay, cal.getActualMaximum(Calendar.DATE));
	}

	public void initCalenderTopView() {
		calenderYear.setPageSize(10);
		calenderYear.setTotalCount(yearList.size());
		calenderYear.fulashPage();
		// With page size 10, the page holding the current year is shown.
		calenderYear.setCurrentPage((currentYear - 1900) / calenderYear.getPageSize());
		// For 2024 the page is (2024 - 1900) / 10 = 12, so entries 120 to 129, years 2020 to 2029,
		// are loaded; currentYear must lie in 1900 to 2049 for these bounds to fit the 150-entry
		// list.
		calenderYear.init(yearList.subList(
				calenderYear.getCurrentPage() * calenderYear.getPageSize(),
				(calenderYear.getCurrentPage() + 1) * calenderYear.getPageSize()));

		calenderYear.setSpinnerKey(currentYear);
		calenderYear.setDelegateObject(this);

		calenderYear.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				int year = JEREHCommNumTools.getFormatInt(calenderYear
						.getSpinnerKey());

				// A key of 0 is skipped, and so is an unchanged year, so updateCalender setting
				// this spinner's key again does not lead to a second redraw.
				if (currentYear != year && year != 0) {
					currentYear = year;
					currentDay = dayInCurrentMonth();
					if (isTime) {
						// Zero-pads hour and minute to fit the HH:mm pattern, e.g. 9 becomes 09.
						String hour = currentHour + "";

						if (currentHour < 10) {
							hour = "0" + currentHour;
						}
						String min = currentMin + "";
						if (currentMin < 10) {
							min = "0" + currentMin;
						}
						updateCalender(currentYear + "-" + currentMonth + "-"
								+ currentDay + " " + hour + ":" + min,
								"yyyy-MM-dd HH:mm");
					} else {
						// Date-only mode redraws from the 1st, so initCalender resets currentDay
						// to 1 despite the clamp above.
						updateCalender(currentYear + "-" + currentMonth
								+ "-01", "yyyy-MM-dd");
					}
				}
			}
		});

		// One list is filled, passed to init and cleared in turn for months, hours and minutes.
		List<UIPropery> list = new ArrayList<UIPropery>();

		for (int i = 1; i < 13; i++) {
			list.add(new UIPropery(i, i + "月"));
		}
		calenderMonth.init(list);
		list.clear();

		calenderMonth.setSpinnerKey(currentMonth);
		calenderMonth.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int month = JEREHCommNumTools.getFormatInt(calenderMonth
						.getSpinnerKey());

				// Same guard as the year listener: 0 or an unchanged month does nothing.
				if (currentMonth != month && month != 0) {
					currentMonth = month;
					currentDay = dayInCurrentMonth();
					if (isTime) {
						String hour = currentHour + "";

						if (currentHour < 10) {
							hour = "0" + currentHour;
						}
						String min = currentMin + "";
						if (currentMin < 10) {
							min = "0" + currentMin;
						}
						updateCalender(currentYear + "-" + currentMonth + "-"
								+ currentDay + " " + hour + ":" + min,
								"yyyy-MM-dd HH:mm");
					} else {
						updateCalender(currentYear + "-" + currentMonth
								+ "-01", "yyyy-MM-dd");
					}

				}

			}
		});

		calenderTime1.setText(JEREHChineseCalender.getCurrentCalender());

		for (int i = 0; i < 24; i++) {
			list.add(new UIPropery(i, i + "时"));
		}
		calenderHour.init(list);
		// These values replace the hour and minute that initCalender stored.
		currentHour = JEREHChineseCalender.getCurrentCalenderHour(null);
		calenderHour.setSpinnerKey(currentHour);
		calenderHour.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int hour = JEREHCommNumTools.getFormatInt(calenderHour
						.getSpinnerKey());

				// Hour and minute changes only update the fields; they take effect when a day cell
				// is tapped.
				if (currentHour != hour) {
					currentHour = hour;
				}
			}
		});

		list.clear();
		for (int i = 0; i < 60; i++) {
			list.add(new UIPropery(i, i + "分"));
		}
		calenderMin.init(list);
		currentMin = JEREHChineseCalender.getCurrentCalenderMin(null);
		calenderMin.setSpinnerKey(currentMin);
		calenderMin.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int min = JEREHCommNumTools.getFormatInt(calenderMin
						.getSpinnerKey());

				if (currentMin != min) {
					currentMin = min;
				}
			}
		});

	}

	/**
	 * Steps back one month, wrapping January to December of the year before; the fields change
	 * before the spinner keys, so if setting a key fires the listeners they find no difference and
	 * skip.
	 */
	public void clickUpMonth() {

		if (currentMonth == 1) {
			currentMonth = 12;
			currentYear -= 1;
			calenderMonth.setSpinnerKey(currentMonth);
			calenderYear.setSpinnerKey(currentYear);
		} else {
			currentMonth -= 1;
			calenderMonth.setSpinnerKey(currentMonth);
		}
		// Clamp for the new month, e.g. March 31 going back becomes February 28 or 29.
		currentDay = dayInCurrentMonth();
		if (isTime) {
			String hour = currentHour + "";

			if (currentHour < 10) {
				hour = "0" + currentHour;
			}
			String min = currentMin + "";
			if (currentMin < 10) {
				min = "0" + currentMin;
			}
			updateCalender(currentYear + "-" + currentMonth + "-" + currentDay
					+ " " + hour + ":" + min, "yyyy-MM-dd HH:mm");
		} else {
			updateCalender(currentYear + "-" + currentMonth + "-01",
					"yyyy-MM-dd");
		}
	}

	/**
	 * Mirror of clickUpMonth: December wraps to January of the next year.
	 */
	public void clickDownMonth() {
		if (currentMonth == 12) {
			currentMonth = 1;
			currentYear += 1;
			calenderMonth.setSpinnerKey(currentMonth);
			calenderYear.setSpinnerKey(currentYear);
		} else {
			currentMonth += 1;
			calenderMonth.setSpinnerKey(currentMonth);
		}
		currentDay = dayInCurrentMonth();
		if (isTime) {
			String hour = currentHour + "";

			if (currentHour < 10) {
				hour = "0" + currentHour;
			}
			String min = currentMin + "";
			if (currentMin < 10) {
				min = "0" + currentMin;
			}
			updateCalender(currentYear + "-" + currentMonth + "-" + currentDay
					+ " " + hour + ":" + min, "yyyy-MM-dd HH:mm");
		} else {
			updateCalender(currentYear + "-" + currentMonth + "-01",
					"yyyy-MM-dd");
		}
	}

	/**
	 * Returns the grid to the date captured at construction, keeping the current hour and minute;
	 * unlike month stepping, date-only mode lands on today's day rather than the 1st.
	 */
	public void resetCalender() {
		calenderMonth.setSpinnerKey(oldCurrentMonth);
		calenderYear.setSpinnerKey(oldCurrentYear);
		if (isTime) {
			String hour = currentHour + "";

			if (currentHour < 10) {
				hour = "0" + currentHour;
			}
			String min = currentMin + "";
			if (currentMin < 10) {
				min = "0" + currentMin;
			}
			updateCalender(oldCurrentYear + "-" + oldCurrentMonth + "-"
					+ oldCurrentDay + " " + hour + ":" + min, "yyyy-MM-dd HH:mm");
		} else {
			updateCalender(oldCurrentYear + "-" + oldCurrentMonth + "-"
					+ oldCurrentDay, "yyyy-MM-dd");
		}
	}

	/**
	 * The clock label doubles as a jump-to-today button; the cancel button closes without
	 * notifying the owner.
	 */
	public void initBtnClick() {

		upBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickUpMonth();
			}
		});

		downBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickDownMonth();
			}
		});

		calenderTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				resetCalender();
			}
		});

		calenderCheckedCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}

	/**
	 * Loads page currentPage of yearList into the year spinner, e.g. page 3 gives 1930 to 1939;
	 * pages run 0 to 14.
	 */
	public void onSpinnerYearPageClick(Integer currentPage) {
		calenderYear.flush(yearList.subList(
				currentPage * calenderYear.getPageSize(), (currentPage + 1)
						* calenderYear.getPageSize()));
	}

	public void flushCalenderView() {
		// isExc turns true at the first-day column of the first week row and stays true, so later
		// rows fill from column 0; with firstDayOfWeek 3, columns 0 and 1 stay blank and day 1
		// lands in column 2. After maxDay the remaining cells are blanked.
		boolean isExc = false;
		int day = 1;
		// 每星期一行
		for (int i = 5; i < calender.getChildCount(); i++) {

			TableRow tableRow = (TableRow) calender.getChildAt(i);

			// 每行七天
			for (int j = 0; j < tableRow.getChildCount(); j++) {

				// 考虑每行的首天，肯定跟标题不同的那个列的位置
				if (j + 1 >= firstDayOfWeek) {
					isExc = true;
				}

				UIButton btnTmp = (UIButton) tableRow.getChildAt(j);

				// 要求：多行考虑每行的首天不同，去除首天之前的行
				btnTmp.setOnClickListener(null);
				// The listener was cleared just above, so cells before day 1 or past maxDay lose
				// any handler from a previous month; only real days get a new one.
				if (isExc && day <= maxDay) {

					// Today is labelled instead of numbered, and only while today's month and year
					// are displayed; the chosen-day highlight also appears only in that month.
					if (day == oldCurrentDay && currentMonth == oldCurrentMonth
							&& currentYear == oldCurrentYear) {
						btnTmp.setBackgroundResource(R.drawable.bg_calendar_day_3);
						btnTmp.setUpSrc(R.drawable.bg_calendar_day_3);
						btnTmp.setText("今天");
						btnTmp.setDownSrc(R.drawable.bg_calendar_day_3_hover);

					} else if (day == currentDay
							&& currentMonth == oldCurrentMonth
							&& currentYear == oldCurrentYear) {
						btnTmp.setBackgroundResource(R.drawable.bg_calendar_day_2);
						btnTmp.setText(day + "");
					} else {
						btnTmp.setBackgroundResource(R.drawable.bg_calendar_day_1);
						btnTmp.setUpSrc(R.drawable.bg_calendar_day_1);
						btnTmp.setDownSrc(R.drawable.bg_calendar_day_1_hover);
						btnTmp.setText(day + "");
					}
					btnTmp.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!isTime) {
								// The today cell's text is not a number, so oldCurrentDay is used
								// in its place.
								if (((UIButton) v).getText().equals("今天")) {
									updateCalender(currentYear + "-"
											+ currentMonth + "-"
											+ oldCurrentDay, "yyyy-MM-dd");
								} else {
									updateCalender(currentYear + "-"
											+ currentMonth + "-"
											+ ((UIButton) v).getText(),
											"yyyy-MM-dd");
								}
							} else {
								String hour = currentHour + "";

								if (currentHour < 10) {
									hour = "0" + currentHour;
								}
								String min = currentMin + "";
								if (currentMin < 10) {
									min = "0" + currentMin;
								}

								if (((UIButton) v).getText().equals("今天")) {
									updateCalender(currentYear + "-"
											+ currentMonth + "-"
											+ oldCurrentDay + " " + hour + ":"
											+ min, "yyyy-MM-dd HH:mm");
								} else {
									updateCalender(currentYear + "-"
											+ currentMonth + "-"
											+ ((UIButton) v).getText() + " "
											+ hour + ":" + min,
											"yyyy-MM-dd HH:mm");
								}
							}
							// updateCalender has just redrawn the grid, so the highlight is
							// applied to the tapped cell afterwards; confirmCheckedDate then
							// reports and dismisses.
							onCalenderItemClickListener((UIButton) v);
							confirmCheckedDate();
						}
					});

					day++;
				} else {
					btnTmp.setBackgroundResource(R.drawable.bg_calendar_day_0);
					btnTmp.setUpSrc(R.drawable.bg_calendar_day_0);
					btnTmp.setDownSrc(R.drawable.bg_calendar_day_0);
					btnTmp.setText("");
				}
			}
		}
	}

	/**
	 * Like updateCalender, but parses strdate with convertToDate's one-argument form, has no
	 * empty-string check, and returns the grid table.
	 */
	public TableLayout updateCalenderWithView(String strdate) {

		Date date = JEREHCommonDateTools.convertToDate(strdate);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		initCalender(cal);
		initChineseCalendar(strdate);
		flushCalenderView();
		calenderMonth.setSpinnerKey(currentMonth);
		calenderYear.setSpinnerKey(currentYear);
		if (isTime) {
			calenderHour.setSpinnerKey(currentHour);
			calenderMin.setSpinnerKey(currentMin);
		}
		return calender;
	}

	/**
	 * An empty string leaves the picker unchanged; otherwise the parsed date becomes the displayed
	 * month and chosen day, and the spinner keys are set after the fields so their listeners find
	 * nothing changed.
	 */
	public void updateCalender(String strdate, String format) {

		if (!strdate.equalsIgnoreCase("")) {
			Date date = JEREHCommonDateTools.convertToDate(strdate, format);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			initCalender(cal);
			initChineseCalendar(strdate);
			flushCalenderView();
			calenderMonth.setSpinnerKey(currentMonth);
			calenderYear.setSpinnerKey(currentYear);
			if (isTime) {
				calenderHour.setSpinnerKey(currentHour);
				calenderMin.setSpinnerKey(currentMin);
			}
		}
	}

	// Passes the chosen date to the owner's onCalenderChangeistener(String) via reflection
	public void confirmCheckedDate() {
		try {
			// getMethod finds only public methods, inherited ones included; a missing method, or a
			// null outPut from the one-argument constructor, throws into the catch below, is
			// printed, and the dialog still closes.
			Method cMethod = this.outPut.getClass().getMethod(
					"onCalenderChangeistener",
					Class.forName("java.lang.String"));

			String hour = currentHour + "";

			if (currentHour < 10) {
				hour = "0" + currentHour;
			}
			String min = currentMin + "";
			if (currentMin < 10) {
				min = "0" + currentMin;
			}

			// Month and day are not zero-padded, e.g. 2024-3-5 or 2024-3-5 09:07.
			if (isTime == false) {
				cMethod.invoke(
						this.outPut,
						new Object[] { currentYear + "-" + currentMonth + "-"
								+ currentDay });
			} else {
				cMethod.invoke(this.outPut, new Object[] { currentYear + "-"
						+ currentMonth + "-" + currentDay + " " + hour + ":"
						+ min });
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.dismiss();
	}

	/**
	 * Sends an arbitrary string through the same owner callback, then closes the dialog.
	 */
	public void gotoInterface(String info) {
		try {

			Method cMethod = this.outPut.getClass().getMethod(
					"onCalenderChangeistener",
					Class.forName("java.lang.String"));

			cMethod.invoke(this.outPut, new Object[] { info });

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.dismiss();
	}

	/**
	 * Marks the tapped cell with the selected-day background.
	 */
	public void onCalenderItemClickListener(UIButton calenderBtn) {

		calenderBtn.setBackgroundResource(R.drawable.bg_calendar_day_2);

	}
}
