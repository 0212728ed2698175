/*
 * Plain mutable holder for one tab's name and two icon addresses. Tab uses the name when the
 * adapter gives no title, and shows icons only when the selected icon is non-empty.
 */
package com.evterio.base.ui.tabs;

/**
 * 图片标签页: 名称和选中/未选中图标地址
 */
public class TabImageClass {

    private String name;
    private String selectedIcon;
    private String unSelectedIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public String getUnSelectedIcon() {
        return unSelectedIcon;
    }

    public void setUnSelectedIcon(String unSelectedIcon) {
        this.unSelectedIcon = unSelectedIcon;
    }
}
