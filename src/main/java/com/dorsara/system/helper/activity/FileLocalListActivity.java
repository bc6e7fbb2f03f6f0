/*
 * Lists the finished downloads recorded in the Local_File_Info table and lets the user open or
 * delete them. executeSearch builds the query from the comma-separated type set that changc stores
 * and from the text in the search field. It then refills `list`, the same list handed to the
 * adapter, and searchDatCallBack redraws the adapter. createControlPanel parks the chosen file and
 * its row position in PlatformConstans.OBJECT_MAP, and onShortcutMenuClickListener reads them back
 * when a menu item is picked. The search runs in onCreate and again on every onResume.
 */
package com.dorsara.system.helper.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.dorsara.platform.activity.JEREHBaseLocalListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.adapter.LocalFileViewAdapter;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.tools.JEREHCommFileTools;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.ui.JEREHShortcustMenu;
import com.dorsara.platform.ui.UIShortcustPropery;
import com.dorsara.system.main.activity.SystemHomeActivity;
import com.dorsara.system.model.LocalFileInfo;
import com.elvinix.mobile.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileLocalListActivity extends JEREHBaseLocalListActivity implements View.OnTouchListener {
	/**
	 * Rows currently shown. executeSearch clears and refills it, and a confirmed delete removes
	 * one entry by position.
	 */
	List<LocalFileInfo> list = new ArrayList<LocalFileInfo>();
	/**
	 * Set only by changc. It holds one type or several joined by commas.
	 */
	private String type = "";

	/**
	 * Android calls onResume right after onCreate, so the first showing searches twice; later
	 * returns to the screen reread the table.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startSearchData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search_list_no_bottom_layout);
		UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.top_title), true);
		// Puts focus on the title view so the search field does not start out focused.
		commHiddenKeyboard();
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new LocalFileViewAdapter(this, list, this);
		listView.setAdapter(adapter);
		initSearchOnClickListener();
		// 执行检索
		startSearchData();
	}

	public void commHiddenKeyboard() {
		findViewById(R.id.top_title).setFocusable(true);
		findViewById(R.id.top_title).setFocusableInTouchMode(true);
		findViewById(R.id.top_title).requestFocus();
	}

	/**
	 * The menu items are added in the order view then delete, which is why indexes 0 and 1 in
	 * onShortcutMenuClickListener mean view and delete. The file and position are kept under two
	 * separate keys because each branch there needs only one of them.
	 */
	public void createControlPanel(LocalFileInfo file, int location) {

		List<UIShortcustPropery> list = new ArrayList<UIShortcustPropery>();

		list.add(new UIShortcustPropery(R.drawable.icon_editer, getString(R.string.sale_support_viewFile)));
		list.add(new UIShortcustPropery(R.drawable.icon_trash, getString(R.string.sale_support_deleteFile)));

		new JEREHShortcustMenu(this, this, list, getString(R.string.sale_support_shortMenu), 14.0F);
		
		PlatformConstans.OBJECT_MAP.put("LOCAL_FILE_APPLICATION", file);
		PlatformConstans.OBJECT_MAP.put("LOCAL_FILE_APPLICATION_LOC", location);
	}

	/**
	 * t is the index of the picked menu item. Each branch clears only the key it used, and any
	 * other index does nothing.
	 */
	public void onShortcutMenuClickListener(Integer t) {
		switch (t) {
		case 0:// 查看文件
			LocalFileInfo file = (LocalFileInfo) PlatformConstans.OBJECT_MAP.get("LOCAL_FILE_APPLICATION");
			viewFile(file);
			PlatformConstans.OBJECT_MAP.put("LOCAL_FILE_APPLICATION", null);
			break;
		case 1:
			// The position was stored as an Object, so it is converted back to an int before
			// indexing `list`.
			int location = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("LOCAL_FILE_APPLICATION_LOC"));
			deleteFile(location);
			PlatformConstans.OBJECT_MAP.put("LOCAL_FILE_APPLICATION_LOC", null);
			break;
		}

	}

	/**
	 * Only changes the filter and the title; the new filter applies on the next search. mp4 is
	 * tested before doc, so a value that matches both gets the video title.
	 */
	public void changc(String tabTags) {
		type = tabTags;
		if (JEREHCommFileTools.likeFUCByCounts(tabTags, "mp4") > 0) {
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,
					getString(R.string.general_file_list_vedio));
		} else if (JEREHCommFileTools.likeFUCByCounts(tabTags, "doc") > 0) {
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,
					getString(R.string.general_file_list_doc));
		} else {
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,
					getString(R.string.general_down_list));
		}
	}

	// 根据文件名打开文件
	public void viewFile(LocalFileInfo file) {
		if (file != null) {
			int fileType = JEREHCommFileTools.getFileType(file.getFileType());
			switch (fileType) {
			case 1:// 图片类型
				openFile(file.getFileName(), "image/*");
				break;
			case 2:
				openFile(file.getFileName(), "video/*");
				break;
			case 3:
				openFile(file.getFileName(), "video/*");
				break;
			case 4:
				openFile(file.getFileName(), "application/vnd.ms-excel");
				break;
			case 5:
				openFile(file.getFileName(), "application/msword");
				break;
			case 6:
				openFile(file.getFileName(), "application/vnd.ms-powerpoint");
				break;
			case 7:
				openFile(file.getFileName(), "application/pdf");
				break;
			case 8:
				openFile(file.getFileName(), "application/*");
				break;
			default:
				break;
			}
		}
	}

	// 删除文件
	public void deleteFile(int location) {
		// Copied to a final local so the dialog's anonymous listener can read it.
		final int lac = location;
		AlertDialog.Builder dateDoalog = new AlertDialog.Builder(this);
		dateDoalog.setTitle(R.string.general_warning);
		dateDoalog.setIcon(android.R.drawable.ic_dialog_alert);
		dateDoalog.setMessage(R.string.general_delete_data);// 删除数据？
		dateDoalog.setPositiveButton(R.string.general_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The database row is removed by id first, then the file at getFileName, then the
				// list entry. The adapter is refreshed last so the row disappears.
				if (list.get(lac) != null) {

					JEREHDBService.delete(FileLocalListActivity.this, LocalFileInfo.class, "id",
							list.get(lac).getId());

					File file = new File(list.get(lac).getFileName());
					file.delete();
					list.remove(lac);
					adapter.notifyDataSetChanged();
				}
			}
		});
		// A null listener means Cancel only closes the dialog.
		dateDoalog.setNeutralButton(R.string.general_cancel, null);
		dateDoalog.show();

	}

	/**
	 * 打开文件
	 * 
	 * @param filePath
	 */
	public void openFile(String filePath, String apName) {
		// Does nothing when no file exists at the path. When no installed app handles the MIME
		// type, the ActivityNotFoundException is swallowed and nothing opens.
		File file = new File(filePath);
		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, apName);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			try {
				FileLocalListActivity.this.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The search field loses focus only when adapterStringList is empty. The keyboard is
		// hidden on every touch, and returning false lets the touch go on to the view's normal
		// handling.
		if (adapterStringList.isEmpty()) {
			try {
				findViewById(R.id.search_text).clearFocus();

			} catch (Exception e) {

			}
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(R.id.topMenu).getWindowToken(), 0); // 强制隐藏键盘
		return false;
	}

	@Override
	public void executeSearch(int page) {
		// type is "" until changc sets it. An empty type matches all types. "mp4,avi" becomes (
		// file_type='mp4' OR file_type='avi'), and a single type becomes an equality test.
		String sql = "";
		if (!type.equalsIgnoreCase("")) {
			String[] typeArray = type.split(",");
			String typeCase = "";

			// Several types produce an OR group; exactly one type uses the single equality test
			// below.
			if (null != typeArray && typeArray.length > 1) {
				for (int i = 0; i < typeArray.length; i++) {
					if (i == typeArray.length - 1) {
						typeCase += "file_type='" + typeArray[i] + "'";
					} else {
						typeCase += "file_type='" + typeArray[i] + "' OR ";
					}
				}

				sql = "SELECT * FROM Local_File_Info WHERE is_finished=1 AND ( " + typeCase + ")";

			} else {
				sql = "SELECT  * FROM Local_File_Info WHERE is_finished=1 and file_type='" + type + "' ";
			}
		} else {
			sql = "SELECT * FROM Local_File_Info WHERE is_finished=1 ";
		}
		// Text typed as ab appends " and name like '%ab%'".
		String name = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.search_text), 2);
		if (!name.equalsIgnoreCase("")) {
			// 转义单引号，防止拼接SQL出错
			sql += " and name like '%" + name.replace("'", "''") + "%'";
		}
		List<LocalFileInfo> item = (List<LocalFileInfo>) JEREHDBService.list(this, LocalFileInfo.class, sql);
		// Results replace the old rows, and adapterStringList is cleared only when rows were
		// found. An empty result just empties `list`.
		if (item != null && !item.isEmpty()) {
			list.clear();
			adapterStringList.clear();
			for (int i = 0; i < item.size(); i++) {
				list.add(item.get(i));
			}
		}else{
			list.clear();
		}
	}

	@Override
	public void searchDatCallBack() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void jumpToActivity() {
		ActivityAnimationUtils.commonTransition(this, SystemHomeActivity.class, 4, 1, 1, 1);
	}

}
