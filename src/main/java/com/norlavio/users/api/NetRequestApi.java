/*
 * Wraps each server call the app makes in one static method that puts its arguments into a fresh
 * RequestParams and passes them, a fixed endpoint and the caller's AsyncHttpResponseHandler to one
 * ApiHttpClient entry point. Nothing is returned, so results reach the caller only through that
 * handler. Numeric arguments become decimal strings through concatenation with an empty string,
 * and a few fields get constant values. The methods share no state, except that one postAdvice
 * overload reads the current user's id from AppContext. The entry point sets how a request goes
 * out: get or post for most calls, postWithNoCookie for login and registration, postsms and getsms
 * for the SMS flow, and a four-argument post carrying 60 * 1000 for order and payment writes.
 */
package com.norlavio.users.api;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlavio.users.AppContext;

/**
 * 网络请求接口
 */
public class NetRequestApi {

    /**
     * 登录
     *
     * @param mUserName
     * @param mPassWord
     * @param handler
     */
    public static void httpLogin(String mUserName, String mPassWord, AsyncHttpResponseHandler handler) {
        // Builds a new RequestParams on every call, so no field from an earlier request can reach
        // this one; username and password go through unchanged, with no trimming or checks.
        RequestParams params = new RequestParams();
        params.put("username", mUserName);
        params.put("password", mPassWord);
        // postWithNoCookie is used only here and in registerUser, so these two requests take a
        // different ApiHttpClient path from the plain post used by the other writes.
        ApiHttpClient.postWithNoCookie("http://app.clinic.example:8080/api//account/memberv2/login", params, handler);
    }

    /**
     * 上传头像
     *
     * @param imagebyte
     * @param imagetype
     * @param handler
     */
    public static void uploadHead(String imagebyte, String imagetype, AsyncHttpResponseHandler handler) {
        // imagebyte is a String, so the caller has to turn the image bytes into text before
        // calling; imagetype goes alongside as given.
        RequestParams params = new RequestParams();
        params.put("imagebyte", imagebyte);
        params.put("imagetype", imagetype);
        ApiHttpClient.post("http://img.clinic.example:8183/api-files/photo/app/upload.do", params, handler);
    }

    /**
     * 上传图片接口
     *
     * @param imagebyte
     * @param imagetype
     * @param handler
     */
    public static void uploadImg(String imagebyte, String imagetype, AsyncHttpResponseHandler handler) {
        // Sends the same two keys to the same endpoint as uploadHead, so the two methods build
        // identical requests; postUserHead takes the resulting path as its head argument.
        RequestParams params = new RequestParams();
        params.put("imagebyte", imagebyte);
        params.put("imagetype", imagetype);
        ApiHttpClient.post("http://img.clinic.example:8183/api-files/photo/app/upload.do", params, handler);
    }

