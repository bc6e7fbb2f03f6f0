/*
 * Shows a non-focusable text field that opens a dialog of cascading province, city, county and
 * town spinners, plus an optional street field, when clicked. Confirming writes the choice back to
 * the field as slash-separated text. The dialog is built on the first click and then reused, so
 * selections persist between openings. A province change reloads city, county and town; a city
 * change reloads county and town; a county change reloads town, each from AreaControlService using
 * the parent's spinner key. The getters read the spinners directly, so they reflect the current
 * selection even when confirm was not pressed.
 */
package com.dorsara.platform.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TableRow;

import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.system.common.datacontrol.AreaControlService;
import com.dorsara.system.model.PhoneCommArea;
import com.elvinix.mobile.R;

import java.util.List;

public class JEREHAreaChiocePanel extends JEREHEditText {
 
	private Dialog popDialog ;
	//省
	private JEREHSpinner proviceSpinner ;
	//市
	private JEREHSpinner citySpinner ;
	//区
	private JEREHSpinner countySpinner ;
	//镇
	private JEREHSpinner townSpinner ;
	//街道
	private JEREHEditText street ;
	//控制显示镇
	private TableRow townRow ;
	
	private View townRowLine ;
	//控制街道
	private TableRow tableRowShowStreet ;
	
	private View streetRowLine ;
	//取消
	private JEREHButton cancelBtn ;
	
	//确定
	private JEREHButton confirmBtn ;
	
	public boolean isPrecinct = false;

	/**
	 * showTown and showStreet are applied only when the dialog view is first created; changing
	 * them later leaves an already built dialog as it is.
	 */
	public boolean showTown;
	
	public boolean showStreet;
	
	/**
	 * Chooses which background the touch listener applies.
	 */
	private boolean isViewMode ;
	
