/*
 * Shows the logged-in user's contacts as a paged list cached per user id. Tapping a row looks up
 * the doctor by the contact's refid and opens the doctor clinic screen with the name and id from
 * the server reply. With no user, no request is made and no cache key is given.
 */
package com.norlavio.users.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norlavio.users.AppContext;
import com.norlavio.users.adapter.DoctorPriAdapter;
import com.norlavio.users.api.NetRequestApi;
import com.norlavio.users.base.BaseListFragment;
import com.norlavio.users.base.ListBaseAdapter;
import com.norlavio.users.bean.Contactsm;
import com.norlavio.users.bean.ContactsmList;
import com.norlavio.users.bean.ContactsmWrap;
import com.norlavio.users.bean.User;
import com.norlavio.users.bean.Users;
import com.norlavio.users.bean.UsersWrap;
import com.norlavio.users.util.StringUtils;
import com.norlavio.users.util.UIHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDoctorFragment extends BaseListFragment<ContactsmWrap> {
    @Override
    protected ListBaseAdapter getListAdapter() {
        // Each call builds a new DoctorPriAdapter.
        return new DoctorPriAdapter();
    }

    private static final String CACHE_KEY_PREFIX = "GET_CONTACTSM_MID";

    @Override
    protected String getCacheKeyPrefix() {
        // Appends the user id to the prefix, so user 42 gets "GET_CONTACTSM_MID42" and users never
        // share a cached list; with no user it returns null.
        User user = AppContext.getInstance().getUser_2();
        return user != null ? CACHE_KEY_PREFIX + user.getId() : null;
    }

    @Override
    protected void sendRequestData() {
        User user = AppContext.getInstance().getUser_2();
        if (user != null) {
            NetRequestApi.getContactsmMid(user.getId(),mCurrentPage,getPageSize(),mHandler);
        }
    }

    /**
     * Parse failures are printed and give null instead of throwing.
     */
    @Override
    protected ContactsmList parseList(String content) throws Exception {
        ContactsmList list = null;
        try{
            list = JSON.parseObject(content, ContactsmList.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected ContactsmList readList(Serializable seri) {
        // Anything other than a ContactsmList, null included, gives null.
        if (seri instanceof ContactsmList)
            return (ContactsmList) seri;
        else
            return null;
    }

    /**
     * A row with no item or no Contactsm does nothing. Otherwise one request runs per tap, and
     * navigation waits until its reply arrives.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        if(mAdapter.getItem(position)!=null){
            Contactsm contactsm = mAdapter.getItem(position).getContactsm();
            if(contactsm!=null){
                NetRequestApi.searchDoctorById(contactsm.getRefid().intValue(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            // A code other than "OK", or a body without users, ends silently with
                            // no screen and no message.
                            if (new JSONObject(content).optString("code").equals("OK")) {
                                Log.e("dsc",content);
                                // The body field is itself JSON, so it is read as a string and
                                // parsed again into UsersWrap.
                                UsersWrap usersWrap = JSON.parseObject(new JSONObject(content).getString("body"), UsersWrap.class);
                                if (usersWrap != null) {
                                    if (usersWrap.getUsers() != null) {
                                        Users user = usersWrap.getUsers();
                                        Bundle bundle = new Bundle();
                                        // The clinic screen gets "docname" and "id";
                                        // StringUtils.getText works on the name before it is
                                        // stored.
                                        bundle.putString("docname", StringUtils.getText(user.getName()));
                                        bundle.putInt("id", user.getId());
                                        UIHelper.showDoctorClinicActivity(getActivity(), bundle);
                                    }
                                }

                            }


                        } catch (JSONException e) {
                            // Only malformed JSON in the reply reaches this toast.
                            AppContext.showToast("数据获取异常");
                            e.printStackTrace();

                        }



                    }



                });

            }

        }
    }
}
