/*
 * Clickable text span that opens drug details for the medicine ids it was given. A click with one
 * id opens that id at once. With several ids, it looks up a display name in the name map held by
 * AppContext and, if it finds one, shows a dialog that lists each id's factory from the factory
 * map. Choosing a row opens the details for the id at that position, because the dialog rows
 * follow the order of the id list. The docuid string is passed on to the details screen when it is
 * non-empty.
 */
package com.norlavio.users.emchat.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntentSpan extends ClickableSpan {
	private List<String> intentstr = new ArrayList<String>();
	private Context context;
	private String docuid;

	public IntentSpan(List<String> intentstr, Context context, String docuid) {
		this.intentstr = intentstr;
		this.context = context;
		this.docuid = docuid;
	}

	@Override
	public void onClick(View widget) {
		// An empty list makes the click do nothing.
		if (intentstr.size() == 1) {
			showMedicineInfo(intentstr.get(0));
		} else if (intentstr.size() > 1) {
			Map<String, String> medicineIdandFactory = AppContext.getInstance()
					.getMedicineIdandFactory();
			Map<String, String> medicineIdandName = AppContext.getInstance()
					.getMedicineIdandName();
			String drugName = "";
			// Scans the ids in order and stops at the first one with a non-empty name; for ids [a,
			// b] where only b maps to a name, b's name is shown. If no id has a name, no dialog
			// opens.
			for (int i = 0; TextUtils.isEmpty(drugName)
					&& i < intentstr.size(); i++) {
				drugName = medicineIdandName.get(intentstr.get(i));
			}
			if (!TextUtils.isEmpty(drugName))
				showSelectFactoryDialog(drugName, medicineIdandFactory);
		}
	}

	private void showSelectFactoryDialog(String drugName,
			Map<String, String> medicineIdandFactory) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		final Window win = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = win.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;  
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		win.setAttributes(layoutParams); 
		win.setGravity(Gravity.CENTER);
		// The custom layout is set after show(), replacing the content AlertDialog installs when
		// it is shown.
		win.setContentView(R.layout.dialog_select_drug);
		((TextView) win.findViewById(R.id.drug_name)).setText(drugName);
		win.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		ListView drugs=(ListView) win.findViewById(R.id.drug_factory);
		drugs.setAdapter(new DrugAdapter(medicineIdandFactory));
		drugs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position indexes the id list directly, because the adapter builds one
				// row per id in the same order.
				showMedicineInfo(intentstr.get(position));
				dialog.dismiss();
			}
		});
	}

	private void showMedicineInfo(String medicineId) {
		if (!TextUtils.isEmpty(medicineId)) {
			Bundle bundle = new Bundle();
			// Ids must be decimal integers; any other non-empty string makes parseInt throw
			// NumberFormatException.
			bundle.putInt("id", Integer.parseInt(medicineId));
			if(!TextUtils.isEmpty(docuid)) bundle.putString("docuid", docuid);
			UIHelper.showDrugDetailsActivity(context, bundle);
		}
	}

	private class DrugAdapter extends BaseAdapter {
		private Map<String, String> medicineIdandFactory;

		public DrugAdapter(Map<String, String> medicineIdandFactory) {
			this.medicineIdandFactory = medicineIdandFactory;
		}

		@Override
		public int getCount() {
			return intentstr.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Padding and ellipsizing are set only when a new TextView is made; recycled views
			// keep them.
			if (convertView == null) {
				convertView = new TextView(context);
				int pad = (int) context.getResources().getDimension(
						R.dimen.space_5);
				((TextView) convertView).setPadding(pad, pad, pad, pad);
				((TextView) convertView).setEllipsize(TextUtils.TruncateAt.END);
			}
			String drugId = intentstr.get(position);
			((TextView) convertView).setText(medicineIdandFactory.get(drugId));
			return convertView;
		}

	}
}
