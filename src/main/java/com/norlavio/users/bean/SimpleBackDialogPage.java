/*
 * Maps each dialog-style page number to the fragment class that fills it, so a page can travel as
 * an int and be turned back into a class to create.
 */
package com.norlavio.users.bean;

import com.norlavio.users.fragment.AddAppraiseFragment;
import com.norlavio.users.fragment.ApplyForFreeFragment;
import com.norlavio.users.fragment.FreeAppraiseFragment;
import com.norlavio.users.fragment.PriAppraiseFragment;
import com.norlavio.users.fragment.SelectAddDateFragment;
import com.norlavio.users.fragment.SelectPhoneDateFragment;
import com.norlavio.users.fragment.TextAndPhoneAppraiseFragment;

/**
 * 功能：对话框样式的简单页面与fragment关联映射（由ui.SimpleBackDialog显示）
 */
public enum SimpleBackDialogPage {
	SELECTPHONEDATEFRAGMENT(0, SelectPhoneDateFragment.class),
	APPLYFORFREEFRAGMENT(1, ApplyForFreeFragment.class),
	SELECTADDDATEFRAGMENT(2, SelectAddDateFragment.class),
	TEXTANDPHONEAPPRAISEFRAGMENT(3, TextAndPhoneAppraiseFragment.class),
	ADDAPPRAISEFRAGMENT(4, AddAppraiseFragment.class),
	PRIAPPRAISEFRAGMENT(5, PriAppraiseFragment.class),
	FREEAPPRAISEFRAGMENT(6, FreeAppraiseFragment.class);

	/**
	 * The number callers pass around; getPageByValue searches by it, so each value must stay
	 * unique.
	 */
	private int value;
	private Class<?> clz;

	private SimpleBackDialogPage(int value, Class<?> clz) {
		this.value = value;
		this.clz = clz;
	}

	public int getValue() {
		return value;
	}

	public Class<?> getClz() {
		return clz;
	}

	/**
	 * Returns null when no page has the given value.
	 */
	public static SimpleBackDialogPage getPageByValue(int val) {
		// Linear scan over values(), which builds a new array on each call; with seven pages the
		// cost is small. Example: 4 gives ADDAPPRAISEFRAGMENT, 7 matches nothing.
		for (SimpleBackDialogPage enumObj : values()) {
			if (enumObj.getValue() == val)
				return enumObj;
		}
		// Callers must check for null before calling getClz on the result.
		return null;
	}
}
