/*
 * Binds the problem, visit-type and date text views and the selection image of a
 * SelectMedicalRecordAdapter row to its ViewHolder, and nulls them on reset.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.users.R;

public class SelectMedicalRecordAdapter$ViewHolder$$ViewInjector
{
    /**
     * Finds each id inside source through finder and casts it to its field type; a layout lacking
     * an id fails with the quoted field name.
     */
    public static void inject(ButterKnife.Finder finder, final SelectMedicalRecordAdapter.ViewHolder target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tv_problem_content, "field 'tvProblemContent'");
        target.tvProblemContent = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_record_name, "field 'tvRecordName'");
        target.tvRecordName = (TextView)view;
        view = finder.findRequiredView(source, R.id.iv_item_select, "field 'ivItemSelect'");
        target.ivItemSelect = (ImageView)view;
    }

    /**
     * Clears every field that inject assigned.
     */
    public static void reset(SelectMedicalRecordAdapter.ViewHolder target)
    {
        target.tvProblemContent = null;
        target.tvType = null;
        target.tvRecordName = null;
        target.ivItemSelect = null;
    }
}