	public JEREHAreaChiocePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.JEREHUI);
		this.notEnpty = array.getBoolean(9, false);
		this.showTown = array.getBoolean(22, false);
		this.showStreet = array.getBoolean(23, false);
		this.isPrecinct = array.getBoolean(24, false);
		this.enptyMsg = UIUntils.getFormatUIText(array.getString(11));
		this.errorMsg = UIUntils.getFormatUIText(array.getString(12));
		this.textType = UIUntils.getFormatUIText(array.getString(10));
		this.name = UIUntils.getFormatUIText(array.getString(8));
		this.isViewMode = array.getBoolean(25, false);
		// The listener only swaps the background and returns false, so the touch continues to
		// normal handling and the click listener below still fires.
		this.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isViewMode) {
					setBackgroundResource(R.drawable.ui_edittext_selector_view);
				} else {
					setBackgroundResource(R.drawable.ui_edittext_selector);
				}
				return false;
			}
		});
		// Not being focusable, the first tap fires the click listener instead of taking focus for
		// typing.
		setFocusable(false);
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Any exception while building or showing the dialog is printed and swallowed,
					// leaving the field text unchanged.
					openAreaPanel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
   public void openAreaPanel(){
		
		// The dialog is created once. Until then all spinner fields are null, which is why the id
		// getters fall back to 0 or "".
		if(popDialog == null){
			popDialog = new Dialog(this.getContext());
			// A window feature must be requested before setContentView, so this call has to come
			// first.
			popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	         popDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			popDialog.setContentView(createAreaView());
		}
		popDialog.show();
		
	}
	
	/**
	 * 创建地区选择面板
	 * @return
	 */
	public View createAreaView(){
		LayoutInflater inflater = LayoutInflater.from(getContext()); 
		View view = inflater.inflate(R.layout.jereh_area_chioce_layout, null); 
		
		// Only the province spinner is filled here; city, county and town stay empty until a
		// province selection runs onProviceSpinnerSelectChangeListener.
		List<PhoneCommArea> areaList = AreaControlService.getAreaProvince(this.getContext());
		 proviceSpinner = (JEREHSpinner)view.findViewById(R.id.area_provice);
		 proviceSpinner.setDelegateObject(this);
		 // The handler is named as a string on the delegate set just above, so these strings must
		 // match the listener method names below exactly.
		 proviceSpinner.setOnclick("onProviceSpinnerSelectChangeListener");
		 proviceSpinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyListByArea(areaList));
		 citySpinner = (JEREHSpinner)view.findViewById(R.id.area_city);
		 citySpinner.setDelegateObject(this);
		 citySpinner.setOnclick("onCitySpinnerSelectChangeListener");
		 countySpinner = (JEREHSpinner)view.findViewById(R.id.area_county);
		 countySpinner.setDelegateObject(this);
		 countySpinner.setOnclick("onCountrySpinnerSelectChangeListener");
		 //镇
		 townSpinner = (JEREHSpinner)view.findViewById(R.id.area_town);
		 townRow = (TableRow)view.findViewById(R.id.townRow);
		 townRowLine = view.findViewById(R.id.townRowLine);
		 // Each divider line is hidden with its row so no stray separator remains.
		 townRow.setVisibility(showTown?View.VISIBLE:View.GONE);
		 townRowLine.setVisibility(showTown?View.VISIBLE:View.GONE);
		 //街道
		 street = (JEREHEditText)view.findViewById(R.id.area_street);
		 tableRowShowStreet = (TableRow)view.findViewById(R.id.showStreet);
		 tableRowShowStreet.setVisibility(showStreet?View.VISIBLE:View.GONE);
		 streetRowLine = view.findViewById(R.id.streetRowLine);
		 streetRowLine.setVisibility(showStreet?View.VISIBLE:View.GONE);
		 
		 confirmBtn = (JEREHButton)view.findViewById(R.id.confirmBtn);
		 confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirm();
				
			}
		});
		 cancelBtn = (JEREHButton)view.findViewById(R.id.cancelBtn);
		 cancelBtn .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only dismisses, so selections made so far stay in the spinners and the
				// getters still see them.
				popDialog.dismiss();
				
			}
		});
		
		return view;
	}
	
	
	 /**
	  * Reloads three levels in order: cities for the selected province, counties for the first
	  * city returned (areaList.get(0), not citySpinner's key), then towns for the county key after
	  * that reload. If the province has no cities, get(0) throws IndexOutOfBoundsException.
	  */
	 public void onProviceSpinnerSelectChangeListener(Integer tg){
		 
		 //修改市
		 List<PhoneCommArea> areaList = AreaControlService.getAreaList(this.getContext(), JEREHCommNumTools.getFormatInt(this.proviceSpinner.getSpinnerKey()));
		 citySpinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyListByArea(areaList));
		 
		//修改区
		areaList = AreaControlService.getAreaList(this.getContext(), areaList.get(0).getAreaId());
		countySpinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyListByArea(areaList));
		
		//修改镇
		areaList = AreaControlService.getAreaList(this.getContext(), JEREHCommNumTools.getFormatInt(this.countySpinner.getSpinnerKey()));
		townSpinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyListByArea(areaList));
		 
	 }
	 
	 /**
	  * Same cascade one level down: counties for the selected city, then towns for the county key
	  * after that reload.
	  */
	 public void onCitySpinnerSelectChangeListener(Integer tg){
		 
		 //获取区
		 List<PhoneCommArea> areaList = AreaControlService.getAreaList(this.getContext(), JEREHCommNumTools.getFormatInt(this.citySpinner.getSpinnerKey()));
		 countySpinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyListByArea(areaList));
		 
		//获取镇
		areaList = AreaControlService.getAreaList(this.getContext(), JEREHCommNumTools.getFormatInt(this.countySpinner.getSpinnerKey()));
		townSpinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyListByArea(areaList));
		
	 }
	
	 public void onCountrySpinnerSelectChangeListener(Integer tg){
		 
		//获取镇
		List<PhoneCommArea> areaList = AreaControlService.getAreaList(this.getContext(), JEREHCommNumTools.getFormatInt(this.countySpinner.getSpinnerKey()));
		townSpinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyListByArea(areaList));
		
	 }
	
	public void confirm(){
		// The dialog is dismissed first, and the text is then built from the spinners' current
		// state.
		this.popDialog.dismiss();
		
		StringBuffer buffer = new StringBuffer();
		// Each level is added only when getFormatInt of its key is above 0, with a leading slash
		// from city down. E.g. province "A", city "B", county key 0 and an empty street give
		// "A/B". The town is checked even when its row is hidden.
		buffer.append( JEREHCommNumTools.getFormatInt(this.proviceSpinner.getSpinnerKey()) > 0 ? this.proviceSpinner.getSpinnerKeyValue():"");
		buffer.append( JEREHCommNumTools.getFormatInt(this.citySpinner.getSpinnerKey()) > 0 ? "/" + this.citySpinner.getSpinnerKeyValue():"");
		buffer.append( JEREHCommNumTools.getFormatInt(this.countySpinner.getSpinnerKey()) > 0 ? "/" + this.countySpinner.getSpinnerKeyValue():"");
		//镇
		buffer.append( JEREHCommNumTools.getFormatInt(this.townSpinner.getSpinnerKey()) > 0 ? "/" + this.townSpinner.getSpinnerKeyValue():"");
		// The street is appended only when its value is non-null and non-empty, whether or not its
		// row is shown.
		buffer.append(street.getValue() != null && !street.getValue().equals("") ? "/" + street.getValue() : "");
		
		this.setText(buffer.toString());
		}
	
	
	/**
	 * 获取省id
	 */
	public int getProviceId(){
		return this.proviceSpinner != null ? JEREHCommNumTools.getFormatInt(this.proviceSpinner.getSpinnerKey()) : 0;
	}
	

	/**
	 * 获取省名字
	 */
	public String getProviceName(){
		return this.proviceSpinner != null ? this.proviceSpinner.getSpinnerKeyValue() : "";
	}
	
	
	/**
	 * 获取市id
	 */
	public int getCityId(){
		return this.citySpinner != null ? JEREHCommNumTools.getFormatInt(this.citySpinner.getSpinnerKey()) : 0;
	}
	
	/**
	 * 获取市名字
	 */
	public String getCityName(){
		return this.citySpinner != null ? this.citySpinner.getSpinnerKeyValue() : "";
	}
	
	/**
	 * Returns the county key when it is non-zero and 0 otherwise, never falling back to a parent
	 * level.
	 */
	public int getCountyRealId(){
		return this.countySpinner != null && JEREHCommNumTools.getFormatInt(this.countySpinner.getSpinnerKey()) != 0 ? 
				JEREHCommNumTools.getFormatInt(this.countySpinner.getSpinnerKey()): 0;
	}
	
	/**
	 * 获取区id
	 */
	public int getCountyId(){
		// Returns the most specific non-zero level: the county key, else the city key, else the
		// province key, else 0. E.g. county 0 with city 3702 gives 3702, and county 0, city 0,
		// province 37 gives 37. While countySpinner is null the result is 0.
		return this.countySpinner != null && JEREHCommNumTools.getFormatInt(this.countySpinner.getSpinnerKey()) != 0 ? 
				JEREHCommNumTools.getFormatInt(this.countySpinner.getSpinnerKey()): 
					this.countySpinner != null && JEREHCommNumTools.getFormatInt(this.countySpinner.getSpinnerKey()) == 0 
					&& JEREHCommNumTools.getFormatInt(citySpinner.getSpinnerKey()) != 0 ? JEREHCommNumTools.getFormatInt(citySpinner.getSpinnerKey()):
						this.countySpinner != null && JEREHCommNumTools.getFormatInt(this.countySpinner.getSpinnerKey()) == 0 
						   && JEREHCommNumTools.getFormatInt(citySpinner.getSpinnerKey()) == 0
							&& JEREHCommNumTools.getFormatInt(proviceSpinner.getSpinnerKey()) != 0 ? JEREHCommNumTools.getFormatInt(proviceSpinner.getSpinnerKey()):
							0;
	}
	
	/**
	 * 获取区名字
	 */
	public String getCountyName(){
		// Unlike the id getters, this has no null check, so calling it before the panel is first
		// opened throws NullPointerException.
		return this.countySpinner.getSpinnerKeyValue();
	}
	/**
	 * 镇id.
	 * @return
	 */
	 public int getTownId(){
			return this.townSpinner != null ? JEREHCommNumTools.getFormatInt(this.townSpinner.getSpinnerKey()) : 0;
		}
	 /**
	  * 镇名字.
	  * @return
	  */
	public String getTownName(){
		// townSpinner is likewise null until createAreaView runs.
		return  this.townSpinner.getSpinnerKeyValue();
	}
	/**
	 * 街道.
	 * @return
	 */
	public String getStreet(){
		// street is also null until createAreaView runs.
		return this.street.getValue();
	}

	public boolean isShowStreet() {
		return showStreet;
	}

	public void setShowStreet(boolean showStreet) {
		// Takes effect only before the first openAreaPanel, because row visibility is set once in
		// createAreaView.
		this.showStreet = showStreet;
	}

	public JEREHSpinner getTownSpinner() {
		return townSpinner;
	}


	public void setTownSpinner(JEREHSpinner townSpinner) {
		// The getters, confirm and the area listeners all use this field, but the dialog keeps
		// showing the spinner it was built with. createAreaView assigns the field again, so a
		// value set before the first opening is overwritten.
		this.townSpinner = townSpinner;
	}



}