    /**
     * alter password
     *
     * @param phone
     * @param newpwd
     * @param code
     * @param sequence
     * @param handler
     */
    public static void postPassWord(String phone, String newpwd, String code, String sequence,
                                    AsyncHttpResponseHandler handler) {
        // The new password, phone, code and sequence go out together in one request through
        // postsms, the SMS entry point that is used only here.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("newpwd", newpwd);
        params.put("code", code);
        params.put("sequence", sequence);
        ApiHttpClient.postsms("http://app.clinic.example:8080/api//sms/memberchangepwd", params, handler);
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param action
     * @param handler
     */
    public static void getCodeBySmS(String phone, String action, AsyncHttpResponseHandler handler) {
        // type is the constant "2" for every verification request, so only phone and action differ
        // between calls.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", "2");
        params.put("action", action);
        // getsms is the GET variant of the SMS entry point and is used by this method alone.
        ApiHttpClient.getsms("http://app.clinic.example:8080/api//sms/verify", params, handler);
    }

    /**
     * 注册
     */
    public static void registerUser(String name, String phone, String pwd,
                                    String message, String code, AsyncHttpResponseHandler handler) {
        // The argument called message is sent under the key sequence, the same key postPassWord
        // uses for its sequence argument; the cookie key is always the constant "android".
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("sequence", message);
        params.put("code", code);
        params.put("cookie", "android");
        ApiHttpClient.postWithNoCookie("http://app.clinic.example:8080/api//account/memberv2/add", params, handler);
    }

    /**
     * 检查新版本
     */
    public static void checkNewVersion(AsyncHttpResponseHandler handler) {
        // Both fields are constants, so every version check sends exactly the same query.
        RequestParams params = new RequestParams();
        params.put("type", "android");
        params.put("app", "MEMBER");
        ApiHttpClient.get("http://app.clinic.example:8080/api//version/find/type/app", params,
                handler);
    }

    /**
     * 关于我们-用久简介
     */
    public static void getUsedTointroduce(String type, AsyncHttpResponseHandler handler) {

        // type is passed through unchanged; aboutOur builds the same one-key request for a
        // different endpoint.
        RequestParams params = new RequestParams();
        params.put("type", type);
        ApiHttpClient.get("http://app.clinic.example:8080/api//about/intro/find/new", params, handler);
    }

    /**
     * 关于我们
     */
    public static void aboutOur(String type, AsyncHttpResponseHandler handler) {

        // Same shape as getUsedTointroduce: a single type field with no default, so a null type is
        // handed to RequestParams as it is.
        RequestParams params = new RequestParams();
        params.put("type", type);
        ApiHttpClient.get("http://app.clinic.example:8080/api//about/us/find/new", params,
                handler);
    }

    /**
     * 获取皮肤疾病
     */
    public static void getSkinList(AsyncHttpResponseHandler handler) {
        // With no filter to send, this uses the get overload that takes no RequestParams;
        // getDrugList, getHealthList and getDiseasecureTypes work the same way.
        ApiHttpClient.get("http://app.clinic.example:8080/api//common/skincare/find", handler);
    }

    /**
     * 获取社区分类
     *
     * @param gotopage: 页码
     * @param pagesize: 每页展示数
     */
    public static void getCommunityType(int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Page number and page size become decimal strings, so page 2 with 10 per page is sent as
        // "2" and "10"; no range check is done here.
        RequestParams params = new RequestParams();
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//common/experttype4/find", params, handler);
    }

    /**
     * 获取皮肤疾病列表
     */
    public static void getSkinList(int gotopage, int pagesize, String name, int level1type, int diseaseid, AsyncHttpResponseHandler handler) {
        // Shares its endpoint with getDrugByName, getMedicine and getMedicineById; the overloads
        // differ only in which filter keys they add.
        RequestParams params = new RequestParams();
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        // TextUtils.isEmpty is true for null and for "", so exactly one of indication and
        // diseaseid is sent: a name of "x" sends indication "x" and no diseaseid, while a null
        // name with diseaseid 12 sends diseaseid "12".
        if (!TextUtils.isEmpty(name)) {
            params.put("indication", name);
        } else {
            params.put("diseaseid", diseaseid + "");
        }
        // 0非处方 1处方
        params.put("level1type", level1type + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//drug/findbycondition", params, handler);
    }

    /**
     * 根据商品名获取商品列表
     *
     * @param name      药品名称
     * @param gotopage: 页码
     * @param pagesize: 每页展示数
     */
    public static void getDrugByName(int gotopage, int pagesize, String name, AsyncHttpResponseHandler handler) {
        // name is put even when null or empty, unlike the overload above, which falls back to
        // diseaseid in that case.
        RequestParams params = new RequestParams();
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        // No TextUtils check here, so whatever name holds is passed straight to RequestParams.
        params.put("name", name);
        ApiHttpClient.get("http://app.clinic.example:8080/api//drug/findbycondition", params, handler);
    }

    /**
     * 获取药品疾病列表
     */
    public static void getDrugList(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("http://app.clinic.example:8080/api//common/experttype/find", handler);
    }

    /**
     * 获取营养保健疾病列表
     */
    public static void getHealthList(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("http://app.clinic.example:8080/api//common/health/find", handler);
    }

    /**
     * 获取健康档案疾病列表
     */
    public static void getDiseasecureTypes(AsyncHttpResponseHandler handler) {
        ApiHttpClient.get("http://app.clinic.example:8080/api//common/diseasecure/findall", handler);
    }

    /**
     * 获取推荐的专家
     */
    public static void getRecommendUsers(int id, AsyncHttpResponseHandler handler) {
        // The id argument is sent under the key mid.
        RequestParams params = new RequestParams();
        params.put("mid", id + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//users/recommendUsers", params, handler);
    }

    /**
     * 获取推荐的专家
     */
    public static void getRecommendUsers(AsyncHttpResponseHandler handler) {
        // An empty RequestParams is still passed, so this overload takes the parameterised get
        // path with no fields in it.
        RequestParams params = new RequestParams();
        ApiHttpClient.get("http://app.clinic.example:8080/api//users/recommendUsers", params, handler);
    }

    /**
     * 根据皮肤病查找专家列表
     */
    public static void searchDoctorByDiseasecure(int diseasecureid, int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Builds the paging fields after the optional filter; the order of put calls does not
        // change which keys are sent.
        RequestParams params = new RequestParams();
        // A diseasecureid of 0 leaves the key out entirely, so 0 means no disease filter rather
        // than a lookup of id 0; 7 is sent as "7".
        if (diseasecureid != 0) {
            params.put("diseasecureid", diseasecureid + "");
        }
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//users/findbyDiseasecure", params, handler);
    }

    /**
     * 获取专家列表
     *
     * @param gotopage: 页码
     * @param pagesize: 每页展示数
     */
    public static void searchDoctor(int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Only paging is sent; there is no filter, so every call lists the same ordering, one page
        // at a time.
        RequestParams params = new RequestParams();
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//users/findbyUserScoreList", params, handler);
    }

    /**
     * 根据医院名或者医生姓名搜索
     *
     * @param hospitalname
     * @param doctorname
     * @param gotopage:    页码
     * @param pagesize:    每页展示数
     * @param handler
     */
    public static void searchDoctorByHospitalOrName(String hospitalname, String doctorname, int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Both name fields are always sent, even when the search uses only one of them.
        RequestParams params = new RequestParams();
        // Appending "" turns a null name into the text "null" under Java string concatenation, so
        // an absent value becomes a four-letter string rather than a missing key.
        params.put("hospitalname", hospitalname + "");
        params.put("doctorname", doctorname + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//users/findbyhospitalorname", params, handler);
    }

    /***
     * 查询医生
     *
     * @param id      专家id
     * @param handler
     */
    public static void searchDoctorById(int id, AsyncHttpResponseHandler handler) {
        // The int overload turns the id into a string; the String overload below sends the same
        // key id unchanged, so both reach the same endpoint.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//users/findbyid", params, handler);
    }

    /***
     * 查询医生
     *
     * @param id:     专家id
     * @param handler
     */
    public static void searchDoctorById(String id, AsyncHttpResponseHandler handler) {
        // No conversion or check here, so the id has to be in whatever text form the server
        // accepts.
        RequestParams params = new RequestParams();
        params.put("id", id);
        ApiHttpClient.get("http://app.clinic.example:8080/api//users/findbyid", params, handler);
    }

    /***
     * @param uid
     * @param handler
     * @param datestr:默认今天 起始日期
     * @方法描述：查询医生空闲时间表
     */
    public static void getDoctorFreeTimeDetail(int uid, String datestr, AsyncHttpResponseHandler handler) {
        // uid is sent as a decimal string; datestr is concatenated with "" as well, which only
        // matters for null, where it becomes "null".
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        params.put("datestr", datestr + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//users/queryIdleTime",
                params, handler);
    }

    /**
     * 获取药品列表
     *
     * @param gotoPage 页码
     * @param pageSize 每页数量
     * @param handler
     */
    public static void getMedicine(int gotoPage, int pageSize,
                                   AsyncHttpResponseHandler handler) {
        // Sends paging with no filter to the shared drug search endpoint, so this lists drugs
        // without any condition.
        RequestParams params = new RequestParams();
        params.put("gotopage", gotoPage + "");
        params.put("pagesize", pageSize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//drug/findbycondition",
                params, handler);
    }

    /**
     * 根据药品id获取商品列表
     *
     * @param id 就是上一个分类的Id
     * @param gotoPage 页码
     * @param pageSize 每页数量
     * @param handler
     */
    public static void getMedicineById(int id, int gotoPage, int pageSize,
                                   AsyncHttpResponseHandler handler) {
        // Adds an id filter to the same drug search endpoint as getMedicine; per the doc comment,
        // id comes from the category chosen before.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        params.put("gotopage", gotoPage + "");
        params.put("pagesize", pageSize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//drug/findbycondition", params, handler);
    }

    /**
     * 查找药品详情
     */
    public static void getMedicineHTML(int id, AsyncHttpResponseHandler handler) {
        // Asks the drug info page endpoint for one id; the handler has to cope with whatever that
        // page returns.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//drug/info.html", params,
                handler);
    }


    /**
     * 获取症状列表 [用药指南]
     *
     * @param gotopage 页码
     * @param pagesize 每页数量
     * @param mid      会员id 用户登录传：不登录传0
     * @param type     非处方 传0 处方传 1
     */
    public static void getRecommendDrug(int gotopage, int pagesize, int mid, int type,
                                        AsyncHttpResponseHandler handler) {
        // Paging is always sent, while mid and type follow their own rules below.
        RequestParams params = new RequestParams();
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        // A mid of 0, the logged-out case in the doc comment, leaves the key out, so the server
        // gets no member id at all instead of "0".
        if (mid != 0) {
            params.put("mid", mid + "");
        }
        // 非处方 传0 处方传 1
        params.put("type", type + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//drug/findallRecommend", params, handler);
    }

    /***
     * 查询药品
     */
    public static void getDrugById(int id, AsyncHttpResponseHandler handler) {
        // Looks up a single drug by id; getMedicineHTML sends the same key to the info page
        // endpoint instead.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//drug/findbyid", params, handler);
    }

    /**
     * @param intype:  收藏类别 1健康档案 2问诊记录 3医生 4药品 5无讼药品指导
     * @param type:    收藏内类型
     *                 当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *                 当intype=2时，0精准问诊 1视频问诊 2预约问诊 3图文问诊
     * @param refid:   intype:1时 refid传病例id
     *                 以下情况不传refid
     *                 当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *                 当intype=2时，intype!=6时
     *                 当intype=4或5时
     * @param refname: intype:1时 refname传病例名称 以下情况不传refname
     *                 当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *                 当intype=2时
     *                 当intype=4或5时
     * @param usertype : 0收藏他人信息（主要是专家） 1收藏自己的信息
     */
    public static void addFavorite(int intype, int type, int refid, String refname, String usertype, AsyncHttpResponseHandler handler) {
        // Every field is always put, whatever intype is: refid 0 goes out as "0", and refname and
        // usertype go out as given.
        RequestParams params = new RequestParams();
        params.put("intype", intype + "");
        params.put("type", type + "");
        // refid is an int, so it can never be missing; the only way to send a neutral value is 0,
        // which is sent as "0".
        params.put("refid", refid + "");
        params.put("refname", refname);
        params.put("usertype", usertype);
        ApiHttpClient.post("http://app.clinic.example:8080/api//favorite/add", params, handler);
    }

    /**
     * 删除收藏
     *
     * @param intype:  收藏类别 1健康档案 2问诊记录 3医生 4药品 5无讼药品指导
     * @param type:    收藏内类型
     *                 当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *                 当intype=2时，0精准问诊 1视频问诊 2预约问诊 3图文问诊 6电话问诊
     * @param refid:   intype:1时 refid传病例id
     *                 以下情况不传refid
     *                 当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *                 当intype=2时，intype!=6时
     *                 当intype=4或5时
     * @param usertype : 0收藏他人信息（主要是专家） 1收藏自己的信息
     */
    public static void deleteFavoriteByCon(int intype, int type, int refid, String usertype, AsyncHttpResponseHandler handler) {
        // This delete goes out through get, not post, so all four conditions travel as query
        // parameters.
        RequestParams params = new RequestParams();
        params.put("intype", intype + "");
        params.put("type", type + "");
        params.put("refid", refid + "");
        params.put("usertype", usertype);
        ApiHttpClient.get(
                "http://app.clinic.example:8080/api//favorite/deleteByCon",
                params, handler);
    }

    /***
     * 删除收藏
     *
     * intype: 1健康档案 2问诊记录 3医生 4药品 5无讼药品指导
     */
    public static void deleteFavoriteByCon(int uid, int intype, int type,
                                           int refid, String usertype, AsyncHttpResponseHandler handler) {
        // Same as the overload above, with uid added first; both overloads reach the same endpoint
        // through get.
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        params.put("intype", intype + "");
        params.put("type", type + "");
        params.put("refid", refid + "");
        params.put("usertype", usertype);
        ApiHttpClient.get(
                "http://app.clinic.example:8080/api//favorite/deleteByCon",
                params, handler);
    }

    /***
     * 推送标准 发布病症使用
     *
     * @param uid(必填)
     *            用户id
     * @param intype
     *            (必填) 3 医生"
     * @param type
     *            (必填) 医生服务类型 8 发表 22 追问"
     * @param usertype
     *            : (必填) 0 " 收藏他人信息 (发表固定传1)
     * @param refdesc
     *            (必填) 病症基本描述
     * @param refname
     *            (必填) 我的名字"
     * @param refid
     *            (必填) 发表别人传公共病症id, 发表自己传医生id"
     * @param handler
     */
    public static void postUserSuggest(int uid, int intype, int type,
                                       String usertype, String refdesc, String refname, int refid,
                                       AsyncHttpResponseHandler handler) {
        // Posts to the same favorite add endpoint as addFavorite and postAdvie, adding refdesc;
        // usertype stays a String and is not converted.
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        params.put("intype", intype + "");
        params.put("type", type + "");
        params.put("usertype", usertype);
        params.put("refdesc", refdesc);
        params.put("refname", refname);
        params.put("refid", refid + "");
        ApiHttpClient.post("http://app.clinic.example:8080/api//favorite/add", params,
                handler);
    }

    /**
     * @param type:    收藏内类型
     *                 当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *                 当intype=2时，0精准问诊 1视频问诊 2预约问诊 3图文问诊
     * @param refid:   收藏对象id
     *                 以下情况不传refid
     *                 当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *                 当intype=2时，intype!=6时
     *                 当intype=4或5时
     * @param refname: 收藏对象名称
     *                 以下情况不传refname
     *                 当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *                 当intype=2时
     *                 当intype=4或5时
     * @param usertype : 0收藏他人信息（主要是专家） 1收藏自己的信息
     */
    public static void addFavorite(int uid, int intype, int type, int refid,
                                   String refname, String usertype, AsyncHttpResponseHandler handler) {
        // Differs from the five-field addFavorite only by the leading uid; both send refid on
        // every call.
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        params.put("intype", intype + "");
        params.put("type", type + "");
        params.put("refid", refid + "");
        params.put("refname", refname);
        params.put("usertype", usertype);
        ApiHttpClient.post("http://app.clinic.example:8080/api//favorite/add", params,
                handler);
    }

    /***
     * 发布建议 发布病症使用
     *
     * @param: uid用户id,
     * @param: intype收藏类别 1健康档案 2问诊记录 3医生 4药品 5无讼药品指导",
     * @param: type收藏内类型（如果intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏; 如果intype=2时，0精准问诊 1视频问诊 2预约问诊 3图文问诊 6电话问诊）",
     * @param: refid收藏对象id（以下情况不传refid 如果intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏; 如果intype=2时，intype!=6时; 如果intype=4或5时 ）",
     * @param: refname 收藏对象名称（以下情况不传refname 如果intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏; 如果intype=2时 ; 如果intype=4或5时",
     * @param: ishide是否隐身操作 0否 ，1是（默认0） = 0,
     * @param: refdesc收藏对象描述",
     * @param: usertype :   0收藏他人信息（主要是专家） 1收藏自己的信息"
     */
    public static void postAdvie(int uid, int intype, int type, int refid,
                                 String refname, int ishide, String refdesc,
                                 String usertype, AsyncHttpResponseHandler handler) {
        // The widest request to the favorite add endpoint: it adds ishide, sent as "0" or "1" per
        // the doc comment, and refdesc next to the addFavorite fields.
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        params.put("intype", intype + "");
        params.put("type", type + "");
        params.put("refid", refid + "");
        params.put("refname", refname);
        params.put("ishide", ishide + "");
        params.put("refdesc", refdesc);
        params.put("usertype", usertype);
        ApiHttpClient.post("http://app.clinic.example:8080/api//favorite/add", params,
                handler);
    }

    /**
     * @param type:  收藏内类型
     *               当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *               当intype=2时，0精准问诊 1视频问诊 2预约问诊 3图文问诊
     * @param refid: 收藏对象id
     *               以下情况不传refid
     *               当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *               当intype=2时，intype!=6时
     *               当intype=4或5时
     */
    public static void getCount(int refid, int type, int intype,
                                AsyncHttpResponseHandler handler) {
        // The arguments come in the order refid, type, intype, unlike the other favorite methods,
        // which start with intype; swapping two ints compiles but sends the wrong values.
        RequestParams params = new RequestParams();
        params.put("refid", refid + "");
        params.put("type", type + "");
        params.put("intype", intype + "");
        ApiHttpClient.get(
                "http://app.clinic.example:8080/api//favorite/counterByCon",
                params, handler);
    }

    /**
     * @param intype:  收藏类别 1健康档案 2问诊记录 3医生 4药品 5无讼药品指导
     * @param type:    收藏内类型
     *                 当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *                 当intype=2时，0精准问诊 1视频问诊 2预约问诊 3图文问诊
     * @param refid:   收藏对象id
     *                 以下情况不传refid
     *                 当intype=1时，1基本信息收藏 2 血压收藏 3血糖收藏 4血脂收藏
     *                 当intype=2时，intype!=6时
     *                 当intype=4或5时
     * @param usertype : 0收藏他人信息（主要是专家） 1收藏自己的信息
     */
    public static void getFavoriteByCon(int uid, int intype, int type,
                                        int refid, String usertype, int gotopage, int pagesize,
                                        AsyncHttpResponseHandler handler) {
        // Every filter is always sent together with paging, so callers cannot leave a condition
        // out here; it goes out as its decimal string, e.g. intype 3 as "3".
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        params.put("intype", intype + "");
        params.put("type", type + "");
        params.put("refid", refid + "");
        params.put("usertype", usertype);
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//favorite/findbycondition", params, handler);
    }

    /**
     * 修改昵称
     */
    public static void postUserName(int id, String name, AsyncHttpResponseHandler handler) {

        // postUserName, postUserPassword, postUserHead and postUserInfo all post to the same
        // updates endpoint; each sends id plus only its own fields.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        params.put("name", name);
        ApiHttpClient.post("http://app.clinic.example:8080/api//memberv2/updates", params, handler);

    }

    /**
     * 修改密码
     */
    public static void postUserPassword(int id, String oldPsw, String newPsw, AsyncHttpResponseHandler handler) {

        // The old password goes under password and the new one under newPassword, so both values
        // reach the server in one request.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        //原密码
        params.put("password", oldPsw);
        params.put("newPassword", newPsw);
        ApiHttpClient.post("http://app.clinic.example:8080/api//memberv2/updates", params, handler);

    }

    /**
     * 上传头像（接口传在 head里面的路径）
     * 需要先走上传图片接口
     */
    public static void postUserHead(int id, String head, AsyncHttpResponseHandler handler) {

        // head holds a path returned by uploadHead or uploadImg, so that upload has to finish
        // before this call.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        params.put("head", head);
        ApiHttpClient.post("http://app.clinic.example:8080/api//memberv2/updates", params, handler);

    }


    /**
     * 修改真实姓名，年龄
     */
    public static void postUserInfo(int id, String realname, String birthday, AsyncHttpResponseHandler handler) {

        // Sends realname and birthday together, so a change to one still sends the current value
        // of the other.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        // Appending "" turns a null realname into the text "null"; birthday gets no such
        // conversion and is put as given.
        params.put("realname", realname + "");
        params.put("birthday", birthday);
        ApiHttpClient.post("http://app.clinic.example:8080/api//memberv2/updates", params, handler);

    }

    /**
     * 根据id查询用户，返回最新的用户信息
     */
    public static void getMemberById(int id, AsyncHttpResponseHandler handler) {
        // Asks for the member by id; the doc comment expects the latest stored profile in the
        // reply.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//memberv2/findbyid", params, handler);
    }

    /**
     * 聊天历史记录
     *
     * @param from      发起申请人id
     * @param to        对方id
     * @param starttime 开始时间
     * @param endtime   结束时间
     */
    public static void getChatHistory(String from, String to, long starttime, long endtime, int gotopage, int pagesize,
                                      AsyncHttpResponseHandler handler) {
        // Paging and a time window go together; starttime and endtime are longs sent as decimal
        // strings, and their units are left to the caller.
        RequestParams params = new RequestParams();
        params.put("from", from);
        params.put("to", to);
        params.put("starttime", starttime + "");
        params.put("endtime", endtime + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//chatrecord/findbycondition", params, handler);
    }

    /**
     * 获取咨询列表
     *
     * @param gotopage 页码
     * @param pagesize 每页数量
     * @param doctype  0: 文章信息； 1 ：疾病科普； 2；合理用药； 3： 养生小常识； 4：皮肤知识
     */
    public static void getHealthDoc(int gotopage, int pagesize, int doctype, AsyncHttpResponseHandler handler) {
        // doctype picks the article category from the doc comment's list, e.g. 2 is sent as "2";
        // no value outside that list is rejected here.
        RequestParams params = new RequestParams();
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        params.put("doctype", doctype + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//healthdoc/findbycondition", params, handler);
    }

    /**
     * 获取健康资讯详情
     */
    public static void getHealthById(int id, AsyncHttpResponseHandler handler) {
        // Fetches one article by id for the detail view.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//healthdoc/findbyid", params, handler);
    }

    /**
     * 图文问诊咨询详情
     */
    public static void getDidState(int did, AsyncHttpResponseHandler handler) {
        // The did argument is sent under the key id.
        RequestParams params = new RequestParams();
        params.put("id", did + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//consultordey/findbyid", params, handler);
    }


    /**
     * 给医生添加评论（目前用于图文问诊）
     */
    public static void postAdvice(String crid, String docUid, String commcontent, int commscore, AsyncHttpResponseHandler handler) {
        // Sends crid, the doctor's uid and a single commscore, while the int overload below sends
        // three separate scores to the same comment endpoint.
        RequestParams params = new RequestParams();
        params.put("crid", crid);
        params.put("uid", docUid);
        // The member id is read from AppContext at call time instead of being passed in, so a user
        // has to be stored there first; if getUser_2 returns null, this line throws
        // NullPointerException.
        params.put("mid", AppContext.getInstance().getUser_2().getId() + "");
        params.put("commcontent", commcontent);
        params.put("commscore", commscore + "");
        ApiHttpClient.post("http://app.clinic.example:8080/api//consultordey/comm", params, handler);
    }

    /**
     * 给医生添加评论
     */
    public static void postAdvice(int crid, String commcontent, int commscorepro, int commscoreser, int commscorerep, AsyncHttpResponseHandler handler) {
        // Sends the record id under the key id, not crid, and three scores in place of one; both
        // overloads post to the same comment endpoint.
        RequestParams params = new RequestParams();
        params.put("id", crid + "");
        params.put("commcontent", commcontent);
        params.put("commscorepro", commscorepro + "");
        params.put("commscoreser", commscoreser + "");
        params.put("commscorerep", commscorerep + "");
        ApiHttpClient.post("http://app.clinic.example:8080/api//consultordey/comm", params, handler);
    }

    /**
     * 获取专家下所有评论
     *
     * @param docUid
     * @param isComm        0 未评论 1 已评论
     * @param gotopage      页码
     * @param size   每页个数
     * @param handler
     */
    public static void getDoctorRating(String docUid, int isComm, int gotopage, int size, AsyncHttpResponseHandler handler) {
        // The doctor id is sent under uid; isComm is sent as "0" or "1", per the doc comment.
        RequestParams params = new RequestParams();
        params.put("uid", docUid);
        params.put("isComm", isComm + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", size + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//consultcomm/findbycondition", params, handler);
    }

    /**
     * 获取用户和对应专家的评论
     *
     * @param docUid        专家ID
     * @param mid           用户ID
     * @param crid
     * @param gotopage      页码
     * @param size   每页个数
     * @param handler
     */
    public static void getDoctorRating(String docUid, String mid, String crid, int gotopage, int size, AsyncHttpResponseHandler handler) {
        // Narrows the doctor's comments by member and by crid; all three ids are Strings sent
        // unchanged.
        RequestParams params = new RequestParams();
        params.put("uid", docUid);
        params.put("mid", mid);
        params.put("crid", crid);
        params.put("gotopage", gotopage + "");
        params.put("pagesize", size + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//consultcomm/findbycondition", params, handler);
    }

    /**
     * 生成问诊订单
     *
     * @param mname            (必填) 会员姓名
     * @param mid              (必填) 会员id
     * @param uid              (必填) 专家或药师id
     * @param type             (必填) 服务类型
     * @param uname            (必填) 专家或药师姓名
     * @param mcchildid          (必填) 一级分类id
     * @param consultprice      (必填) 服务价格
     * @param fromPhone        (必填) 会员手机号
     * @param mcid
     * @param starttime        仅 type 为 2 时传
     * @param handler
     */
    public static void postConsultOrdey(String mname, int mid, int uid, int type, String uname, int mcchildid,
                                        String consultprice,
                                        String fromPhone, int mcid, Long starttime, AsyncHttpResponseHandler handler) {
        // Builds the order from caller fields plus two constant statuses; the request is posted
        // with the longer 60 * 1000 argument.
        RequestParams params = new RequestParams();
        params.put("mname", mname);
        params.put("mid", mid + "");
        params.put("uid", uid + "");
        params.put("type", type + "");
        params.put("uname", uname);
        params.put("mcchildid", mcchildid + "");
        // consultprice is already a String, so appending "" only changes null, which becomes
        // "null".
        params.put("consultprice", consultprice + "");
        // orderstatu and consultstatu are always "1" when an order is created, whatever the caller
        // passes.
        params.put("orderstatu", "1");
        params.put("consultstatu", "1");
        params.put("fromPhone", fromPhone);
        params.put("mcid", mcid + "");
        // starttime is put only when type is 2, so for types 0 and 3 the key is missing even when
        // a value was given; a null Long with type 2 is sent as "null".
        if (type == 2) {
            params.put("starttime", starttime + "");
        }
        // 设置超时时间
        ApiHttpClient.post("http://app.clinic.example:8080/api//consultordey/add", params,
                handler, 60 * 1000);
    }

    /**
     * 保存第一次对话时间
     */
    public static void postConsultordeyFirstMsgTime(int id, AsyncHttpResponseHandler handler) {
        // Records the first-message time for an order; only the order id is sent, and any time
        // value is not sent from here.
        RequestParams params = new RequestParams();
        params.put("id", id + "");

        // 设置超时时间
        ApiHttpClient.post("http://app.clinic.example:8080/api//consultordey/mfirstmsgtime", params,
                handler, 60 * 1000);
    }

    /***
     * 新添加请求   电话服务后生成请求
     *
     * @param uid(必填)        用户的id
     * @param mid(必填)        会员id
     * @param consultprice(必填) 金额
     * @param casechildid(必填)  病症的类型
     * @param caseid(必填)      病例id
     */
    public static void postOtherDoctorPrivateAdd(int uid, int mid, String consultprice, int casechildid, int caseid, AsyncHttpResponseHandler handler) {
        // Posts the phone-service request with the 60 * 1000 argument, like the other
        // order-creating calls.
        RequestParams params = new RequestParams();
        // 用户id
        params.put("uid", uid + "");
        // 会员id
        params.put("mid", mid + "");
        // 金额
        params.put("consultprice", consultprice + "");
        // 病症类型
        params.put("casechildid", casechildid + "");
        // 病例id
        params.put("caseid", caseid + "");
        // 设置超时时间
        ApiHttpClient.post("http://app.clinic.example:8080/api//otherdoctorprivate/add", params,
                handler, 60 * 1000);
    }

    /**
     * 个人中心订单列表
     *
     * @param mid
     * @param type 0服务中 1已结束
     * @param gotopage
     * @param pagesize
     * @param handler  :
     */
    public static void getMemberConsultordey(int mid, int type, int gotopage, int pagesize,
                                             AsyncHttpResponseHandler handler) {
        // type splits the list into in-service (0) and finished (1) orders, per the doc comment;
        // paging follows the usual decimal-string form.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        params.put("type", type + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//consultordey/findbycondition", params, handler);


    }

    /**
     * 获取广告，固定查询 MEMBER 类型的第 1 页、每页 20 条
     *
     * @param type     MEMBER
     * @param gotopage 1          : 页码
     * @param pagesize 20         : 每页展示量
     * @param handler  :
     */
    public static void getAdvers(String type, int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // All three values are string constants, so every call sends type MEMBER, page 1 and page
        // size 20.
        RequestParams params = new RequestParams();
        params.put("type", "MEMBER");
        params.put("gotopage", "1");
        params.put("pagesize", "20");
        ApiHttpClient.get("http://app.clinic.example:8080/api//advertise/find/condition", params, handler);
    }

    /**
     * 获取账户余额
     *
     * @param mid     :非必填 会员id
     * @param handler :
     */
    public static void getBalance(int mid, AsyncHttpResponseHandler handler) {
        // The member id is always sent, so mid 0 is sent as "0" instead of being left out.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//chargevalue/selectAmountcount", params, handler);
    }

    /**
     * 生成 充值订单
     *
     * @param mid           (必填) 会员id
     * @param mname         (非必填) 会员用户名
     * @param amount        (必填) 服务费用 如果是充值订单 金额不能小于1
     * @param securekey     (必填) 密钥参数一
     * @param clientversion (非必填)
     * @param timestamp     (必填) 当前时间的时间戳
     * @param chargetype    (必填) 充值方式  0 支付宝 1 微信 2带出账户余额 3带入会员账户余额
     * @param seq1          (非必填) 参数一
     * @param seq2          (非必填) 参数二
     * @param chargeos      (非必填) 访问系统 0. Android, 1. IOS, 2. WP(Windows phone)
     * @param inplatform    (非必填) 1 APP 2 品牌站
     * @param ordertype     (非必填) 订单类型 -1 充值订单 0 专家服务订单 1 退款订单 2 提现订单 4专家、药师提现订单
     * @param orderid       (非必填) 订单id
     * @param handler       :
     */
    public static void postChargeValue(int mid, String mname, Double amount, String securekey,
                                       String clientversion, long timestamp, int chargetype, String seq1, String seq2, int chargeos
            , int inplatform, int ordertype, int orderid
            , AsyncHttpResponseHandler handler) {
        // postChargeValue, postChargeValueBalancePay and postRecharge fill the same keys in the
        // same order; postRecharge drops orderid and posts to the same add endpoint as this
        // method.
        RequestParams params = new RequestParams();
        // 会员id
        params.put("mid", mid + "");
        // 会员名
        params.put("mname", mname);
        // 字符串
        params.put("amount", amount + "");
        // securekey is sent unchanged; this method neither builds nor checks it.
        params.put("securekey", securekey);
        // 客户端版本
        params.put("clientversion", clientversion);
        // 当前时间的时间戳
        params.put("timestamp", timestamp + "");
        // chargetype is sent as a decimal string, so WeChat, code 1 in the doc comment, goes out
        // as "1".
        params.put("chargetype", chargetype + "");
        // 拿第三方创建的订单号
        params.put("seq1", seq1);
        // 拿支付宝返回的签名
        params.put("seq2", seq2);
        // 访问系统 0 Android 1 IOS 2 WP
        params.put("chargeos", chargeos + "");
        // 1 APP 2品牌站
        params.put("inplatform", inplatform + "");
        // 订单类型 0 专家服务订单 1 退款订单 2 提现订单
        params.put("ordertype", ordertype + "");
        // 订单id
        params.put("orderid", orderid + "");
        // 设置超时时间
        ApiHttpClient.post("http://app.clinic.example:8080/api//chargevalue/add", params, handler, 60 * 1000);
    }

    /**
     * 账户余额支付
     *
     * @param mid           (必填) 会员id
     * @param mname         (非必填) 会员用户名
     * @param amount        (必填) 服务费用 如果是充值订单 金额不能小于1
     * @param securekey     (必填) 密钥参数一
     * @param clientversion (非必填)
     * @param timestamp     (必填) 当前时间的时间戳
     * @param chargetype    (必填) 充值方式  0 支付宝 1 微信 2带出账户余额 3带入会员账户余额
     * @param seq1          (非必填) 参数一
     * @param seq2          (非必填) 参数二
     * @param chargeos      (非必填) 访问系统 0. Android, 1. IOS, 2. WP(Windows phone)
     * @param inplatform    (非必填) 1 APP 2 品牌站
     * @param ordertype     (非必填) 订单类型 -1 充值订单 0 专家服务订单 1 退款订单 2 提现订单 4专家、药师提现订单
     * @param orderid       (非必填) 订单id
     * @param handler       :
     */
    public static void postChargeValueBalancePay(int mid, String mname, Double amount, String securekey,
                                                 String clientversion, long timestamp, int chargetype, String seq1, String seq2, int chargeos
            , int inplatform, int ordertype, int orderid
            , AsyncHttpResponseHandler handler) {
        // Builds the same fields as postChargeValue but posts to the balance-pay endpoint, so only
        // the endpoint separates paying from balance and creating a charge.
        RequestParams params = new RequestParams();
        // 会员id
        params.put("mid", mid + "");
        // 会员名
        params.put("mname", mname);
        // 字符串
        params.put("amount", amount + "");
        // Like postChargeValue, this hands securekey over as given and does no signing or checking
        // here.
        params.put("securekey", securekey);
        // 客户端版本
        params.put("clientversion", clientversion);
        // 当前时间的时间戳
        params.put("timestamp", timestamp + "");
        // For a balance payment the caller chooses the chargetype; nothing here forces 2 or 3.
        params.put("chargetype", chargetype + "");
        // 拿第三方创建的订单号
        params.put("seq1", seq1);
        // 拿支付宝返回的签名
        params.put("seq2", seq2);
        // 访问系统 0 Android 1 IOS 2 WP
        params.put("chargeos", chargeos + "");
        // 1 APP 2品牌站
        params.put("inplatform", inplatform + "");
        // 订单类型 0 专家服务订单 1 退款订单 2 提现订单
        params.put("ordertype", ordertype + "");
        // 订单id
        params.put("orderid", orderid + "");
        // 设置超时时间
        ApiHttpClient.post("http://app.clinic.example:8080/api//chargevalue/balancePay", params, handler, 60 * 1000);
    }

    /**
     * 生成充值订单或者不使用账户余额
     *
     * @param mid           (必填) 会员id
     * @param mname         (非必填) 会员用户名
     * @param amount        (必填) 服务费用 如果是充值订单 金额不能小于1
     * @param securekey     (必填) 密钥参数一
     * @param clientversion (非必填)
     * @param timestamp     (必填) 当前时间的时间戳
     * @param chargetype    (必填) 充值方式  0 支付宝 1 微信 2带出账户余额 3带入会员账户余额
     * @param seq1          (非必填) 参数一
     * @param seq2          (非必填) 参数二
     * @param chargeos      (非必填) 访问系统 0. Android, 1. IOS, 2. WP(Windows phone)
     * @param inplatform    (非必填) 1 APP 2 品牌站
     * @param ordertype     (非必填) 订单类型 -1 充值订单 0 专家服务订单 1 退款订单 2 提现订单 4专家、药师提现订单
     * @param handler       :
     */
    public static void postRecharge(int mid, String mname, Double amount, String securekey,
                                    String clientversion, long timestamp, int chargetype, String seq1, String seq2, int chargeos
            , int inplatform, int ordertype, AsyncHttpResponseHandler handler) {
        // Same fields as postChargeValue without orderid, sent to the same add endpoint; the
        // amount becomes a Double string, so 10.0 is sent as "10.0".
        RequestParams params = new RequestParams();
        // 会员id
        params.put("mid", mid + "");
        // 会员名
        params.put("mname", mname);
        // 字符串
        params.put("amount", amount + "");
        // securekey is passed through unchanged, as in the two charge methods above.
        params.put("securekey", securekey);
        // 客户端版本
        params.put("clientversion", clientversion);
        // 当前时间的时间戳
        params.put("timestamp", timestamp + "");
        // chargetype is sent as a decimal string, as in the other charge methods.
        params.put("chargetype", chargetype + "");
        // 拿第三方创建的订单号
        params.put("seq1", seq1);
        // 拿支付宝返回的签名
        params.put("seq2", seq2);
        // 访问系统 0 Android 1 IOS 2 WP
        params.put("chargeos", chargeos + "");
        // 1 APP 2品牌站
        params.put("inplatform", inplatform + "");
        // 订单类型 0 专家服务订单 1 退款订单 2 提现订单
        params.put("ordertype", ordertype + "");
        // 设置超时时间
        ApiHttpClient.post("http://app.clinic.example:8080/api//chargevalue/add", params, handler, 60 * 1000);
    }

    /**
     * 充值订单支付信息
     *
     * @param payid   (必填) 订单id
     * @param handler :
     */
    public static void getChargeValueThirdPayInfo(int payid, AsyncHttpResponseHandler handler) {
        // Fetches third-party payment details for one charge order by its id.
        RequestParams params = new RequestParams();
        // 充值订单的orderid
        params.put("payid", payid + "");
        // The reply goes to the handler, which reads the third-party payment info from it.
        ApiHttpClient.get("http://app.clinic.example:8080/api//chargevalue/find/thirdpayinfo", params, handler);
    }

    /**
     * 微信支付服务端接口一,
     *
     * @param prepayid : (必填) 预订单id
     * @param handler  :
     */
    public static void postWeixinPayAppReqData(String prepayid, AsyncHttpResponseHandler handler) {
        // prepayid is already a String, so the appended "" only turns null into "null".
        RequestParams params = new RequestParams();
        // 预订单id
        params.put("prepayid", prepayid + "");
        // Uses the plain three-argument post, unlike the charge calls that pass 60 * 1000.
        ApiHttpClient.post("http://app.clinic.example:8080/api/chargevalue/weixinPayAppReqData", params,
                handler);
    }

    /**
     * 获取免费订单列表
     *
     * @param mid: 会员id
     */
    public static void getFreeOrder(int mid, int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Lists a member's free orders one page at a time; mid is always sent.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//freeorder/findbycondition", params, handler);
    }

    /**
     * 查询是否可以免费使用
     *
     * @param mid:会员ID
     */
    public static void isHasUseFree(int mid, AsyncHttpResponseHandler handler) {
        // Sends a read-style check through post with the member id as its only field.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        // The reply to the handler tells whether a free service can still be used.
        ApiHttpClient.post("http://app.clinic.example:8080/api//freeorder/hasfree", params, handler);
    }


    /**
     * 免费订单接口
     *
     * @param type         : 必填 类型 0 精准问诊 1 视频问诊 2预约问诊 3图文问诊 10营养保健咨询
     * @param fromPhone    : (服务为3或10时传) 会员的手机号
     * @param toPhone      : (2:预约问诊不传， 0:精准问诊不传) 服务提供者手机号
     * @param mcid         : (必填) 父分类id 没有不传
     * @param mchid        : (必填) 子分类id 没有不传
     * @param mid          : (必填) 会员id
     * @param uid          : (必填) 专家id
     * @param uname        : (必填) 专家用户名
     * @param mname        : (必填) 会员用户名
     * @param consultprice : 服务价格（免费服务价格为0 ）
     * @param starttime    : 服务时间  (预约问诊 必填)
     * @param applyname    : （必填） 申请人名字
     * @param applydesc    : （必填） 申请内容
     * @param handler      :
     */
    public static void postFreeList(int type, String fromPhone, String toPhone, int mcid, int mchid, int mid,
                                    int uid,
                                    String uname, String mname, Double consultprice, long starttime, String applyname, String applydesc,
                                    AsyncHttpResponseHandler handler) {
        // Every field is put whatever the type, even where the doc comment says not to send it, so
        // a phone for a type that does not need one still goes out.
        RequestParams params = new RequestParams();
        // 类型
        params.put("type", type + "");
        // 会员的手机号
        params.put("fromPhone", fromPhone);
        // 服务提供者手机号
        params.put("toPhone", toPhone);
        // 父ID
        params.put("mcid", mcid + "");
        // 子ID
        params.put("mcchildid", mchid + "");
        // 会员ID
        params.put("mid", mid + "");
        // 专家ID
        params.put("uid", uid + "");
        // 专家用户名
        params.put("uname", uname + "");
        // 会员用户名
        params.put("mname", mname + "");
        // 服务价格
        params.put("consultprice", consultprice + "");
        // 服务时间
        params.put("starttime", starttime + "");
        // 服务订单状态
        params.put("orderstatu", "1");
        // applyname and applydesc are put as given, after the constant orderstatu of "1".
        params.put("applyname", applyname);
        params.put("applydesc", applydesc);
        // Uses the plain three-argument post, without the 60 * 1000 argument that the paid order
        // calls pass.
        ApiHttpClient.post("http://app.clinic.example:8080/api//freeorder/add", params, handler);
    }


    /**
     * 获取导入信息数量
     */
    public static void getImportNewsCount(AsyncHttpResponseHandler handler) {
        // Asks for page 1 with page size 1, so the list holds at most one message, with from fixed
        // to EXPERT.
        RequestParams map = new RequestParams();
        map.put("gotopage", "1");
        map.put("pagesize", "1");
        map.put("from", "EXPERT");
        ApiHttpClient.get("http://app.clinic.example:8080/api//message/finds", map, handler);
    }


    /**
     * 获取消息列表
     */
    public static void getImportNewsCount(int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // The paged form of the call above: same endpoint and same fixed from value, with page and
        // size chosen by the caller.
        RequestParams map = new RequestParams();
        map.put("gotopage", gotopage + "");
        map.put("pagesize", pagesize + "");
        map.put("from", "EXPERT");
        ApiHttpClient.get("http://app.clinic.example:8080/api//message/finds", map, handler);
    }

    /**
     * 按时间顺序获取咨询列表
     */
    public static void getCommunityByNew(int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Pages through community questions from the by-new endpoint; getCommunityByHot differs
        // only in its endpoint.
        RequestParams map = new RequestParams();
        map.put("gotopage", gotopage + "");
        map.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//othercommunityquestionsv2/findByNew", map, handler);
    }

    /***
     * 按热度查询
     */
    public static void getCommunityByHot(int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Same request as getCommunityByNew, sent to the by-hot endpoint.
        RequestParams map = new RequestParams();
        map.put("gotopage", gotopage + "");
        map.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//othercommunityquestionsv2/findByHot", map, handler);
    }

    /**
     * 获取咨询列表
     */
    public static void getCommunityByType(int gotopage, int pagesize, int type, AsyncHttpResponseHandler handler) {
        // Shares its endpoint with getCommunityByTitle; this one filters by the int type, the
        // other by the title key.
        RequestParams map = new RequestParams();
        map.put("gotopage", gotopage + "");
        map.put("pagesize", pagesize + "");
        map.put("type", type + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//othercommunityquestionsv2/findbycondition", map, handler);
    }

    /**
     * 根据标题搜索
     */
    public static void getCommunityByTitle(int gotopage, int pagesize, String title, AsyncHttpResponseHandler handler) {
        RequestParams map = new RequestParams();
        map.put("gotopage", gotopage + "");
        map.put("pagesize", pagesize + "");
        // Appending "" makes a null title the text "null", so a search is still sent with that
        // literal word.
        map.put("title", title + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//othercommunityquestionsv2/findbycondition", map, handler);
    }

    /**
     * 发布问题
     */
    public static void publishInvitation(int type, String title, String content, String img1, String img2, String img3, int uid, String uname, AsyncHttpResponseHandler handler) {
        // All three image slots are always put, even when fewer images are attached.
        RequestParams map = new RequestParams();
        map.put("type", type + "");
        map.put("title", title);
        map.put("content", content);
        map.put("img1", img1);
        map.put("img2", img2);
        map.put("img3", img3);
        map.put("uid", uid + "");
        map.put("uname", uname);
        // Posts the question along with its uid and uname; the server's reply goes back through
        // the handler.
        ApiHttpClient.post("http://app.clinic.example:8080/api//othercommunityquestionsv2/add", map, handler);
    }

    /**
     * 获取回答列表
     */
    public static void getAnswers(int  gotopage, int  pagesize, int qid, AsyncHttpResponseHandler handler) {
        // Pages through the answers to one question, chosen by qid.
        RequestParams map = new RequestParams();
        map.put("gotopage", gotopage + "");
        map.put("pagesize", pagesize + "");
        map.put("qid", qid + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//othercommunityanswersv2/findbycondition", map, handler);
    }

    /**
     * 根据id获取问题详情
     */
    public static void getCommunityById(long id, AsyncHttpResponseHandler handler) {
        // Takes a long id, unlike most lookups here, which take an int, and sends it as a decimal
        // string.
        RequestParams map = new RequestParams();
        map.put("id", id + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//othercommunityquestionsv2/findbyid", map, handler);
    }

    /**
     * 发送留言
     *
     * @param qid     问题id
     * @param uid     回复人id
     * @param content 留言内容
     */
    public static void sendCommunityMsg(int qid, int uid, String content, AsyncHttpResponseHandler handler) {
        // Posts the reply text tied to the question qid and the replying user uid.
        RequestParams map = new RequestParams();
        map.put("qid", qid + "");
        map.put("uid", uid + "");
        map.put("content", content);
        ApiHttpClient.post("http://app.clinic.example:8080/api//othercommunityanswersv2/add", map, handler);
    }

    /***
     * 获取留言未读条数
     */
    public static void getUnreadLeaveMsg(int mid, AsyncHttpResponseHandler handler) {
        // Asks for the member's unread message count by mid.
        RequestParams map = new RequestParams();
        map.put("mid", mid + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//othermsgboardv2/findByMUnreadCount", map, handler);
    }

    /**
     * 给医生留言
     */
    public static void postDoctorAddMsg(int uid, int mid, String content, AsyncHttpResponseHandler handler) {
        RequestParams map = new RequestParams();
        map.put("uid", uid + "");
        map.put("mid", mid + "");
        map.put("content", content);
        // statu is always "0" for a new message, so callers cannot set another starting status.
        map.put("statu", "0");
        ApiHttpClient.post("http://app.clinic.example:8080/api//othermsgboardv2/add", map, handler);
    }

    /***
     * 获取未读留言
     *
     * @param uid
     * @param gotopage
     */
    public static void getUnReadByUNew(int uid, int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Pages through new messages for the user uid.
        RequestParams map = new RequestParams();
        map.put("uid", uid + "");
        map.put("gotopage", gotopage + "");
        map.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//othermsgboardv2/findByUNew", map, handler);
    }

    /**
     * 获取留言总数
     *
     * @param uid 回复人id
     */
    public static void getMsgCount(int uid, AsyncHttpResponseHandler handler) {
        // Asks for the total message count for one uid; there is no paging.
        RequestParams map = new RequestParams();
        map.put("uid", uid + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//othermsgboardv2/finduidmsgboardCount", map, handler);
    }

    /**
     * 根据问诊记录查找电话问诊记录
     *
     * @param mid      (必填) 会员id
     * @param gotopage : (必填) 页码
     * @param pagesize : (必填) 大小
     * @param handler  :
     */
    public static void getOtherDoctorPrivate(int mid, int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Pages through a member's phone-consultation records by mid.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//otherdoctorprivate/findbycondition", params, handler);
    }

    /**
     * 根据id查找电话问诊记录
     *
     * @param id      (必填) 问诊记录id
     * @param handler :
     */
    public static void getOtherDoctorPrivateById(int id, AsyncHttpResponseHandler handler) {
        // Fetches one phone-consultation record by its id.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//otherdoctorprivate/findbyid", params, handler);
    }

    /**
     * 给专家评论（电话服务专用）
     *
     * @param id            (必填) 订单id
     * @param commcontent   (必填) 评论内容
     * @param commscorepro  (必填) 专家知识等级
     * @param commscoreser  (必填) 专家服务等级
     * @param commscorerep  (必填) 接收回复时间等级
     * @param handler       :
     */
    public static void postPriAdvice(int id, String commcontent, int commscorepro, int commscoreser, int commscorerep, AsyncHttpResponseHandler handler) {
        // Sends the same id and three-score fields as the second postAdvice overload and
        // postAddAdvice, but to the doctorprivate comment endpoint.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        params.put("commcontent", commcontent);
        params.put("commscorepro", commscorepro + "");
        params.put("commscoreser", commscoreser + "");
        params.put("commscorerep", commscorerep + "");
        ApiHttpClient.post("http://app.clinic.example:8080/api//doctorprivate/comm", params, handler);
    }

    /**
     * 保存第一次对话时间
     * @param id:                        会员或专家的id
     * @param handler :
     */
    public static void postDctorPrivateFirstMsgTime(int id, AsyncHttpResponseHandler handler) {
        // Uses the 60 * 1000 post, like postConsultordeyFirstMsgTime, but for the doctorprivate
        // endpoint.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        // 设置超时时间
        ApiHttpClient.post("http://app.clinic.example:8080/api//doctorprivate/mfirstmsgtime", params,
                handler, 60 * 1000);
    }

    /***
     * 查询商务帅
     *
     * @param mid
     * @param handler
     * @param gotopage
     * @param pagesize
     */
    public static void getOtherDoctorPlus(int mid, int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Pages through the member's otherdoctorplus records by mid.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//otherdoctorplus/findbycondition", params, handler);
    }

    /**
     * @param id:                        (必填) 订单id
     * @param commcontent:               (必填) 评论内容
     * @param commscorepro:              (必填) 专家知识等级
     * @param commscoreser:              (必填) 专家服务等级
     * @param commscorerep:              (必填) 接收回复时间等级
     * @param handler :
     */
    public static void postAddAdvice(int id, String commcontent, int commscorepro, int commscoreser, int commscorerep, AsyncHttpResponseHandler handler) {
        // Same five fields as postPriAdvice, posted to the otherdoctorplus comment endpoint.
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        params.put("commcontent", commcontent);
        params.put("commscorepro", commscorepro + "");
        params.put("commscoreser", commscoreser + "");
        params.put("commscorerep", commscorerep + "");
        ApiHttpClient.post("http://app.clinic.example:8080/api//otherdoctorplus/comm", params, handler);
    }

    /***
     * 新添加请求   商务帅后生成请求
     *
     * @param uid(必填)         用户的id
     * @param mid(必填)        会员id
     * @param consultprice   (必填) 金额
     * @param consumetime    (必填) 预约的时间
     * @param consumeampm    (必填)上午还是下午
     * @param casechildid    (必填)病症的类型
     * @param caseid         (必填)病例id
     */
    public static void postOtherDoctorPlus(int uid, int mid, String consultprice, String consumetime, int consumeampm, int casechildid, int caseid, AsyncHttpResponseHandler handler) {
        // consultprice and consumetime are Strings put as given, while consumeampm, casechildid
        // and caseid are turned into decimal strings.
        RequestParams params = new RequestParams();
        // 用户id
        params.put("uid", uid + "");
        // 会员id
        params.put("mid", mid + "");
        // 金额
        params.put("consultprice", consultprice);
        // 预约的时间
        params.put("consumetime", consumetime);
        // 上午还是下午
        params.put("consumeampm", consumeampm + "");
        // 病症的类型
        params.put("casechildid", casechildid + "");
        // 病例id
        params.put("caseid", caseid + "");
        // 设置超时时间
        ApiHttpClient.post("http://app.clinic.example:8080/api//otherdoctorplus/add", params,
                handler, 60 * 1000);
    }

    /**
     * 获取联系人列表
     */
    public static void getContactsmMid(int mid, int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Pages through a member's contacts by mid.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//contactsm/findbycondition", params, handler);
    }

    /**
     * 添加健康档案
     *
     * @param mid      (必填)
     * @param name     (必填)
     * @param birthday (必填)
     * @param sexual   (必填)
     */
    public static void addCaseHistory(int mid, String name, long birthday, String sexual, AsyncHttpResponseHandler handler) {
        // birthday is a long sent as a decimal string; its unit is up to the caller, since no
        // conversion is done here.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        params.put("name", name);
        params.put("birthday", birthday + "");
        params.put("sexual", sexual);
        ApiHttpClient.post("http://app.clinic.example:8080/api//casehistory/add", params, handler);
    }

    /**
     * 更新健康档案
     *
     * @param mid      (必填) 用户id
     * @param name     (必填)
     * @param birthday (必填)
     * @param sexual   (必填)
     */
    public static void updateCaseHistory(int mid, String name, long birthday, String sexual, AsyncHttpResponseHandler handler) {
        // Sends the same four fields as addCaseHistory to the updates endpoint, so nothing but the
        // endpoint tells an update from a create.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        params.put("name", name);
        params.put("birthday", birthday + "");
        params.put("sexual", sexual);
        ApiHttpClient.post("http://app.clinic.example:8080/api//casehistory/updates", params, handler);
    }

    /**
     * 获取健康档案列表
     *
     * @param mid      (必填)
     * @param gotopage (必填) 页码
     * @param pagesize (必填) 页数
     */
    public static void getCaseHistory(int mid, int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Pages through a member's health records by mid.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//casehistory/findbycondition", params, handler);
    }

    /**
     * 添加健康档案详情
     *
     * @param mid       (必填) 用户id
     * @param chid      (必填) 健康档案id
     * @param selfstate (必填) 症状描述
     * @param mianpro1  皮肤状况一级没有不传
     * @param mianpro2  皮肤状况二级没有不传
     * @param mianpro3  皮肤状况三级没有不传
     * @param img1      图片一没有不传
     * @param img2      图片二没有不传
     * @param img3      图片三没有不传
     * @param handler   :
     */
    public static void addCaseHistoryRecord(int mid, int chid, String selfstate, int mianpro1, int mianpro2,
                                            int mianpro3, String img1, String img2, String img3, AsyncHttpResponseHandler handler) {
        // mid, chid and selfstate are always sent; the skin-level ids and images below are added
        // only when set.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        params.put("chid", chid + "");
        params.put("selfstate", selfstate);
        // A 0 level id is treated as unset and left out: mianpro1 5 with mianpro2 0 sends only
        // mianpro1 "5".
        if (mianpro1 != 0) {
            params.put("mianpro1", mianpro1 + "");
        }
        if (mianpro2 != 0) {
            params.put("mianpro2", mianpro2 + "");
        }
        if (mianpro3 != 0) {
            params.put("mianpro3", mianpro3 + "");
        }
        // TextUtils.isEmpty leaves out both null and "" images, so only slots that hold a value
        // are sent.
        if (!TextUtils.isEmpty(img1)) {
            params.put("img1", img1);
        }
        if (!TextUtils.isEmpty(img2)) {
            params.put("img2", img2);
        }
        if (!TextUtils.isEmpty(img3)) {
            params.put("img3", img3);
        }
        ApiHttpClient.post("http://app.clinic.example:8080/api//casehistoryrecord/add", params, handler);
    }

    /**
     * 更新健康档案详情
     *
     * @param mid       (必填) 用户id
     * @param chid      (必填) 档案id
     * @param id        (必填) 档案详情id
     * @param selfstate (必填) 症状描述
     * @param mianpro1  皮肤状况一级
     * @param mianpro2  皮肤状况二级
     * @param mianpro3  皮肤状况三级
     * @param img1      :上传图片一
     * @param img2      :上传图片二
     * @param img3      :上传图片三
     * @param handler   :
     */
    public static void updateCaseHistoryRecord(int mid, int chid, int id, String selfstate, int mianpro1,
                                               int mianpro2, int mianpro3, String img1, String img2, String img3, AsyncHttpResponseHandler handler) {
        // Same optional-field rules as addCaseHistoryRecord, with the detail id added, so a 0
        // level or an empty image is left out rather than cleared.
        RequestParams params = new RequestParams();
        params.put("mid", mid + "");
        params.put("chid", chid + "");
        params.put("id", id + "");
        params.put("selfstate", selfstate);
        // Since 0 is left out, this call cannot set a level back to 0; a level the caller does not
        // send stays as the server holds it.
        if (mianpro1 != 0) {
            params.put("mianpro1", mianpro1 + "");
        }
        if (mianpro2 != 0) {
            params.put("mianpro2", mianpro2 + "");
        }
        if (mianpro3 != 0) {
            params.put("mianpro3", mianpro3 + "");
        }
        if (!TextUtils.isEmpty(img1)) {
            params.put("img1", img1);
        }
        if (!TextUtils.isEmpty(img2)) {
            params.put("img2", img2);
        }
        if (!TextUtils.isEmpty(img3)) {
            params.put("img3", img3);
        }
        ApiHttpClient.post("http://app.clinic.example:8080/api//casehistoryrecord/updates", params, handler);
    }

    /**
     * 获取健康详情列表
     *
     * @param chid      (必填) 健康档案id
     * @param gotopage: (必填)
     * @param pagesize: (必填)
     */
    public static void getCaseHistoryRecord(int chid, int gotopage, int pagesize, AsyncHttpResponseHandler handler) {
        // Pages through the detail entries of one health record by chid.
        RequestParams params = new RequestParams();
        params.put("chid", chid + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//casehistoryrecord/findbycondition", params, handler);
    }

    /**
     * 获取健康档案详情
     *
     * @param chid    (必填) 健康档案id
     * @param id      (必填) 健康档案详情id
     * @param handler :
     */
    public static void getCaseHistoryRecordById(int chid, int id, AsyncHttpResponseHandler handler) {
        // Looks up one detail entry by its own id together with the chid of its record.
        RequestParams params = new RequestParams();
        params.put("chid", chid + "");
        params.put("id", id + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//casehistoryrecord/findbyid", params, handler);
    }

    /***
     * 用户反馈
     *
     * @param uid
     * @param content
     * @param handler
     */
    public static void postFeedBack(Integer uid, String content, AsyncHttpResponseHandler handler) {
        // uid is an Integer, so a null uid becomes the text "null" when "" is appended.
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        params.put("content", content);
        //1 Android 2 IOS 3 WP
        params.put("client", "1");
        //1 app 2品牌站
        params.put("type", "2");
        ApiHttpClient.post("http://app.clinic.example:8080/api//feedback/add", params, handler);
    }

    /***
     * 获取患者评价
     *
     * @param uid      (必填) 用户的id
     * @param commflag :  评论标志判断是否评论更新
     * @param gotopage :    页码
     * @param pagesize :   每页的大小
     * @param handler
     */
    public static void getPatientEvaluate(int uid, int commflag, int gotopage, int pagesize,
                                          AsyncHttpResponseHandler handler) {
        // Pages through the user's evaluations by uid, filtered by commflag.
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        params.put("commflag", commflag + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//ordersu/findbycondition", params, handler);
    }

    /***
     * 获取患者评价数量
     *
     * @param uid      (必填) 用户的id
     * @param commflag : 评论标志判断是否评论更新
     * @param gotopage :页码
     * @param pagesize :每页的大小
     * @param handler
     */
    public static void getPatientEvaluateCount(int uid, int commflag, int gotopage, int pagesize,
                                               AsyncHttpResponseHandler handler) {
        // Sends the same four fields as getPatientEvaluate to the count endpoint, so paging goes
        // out even for a count.
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        params.put("commflag", commflag + "");
        params.put("gotopage", gotopage + "");
        params.put("pagesize", pagesize + "");
        ApiHttpClient.get("http://app.clinic.example:8080/api//ordersu/countByCon", params, handler);
    }


    /**
     * 查询专家的高分排序
     *
     * @param uids：全部id 以逗号分隔
     * @param handler:
     */
    public static void postDocHighEvaluate(String uids, AsyncHttpResponseHandler handler) {
        // uids is one comma-separated String, sent unchanged; callers join the ids themselves,
        // e.g. "3,8,15".
        RequestParams params = new RequestParams();
        params.put("uids", uids);
        ApiHttpClient.post("http://app.clinic.example:8080/api//ordersu/findCommscoreByUids", params, handler);
    }
}
