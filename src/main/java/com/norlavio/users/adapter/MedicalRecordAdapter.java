/*
 * Shows a list of medical records, each with its main problems as expert-type names, a visit kind
 * and an entry date. The names come from the expert-type list held by AppContext. When that list
 * is empty, the first row that needs it starts a paged download that appends every page to the
 * shared list, then redraws the whole list so all rows pick the names up. The fetchingTypes flag
 * keeps only one download running, and the row's TextView tag stops a late reply from writing into
 * a recycled row.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.R;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Casehistoryrecord;
import com.norlavio.users.bean.CasehistoryrecordWrap;
import com.norlavio.users.bean.ExpertType;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class MedicalRecordAdapter extends ListBaseAdapter<CasehistoryrecordWrap> {
    /**
     * Next page to request. It starts at 1 and is shared by all rows, so it only moves forward.
     */
    private int gotopage = 1;

    /**
     * True while a page chain is in flight; set before the first request and cleared in onFinish
     * of the last one.
     */
    private boolean fetchingTypes;

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a tag is rebuilt just like a null one.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.medical_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Casehistoryrecord casehistoryrecord = mDatas.get(position).getCasehistoryrecord();
        // The tag marks which record this row shows, and the download callback checks it before
        // writing.
        holder.tvProblemContent.setTag(casehistoryrecord);
        expertTypes = AppContext.getInstance().getExpertTypes();
        if (expertTypes != null && expertTypes.size() != 0) {
            setProblemContent(holder.tvProblemContent, casehistoryrecord.getMianpro1(), casehistoryrecord.getMianpro2(), casehistoryrecord.getMianpro3());
        } else {
            // Rows bound while a download is running start no second chain; the redraw at its end
            // fills them.
            if (!fetchingTypes) {
                fetchingTypes = true;
                getCommunityType(this.gotopage, casehistoryrecord, holder.tvProblemContent);
            }
        }
        Integer sicktime = casehistoryrecord.getSicktime();
        // Index into sicktimes: null, 0 and values of 6 or more show nothing; e.g. 2 shows "复诊".
        if (sicktime == null||sicktime==0||sicktime>=sicktimes.length) {
            holder.tvType.setText("");
        } else {
            holder.tvType.setText(sicktimes[sicktime]);
        }
        // Entry date as year-month-day, with month and day both padded.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        if (casehistoryrecord.getIndate()!= null) {
            holder.tvRecordName.setText(formatter.format(casehistoryrecord.getIndate()) );
        } else {
            holder.tvRecordName.setText("");
        }
        return convertView;
    }

    /**
     * Holds the row's three TextViews, bound by ButterKnife.inject from the row view.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_problem_content)
        TextView tvProblemContent;
        @InjectView(R.id.tv_type)
        TextView tvType;
        @InjectView(R.id.tv_record_name)
        TextView tvRecordName;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private String[] sicktimes = {"", "首诊", "复诊", "出院", "入院", "手术"};
    private List<ExpertType> expertTypes;

    /**
     * Requests pages of 20 types and appends each to the shared list. It recurses on the field
     * counter until it reaches totalPage, then renders this row and redraws the others. Only one
     * such chain runs at a time.
     */
    private void getCommunityType(final int gotoPage, final Casehistoryrecord casehistoryrecord, final TextView tvProblemContent) {
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            // Set when this reply starts the next page, so onFinish leaves fetchingTypes up for
            // the rest of the chain.
            private boolean nextRequested;

            @Override
            public void onFinish() {
                super.onFinish();
                if (!nextRequested) {
                    fetchingTypes = false;
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    if ("OK".equals(new JSONObject(content).getString("code"))) {
                        long totalpage = jsonObject.optLong("totalPage");
                        List<ExpertType> mlist = JSON.parseArray(new JSONObject(content).getString("body"), ExpertType.class);
                        // An empty page ends the chain without rendering.
                        if (mlist != null && mlist.size() > 0) {
                            AppContext.getInstance().getExpertTypes().addAll(mlist);
                            // Compares the shared counter, not the gotoPage argument, with
                            // totalPage: with totalPage 3, pages 1, 2 and 3 are requested and
                            // rendering happens after page 3.
                            if (gotopage >= (int) totalpage) {
                                if (tvProblemContent.getTag() == casehistoryrecord) {
                                    setProblemContent(tvProblemContent, casehistoryrecord.getMianpro1(), casehistoryrecord.getMianpro2(), casehistoryrecord.getMianpro3());
                                }
                                notifyDataSetChanged();
                            } else {
                                nextRequested = true;
                                gotopage++;
                                getCommunityType(gotopage, casehistoryrecord, tvProblemContent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Each page holds up to 20 types.
        NetRequestApi.getCommunityType(gotoPage, 20, handler);
    }

    /**
     * Joins the names for non-null, non-zero ids in order, each followed by a comma, then strips
     * the final comma; e.g. ids 3, 0, 7 named A and B give "A,B", and an unknown id adds nothing.
     */
    private void setProblemContent(TextView tvProblemContent, Integer mainpro1, Integer mainpro2, Integer mainpro3) {
        Integer[] mainpros = {mainpro1, mainpro2, mainpro3};
        StringBuilder problemContentBuilder = new StringBuilder();
        for (int j = 0; j < mainpros.length; j++) {
            if (mainpros[j] != null && mainpros[j] != 0) {
                problemContentBuilder.append(getExpertName(mainpros[j]));
            }
        }
        String problemContent = problemContentBuilder.toString();
        if (problemContent.endsWith(",")) {
            problemContent = problemContent.substring(0, problemContent.length() - 1);
        }
        tvProblemContent.setText(problemContent);
    }

    /**
     * Linear search of the cached expert types; returns the name with a trailing comma for
     * setProblemContent to trim, or an empty string when no id matches.
     */
    private String getExpertName(int mpro) {
        for (ExpertType expertType : expertTypes) {
            if (expertType.getId() == mpro) {
                return expertType.getName() + ",";
            }
        }
        return "";
    }
}
