package com.dorsara.platform.ui.popwindow;

/**
 * 提交或存草稿弹框
 */
public class JEREHSubmitOrSaveDraftPopWindow extends JEREHPopWindow {
}
