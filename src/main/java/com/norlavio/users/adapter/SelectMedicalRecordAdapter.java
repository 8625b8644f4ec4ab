/*
 * Lists medical records for picking one: each row shows the record's problem names, a visit-type
 * label, the record date and a selection marker. Problem ids become names through the expert type
 * list held by AppContext. When that list is empty, the first row drawn starts a paged download,
 * and fetchingTypes stops other rows from starting another. Each page is appended to the shared
 * list; after the last page the starting row's problem text is set and all rows are redrawn.
 * setSelectItemRecordId marks one record id and redraws.
 */
package com.norlavio.users.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class SelectMedicalRecordAdapter extends ListBaseAdapter<CasehistoryrecordWrap> {

    /**
     * Record id to show as selected. At -1 the marker's selected state is not set by getRealView
     * at all.
     */
    private int selectId = -1;

    /**
     * Labels by sicktime value 1 to 5; index 0 is empty because a sicktime of 0 is shown as no
     * type.
     */
    private String[] sicktimes = {"","首诊","复诊","出院","入院","手术"};

    /**
     * Taken from AppContext at the start of each getRealView and searched by getExpertName.
     */
    private List<ExpertType> expertTypes;

    /**
     * Next page of types to request; the chain adds one per page it continues to.
     */
    private int gotopage = 1;

    /**
     * True while a download chain is running. It is set before the first request and cleared by
     * onFinish of the handler that did not request a further page.
     */
    private boolean fetchingTypes;

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.select_medical_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CasehistoryrecordWrap casehistoryrecordWrap = mDatas.get(position);

        Casehistoryrecord casehistoryrecord = casehistoryrecordWrap.getCasehistoryrecord();
        // Fetched again for each row, so expertTypes follows whatever list AppContext currently
        // returns.
        expertTypes = AppContext.getInstance().getExpertTypes();
        if(expertTypes == null || expertTypes.size() == 0){
            if(!fetchingTypes){
                fetchingTypes = true;
                // Only this row's record and problem view are handed to the chain; other rows get
                // their text from the redraw at its end.
                getCommunityType(gotopage,casehistoryrecord,holder.tvProblemContent);
            }
        }else {
            setProblemContent(holder.tvProblemContent,casehistoryrecord.getMianpro1(),casehistoryrecord.getMianpro2(),casehistoryrecord.getMianpro3());
        }


        Integer t = casehistoryrecord.getSicktime();
        // Example: 2 shows sicktimes[2], while null, 0, or 6 and above (6 being the array length)
        // show empty text.
        if(t == null || t == 0 || t >= sicktimes.length){
            holder.tvType.setText("");
        }else{
            holder.tvType.setText(sicktimes[t]);
        }



        // Date only, year-month-day; a null indate clears the text.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");

        if(casehistoryrecord.getIndate() != null){
            holder.tvRecordName.setText(formatter.format(casehistoryrecord.getIndate()));
        }else {
            holder.tvRecordName.setText("");
        }

        if(selectId != -1){
            // With a selection set, the row whose record id equals selectId is marked and every
            // other row is unmarked.
            holder.ivItemSelect.setSelected(selectId == casehistoryrecord.getId());
        }

        return convertView;
    }

    /**
     * Fetches one page of expert types into AppContext's list. Then it either finishes by setting
     * the problem text and redrawing, or requests the next page with the same record and view.
     */
    private void getCommunityType(final int gotoPage,final Casehistoryrecord casehistoryrecord, final TextView tvProblemContent) {

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(){
            // Set when this response starts another request, so this handler's onFinish leaves
            // fetchingTypes true for the next handler.
            private boolean nextRequested;

            @Override
            public void onFinish() {
                super.onFinish();
                if(!nextRequested){
                    fetchingTypes = false;
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject jo = new JSONObject(t);
                    String code = new JSONObject(t).getString("code");

                    if ("OK".equals(code)){
                        JSONObject jsonObject = new JSONObject(t);
                        // optLong gives 0 when "totalPage" is absent, and then the check below
                        // ends the chain after this page.
                        int totalPage = (int)jsonObject.optLong("totalPage");
                        String object = jsonObject.getString("body");
                        List<ExpertType> expertTypeList = JSON.parseArray(object, ExpertType.class);
                        // An empty page adds nothing and does not continue the chain.
                        if (expertTypeList != null && expertTypeList.size() > 0) {
                            AppContext.getInstance().getExpertTypes().addAll(expertTypeList);
                            // Example with totalPage 3: page 1 gives 1 < 3, so gotopage becomes 2
                            // and page 2 is requested; page 2 moves it to 3; page 3 gives 3 >= 3
                            // and finishes.
                            if(gotopage >= totalPage){
                                setProblemContent(tvProblemContent,casehistoryrecord.getMianpro1(),casehistoryrecord.getMianpro2(),casehistoryrecord.getMianpro3());
                                notifyDataSetChanged();
                            }else {
                                // more pages left: fetch the next one
                                nextRequested = true;
                                gotopage += 1;
                                // The field gotopage, already advanced, is passed as the next page
                                // rather than the gotoPage parameter.
                                getCommunityType(gotopage,casehistoryrecord,tvProblemContent);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        NetRequestApi.getCommunityType(gotoPage,20,handler);
    }



    /**
     * Joins the names of the non-null, non-zero ids in order. Each name from getExpertName ends in
     * a comma, and the last comma is trimmed. Example: ids 3, 0, 7 whose names are A and B give
     * "A,B," and then "A,B". An id with no matching type adds nothing.
     */
    private void setProblemContent(TextView tvProblemContent ,Integer id1, Integer id2 , Integer id3) {
        Integer[] ids = new Integer[]{id1,id2,id3};
        StringBuilder builder = new  StringBuilder();
        for(int i = 0 ; i<ids.length;i++){
            if(ids[i] == null || ids[i] == 0) continue;
            builder.append(getExpertName(ids[i]));
        }
        String result = builder.toString();
        if(result.endsWith(",")){
            result = result.substring(0,result.length()-1);
        }
        tvProblemContent.setText(result);
    }

    /**
     * Searches expertTypes linearly and returns the first matching name with a comma appended, or
     * empty text when no type has this id.
     */
    private String getExpertName(int id) {
        for(ExpertType expertType:expertTypes){
            int tid = expertType.getId();
            if(tid == id){
                return expertType.getName()+",";
            }
        }
        return "";
    }


    /**
     * Stores the chosen record id and redraws, so each row's marker is recomputed against it.
     */
    public void setSelectItemRecordId(int id){
        selectId = id;
        notifyDataSetChanged();
    }


    /**
     * Keeps a row's four views for reuse; the constructor binds them from the inflated row through
     * ButterKnife.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_problem_content)
        TextView tvProblemContent;
        @InjectView(R.id.tv_type)
        TextView tvType;
        @InjectView(R.id.tv_record_name)
        TextView tvRecordName;
        @InjectView(R.id.iv_item_select)
        ImageView ivItemSelect;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
