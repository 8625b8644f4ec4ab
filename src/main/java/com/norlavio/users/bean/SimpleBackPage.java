/*
 * Ties each page to an integer key, a string resource for its title and the Fragment class that
 * shows it, so a page can be named by one integer. getPageByValue turns that integer back into its
 * constant, and the constant's getClz and getTitle then give the class to create and the title
 * resource to show. The setters change fields on shared enum constants, so any change they make
 * affects every later lookup.
 */
package com.norlavio.users.bean;

import com.norlavio.users.R;
import com.norlavio.users.emchat.ChatFragment;
import com.norlavio.users.fragment.AboutOurFragment;
import com.norlavio.users.fragment.ChangeUserInfoFragment;
import com.norlavio.users.fragment.ChoicenessFragment;
import com.norlavio.users.fragment.CommunityDetailsFragment;
import com.norlavio.users.fragment.DocAssistantFragment;
import com.norlavio.users.fragment.DoctorClinicFragment;
import com.norlavio.users.fragment.DoctorHintfragment;
import com.norlavio.users.fragment.DrugDetailsFragment;
import com.norlavio.users.fragment.DrugMailFragment;
import com.norlavio.users.fragment.HealthDetailFragment;
import com.norlavio.users.fragment.HotDrugsFragment;
import com.norlavio.users.fragment.IntroductionFragment;
import com.norlavio.users.fragment.KnowledgeTermsFragment;
import com.norlavio.users.fragment.MailClassifyDetailsFragment;
import com.norlavio.users.fragment.MedicalRecordFragment;
import com.norlavio.users.fragment.MyCollectFragment;
import com.norlavio.users.fragment.MyDoctorFragment;
import com.norlavio.users.fragment.MyMsgFragment;
import com.norlavio.users.fragment.MyOrderFragment;
import com.norlavio.users.fragment.NewInvitationFragment;
import com.norlavio.users.fragment.PatientEvaluateFragment;
import com.norlavio.users.fragment.PatientMsgFragment;
import com.norlavio.users.fragment.PayServiceFragment;
import com.norlavio.users.fragment.RePayServiceFragment;
import com.norlavio.users.fragment.RechargeFragment;
import com.norlavio.users.fragment.SearchDiscoverFragment;
import com.norlavio.users.fragment.SelectCaseHistoryRecordFragment;
import com.norlavio.users.fragment.ServiceTermsFragment;
import com.norlavio.users.fragment.ShowAddFragment;
import com.norlavio.users.fragment.SkinTestFragment;
import com.norlavio.users.fragment.SuggestionFragment;
import com.norlavio.users.fragment.SystemMsgFragment;
import com.norlavio.users.fragment.SystemSetFragment;
import com.norlavio.users.fragment.UnReadMsgFragment;
import com.norlavio.users.fragment.VersionFragment;
import com.norlavio.users.fragment.WebFragment;

/**
 * 功能：简单页面与fragment关联映射
 */
