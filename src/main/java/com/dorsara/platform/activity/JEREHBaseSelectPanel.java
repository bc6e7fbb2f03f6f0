package com.dorsara.platform.activity;

/**
 * 弹出的分页选择列表框，查询框、翻页按钮与查询线程同JEREHBaseAddPanel
 */
public abstract class JEREHBaseSelectPanel extends JEREHBaseAddPanel {
}
