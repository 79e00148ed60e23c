/*
 * Callback that receives the text of the item a picker settles on.
 */
package com.cs007.ticktock.ui;

/**
 * 选择接口
 *
 */
public interface OnSelectListener {
    void onSelect(String text);
}