public enum SimpleBackPage {
	/**
	 * Values run from 0 to 36 with no gaps or repeats. getPageByValue returns the first constant
	 * whose value matches, so a repeated value would hide the later constant, and a value outside
	 * this range yields null.
	 */
	WEBFRAGMENT(0, R.string.title_web_view, WebFragment.class), 
	SKINTESTFRAGMENT(1, R.string.title_skin_test, SkinTestFragment.class), 
	CHANGEUSERINFOFRAGMENT(2, R.string.title_edit_info, ChangeUserInfoFragment.class),
	RECHARGEFRAGMENT(3, R.string.title_recharge, RechargeFragment.class), 
	MEDICALRECORDFRAGMENT(4, R.string.title_medical_record, MedicalRecordFragment.class),
	MYCOLLECTFRAGMENT(5, R.string.title_my_collect, MyCollectFragment.class),
	UNREADMSGFRAGMENT(6, R.string.title_unread_msg, UnReadMsgFragment.class),
	MYORDERFRAGMENT(7, R.string.title_my_order, MyOrderFragment.class),
	MYDOCTORFRAGMENT(8, R.string.title_my_doctor, MyDoctorFragment.class),
	SYSTEMMSGFRAGMENT(9, R.string.title_system_msg, SystemMsgFragment.class),
	SYSTEMSETFRAGMENT(10, R.string.title_system_set, SystemSetFragment.class),
	SUGGESTIONFRAGMENT(11, R.string.sys_suggestion, SuggestionFragment.class),
	INTRODUCTIONFRAGMENT(12, R.string.sys_introduction, IntroductionFragment.class),
	VERSIONFRAGMENT(13, R.string.sys_version, VersionFragment.class),
	SERVICETERMSFRAGMENT(14, R.string.sys_serviceterms, ServiceTermsFragment.class),
	KNOWLEDGETERMSFRAGMENT(15, R.string.sys_knowledgeterms, KnowledgeTermsFragment.class),
	ABOUTOURFRAGMENT(16, R.string.sys_about_our, AboutOurFragment.class),
	DRUGMAILFRAGMENT(17, R.string.title_drug_mail, DrugMailFragment.class),
	DRUGDETAILSFRAGMENT(18, R.string.title_drug_details, DrugDetailsFragment.class),
	HOTDRUGSFRAGMENT(19, R.string.title_hot_drug, HotDrugsFragment.class),
	CHOICENESSFRAGMENT(20, R.string.title_choiceness, ChoicenessFragment.class),
	MAILCLASSIFYDETAILSFRAGMENT(21, R.string.mail_drug_series, MailClassifyDetailsFragment.class),
	HEALTHDETAILFRAGMENT(22, R.string.title_web_view, HealthDetailFragment.class),
	/**
	 * Titles are not unique: title_empty, my_order and title_web_view are shared by several
	 * pages, so a title cannot identify a page.
	 */
	DOCTORCLINICFRAGMENT(23, R.string.title_empty, DoctorClinicFragment.class),
	PAYSERVICEFRAGMENT(24, R.string.title_pay, PayServiceFragment.class),
	NEWINVITATIONFRAGMENT(25, R.string.title_empty, NewInvitationFragment.class),
	COMMUNITYDETAILSFRAGMENT(26, R.string.title_community_detail, CommunityDetailsFragment.class),
	CASEHISTORYRECORDFRAGMENT(27, R.string.title_selectcase_history_record, SelectCaseHistoryRecordFragment.class),
	CHATFRAGMENT(28, R.string.title_empty, ChatFragment.class),
	SHOWADDFRAGMENT(29, R.string.my_order, ShowAddFragment.class),
	REPAYSERVICEFRAGMENT(30, R.string.my_order, RePayServiceFragment.class),
	DOCTORHINTFRAGMENT(31, R.string.title_service_introduce, DoctorHintfragment.class),
	PATIENTMSGFRAGMENT(32, R.string.title_patient_msg, PatientMsgFragment.class),
	PATIENTEVALUATEFRAGMENT(33, R.string.patient_evaluate, PatientEvaluateFragment.class),
	MYMSGFRAGMENT(34, R.string.title_my_msg, MyMsgFragment.class),
	SEARCHDISCOVERFRAGMENT(35, R.string.title_empty,SearchDiscoverFragment.class),
	/**
	 * A new page goes before this semicolon with the next free value, 37, a title resource and its
	 * Fragment class.
	 */
	DOCASSISTANTFRAGMENT(36, R.string.title_doc_assistant, DocAssistantFragment.class);

	/**
	 * The integer key is separate from ordinal(). The two are equal here only because the
	 * constants are declared in value order, so code must not use one in place of the other.
	 */
	private int value;
	private int title;
	private Class<?> clz;

	private SimpleBackPage(int value, int title, Class<?> clz) {
		this.value = value;
		this.title = title;
		this.clz = clz;
	}

	public int getTitle() {
		return title;
	}

	/**
	 * An enum constant is a single shared instance, so this changes the title for every user of
	 * the constant for the rest of the process, not for one screen.
	 */
	public void setTitle(int title) {
		this.title = title;
	}

	public Class<?> getClz() {
		return clz;
	}

	/**
	 * Likewise process-wide: later getClz calls on this constant return the new class.
	 */
	public void setClz(Class<?> clz) {
		this.clz = clz;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Changing a value at runtime changes what getPageByValue finds. For example, after
	 * PAYSERVICEFRAGMENT.setValue(3), a lookup of 3 still returns RECHARGEFRAGMENT because that
	 * constant comes first in values(), and a lookup of 24 returns null.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Scans values(), which allocates a fresh array on each call, in declaration order, and
	 * returns the first constant whose value equals val. For example, getPageByValue(7) returns
	 * MYORDERFRAGMENT, while getPageByValue(99) or getPageByValue(-1) falls through to null.
	 */
	public static SimpleBackPage getPageByValue(int val) {
		for (SimpleBackPage enumObj : values()) {
			if (enumObj.getValue() == val)
				return enumObj;
		}
		// Reached only when no constant matches, so callers must check for null before calling
		// getClz or getTitle.
		return null;
	}
}
