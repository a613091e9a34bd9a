/*
 * Declares the Retrofit contract the app uses to call its backend. Each method binds one relative
 * POST path, and Retrofit builds a client that serializes the argument into the request body and
 * hands back the response body as a raw String inside an RxJava Observable. The Retrofit instance
 * that creates this interface needs an RxJava call adapter, a converter that can write Map and
 * String bodies, and one that can read String responses. Nothing is sent until the returned
 * Observable is subscribed, and every subscription issues a new request. Callers parse the
 * returned String themselves, because the interface puts no structure on it.
 */
package com.elronix.safeheart.retrofitinterface;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves each one against the base URL's own path
 * instead of replacing it. Paths are sent exactly as written, including the mix of "api/App" and
 * "api/app", and any case folding is up to the server. A non-2xx reply or a network failure
 * reaches the subscriber through onError, not as an emitted String. Methods that take an okhttp
 * RequestBody skip the converters and send whatever bytes and content type the caller built. A
 * plain String body goes through the registered converter, so its wire form depends on that
 * converter.
 */
public interface RetrofitInterface {

    /**
     * 登陆
     *
     * @param map 账号和密码
     */
    @POST("api/App/login")
    Observable<String> login(@Body Map<String, String> map);

    //获取学校
    @POST("api/app/getSchoolList")
    Observable<String> getSchoolList(@Body Map<String, String> map);


    //获取文章分类
    @POST("api/app/GetFlter")
    Observable<String> getMsgFlter(@Body Map<String, String> map);

    /**
     * Unlike the String maps around it, this one takes Map<String, Object>, so numbers, booleans
     * or nested collections keep their own type when the converter writes the body. For example, a
     * page index of 1 goes out as a number, not the text "1". The same holds for every other
     * Object-valued map in this interface.
     */
    @POST("api/app/GetMsg")
    Observable<String> getMsg(@Body Map<String, Object> map);

    //获取文章详情
    @POST("api/app/GetMsgDetail")
    Observable<String> getMsgDetail(@Body Map<String, String> map);

    /**
     * getHomeData and getHomeData2 take the same String map but post to different paths. They are
     * independent calls, and nothing here orders or merges their results.
     */
    @POST("api/App/getHomeDataNew")
    Observable<String> getHomeData(@Body Map<String, String> map);


    /**
     * The path differs from getHomeData's only by the trailing "2", with "App" in the other path
     * and "app" in this one. Both are sent verbatim.
     */
    @POST("api/app/getHomeDataNew2")
    Observable<String> getHomeData2(@Body Map<String, String> map);


    //获取风险点待处理信息
    @POST("api/app/GetUndoInfo")
    Observable<String> getUndoInfo(@Body Map<String, String> map);

    //获取风险数据
    @POST("api/app/GetTRiskSourcesDataDet")
    Observable<String> getTRiskSourcesDataDet(@Body Map<String, String> map);

    @POST("api/app/GetPositions")
    Observable<String> getPositions(@Body Map<String, String> map);

    //获取风险数据
    @POST("api/app/RiskSourcesListMeasureBySchoolID")
    Observable<String> riskSourcesListMeasureBySchoolID(@Body Map<String, String> map);

    //获取风险点详情
    @POST("api/app/RiskSourcesListMeasureDet")
    Observable<String> riskSourcesListMeasureDet(@Body Map<String, String> map);

    /**
     * Reports an item as read. Like every call here it is cold, so a caller that never subscribes
     * sends nothing, and subscribing twice posts twice.
     */
    @POST("api/app/newsRead")
    Observable<String> newsRead(@Body Map<String, String> map);

    @POST("api/app/getCheckStatisticsData")
    Observable<String> getCheckStatisticsData(@Body Map<String, Object> map);

    @POST("api/app/getStatisticsData")
    Observable<String> getStatisticsData(@Body Map<String, Object> map);

    @POST("api/app/GetSubitemData")
    Observable<String> getSubitemData(@Body Map<String, Object> map);

    @POST("api/app/getHidStatisticsData")
    Observable<String> getHidStatisticsData(@Body Map<String, Object> map);

    @POST("api/app/getTaskStatisticsData")
    Observable<String> getTaskStatisticsData(@Body Map<String, Object> map);

    @POST("api/app/GetTSpecialData")
    Observable<String> getTSpecialData(@Body Map<String, Object> map);

    @POST("api/app/GetTSpecialDet")
    Observable<String> getTSpecialDet(@Body Map<String, Object> map);

    @POST("api/app/GetTSpecialDetData")
    Observable<String> getTSpecialDetData(@Body Map<String, Object> map);

    @POST("api/app/AnswerOperate")
    Observable<String> answerOperate(@Body Map<String, Object> map);

    @POST("api/app/SpecialOperate")
    Observable<String> specialOperate(@Body Map<String, Object> map);

    @POST("api/app/EquipmentDet")
    Observable<String> equipmentDet(@Body Map<String, String> map);

    @POST("api/app/GetWorkChild")
    Observable<String> getWorkChild(@Body Map<String, Object> map);

    @POST("api/app/GetWorkDet")
    Observable<String> getWorkDet(@Body Map<String, String> map);

    @POST("api/app/GetMyTask")
    Observable<String> getMyTask(@Body Map<String, String> map);

    /**
     * The method is named equipmentInsert, but it posts to EquipmentInsertOrUp. The path string is
     * what reaches the server.
     */
    @POST("api/app/EquipmentInsertOrUp")
    Observable<String> equipmentInsert(@Body Map<String, Object> map);

    @POST("api/app/UpWorkUser")
    Observable<String> upWorkUser(@Body Map<String, Object> map);

    @POST("api/app/WorkFinish")
    Observable<String> workFinish(@Body Map<String, Object> map);

    @POST("api/app/getVDList")
    Observable<String> getVDList(@Body Map<String, String> map);

    @POST("api/app/GetPeriodWork")
    Observable<String> getPeriodWork(@Body Map<String, Object> map);


    /**
     * Takes a Map<String, String>, so any image content has to be placed in a map value as text
     * before the call. Nothing here builds a multipart request. The same applies to appImgUp.
     */
    @POST("api/App/UpPhoto")
    Observable<String> upPhoto(@Body Map<String, String> map);


    @POST("api/app/M_UpdatePWD")
    Observable<String> updatePWD(@Body Map<String, String> map);

    /**
     * 找回密码：向账号的手机号发送验证码
     *
     * @param map fMobile
     */
    @POST("api/app/GetVerifyCode")
    Observable<String> getVerifyCode(@Body Map<String, String> map);

    /**
     * 找回密码：校验验证码，通过后返回该账号的用户信息（同登录）
     *
     * @param map fMobile, fCode
     */
    @POST("api/app/CheckVerifyCode")
    Observable<String> checkVerifyCode(@Body Map<String, String> map);


    @POST("api/app/GetTaskItem")
    Observable<String> getTaskItem(@Body Map<String, String> map);

    @POST("api/app/GetHidhandleList")
    Observable<String> getHidhandleList(@Body Map<String, Object> map);

    @POST("api/app/HidhandleSubmit")
    Observable<String> hidhandleSubmit(@Body Map<String, Object> map);

    @POST("api/app/GetNews")
    Observable<String> getNews(@Body Map<String, Object> map);

    @POST("api/app/GetNewsDetail")
    Observable<String> getNewsDetail(@Body Map<String, Object> map);

    @POST("api/App/GetUserInfo")
    Observable<String> getUserInfo(@Body Map<String, String> map);

    @POST("api/app/GetLearningByStudyList")
    Observable<String> getLeaList(@Body Map<String, Object> map);

    @POST("api/app/GetLearningByStudyDet")
    Observable<String> getLearningByStudyDet(@Body Map<String, String> map);

    @POST("api/app/GetTodayJobNew")
    Observable<String> getTodayJob(@Body Map<String, Object> map);

    /**
     * The task calls from here to taskFinish mix String and Object maps. A caller has to pass the
     * exact map type each signature declares, and the body is written according to the value types
     * the map holds.
     */
    @POST("api/app/taskDel")
    Observable<String> taskDel(@Body Map<String, String> post);

    @POST("api/app/TaskExec")
    Observable<String> taskExec(@Body Map<String, String> post);

    @POST("api/app/TaskAdd")
    Observable<String> taskAdd(@Body Map<String, Object> post);

    @POST("api/app/GetExpiredJob")
    Observable<String> getExpiredJob(@Body Map<String, Object> post);

    @POST("api/app/GETHidhandleDet")
    Observable<String> getHidhandleDet(@Body Map<String, Object> post);

    @POST("api/app/GetTaskDet")
    Observable<String> getTaskDet(@Body Map<String, String> post);

    @POST("api/app/TaskRetransmission")
    Observable<String> taskRetransmission(@Body Map<String, String> post);

    @POST("api/app/TaskUp")
    Observable<String> taskUp(@Body Map<String, String> post);

    @POST("api/app/TaskFileDel")
    Observable<String> taskFileDel(@Body Map<String, String> post);

    @POST("api/app/GetChildTasks")
    Observable<String> getChildTasks(@Body Map<String, String> post);

    @POST("api/app/GetTasks")
    Observable<String> getTasks(@Body Map<String, Object> post);

    @POST("api/app/GetTaskFiles")
    Observable<String> getTaskFiles(@Body Map<String, String> post);

    @POST("api/app/GetMyWork")
    Observable<String> getMyWork(@Body Map<String, Object> map);

    @POST("api/app/TaskFinish")
    Observable<String> taskFinish(@Body Map<String, String> post);

    @POST("api/app/RiskAdminister")
    Observable<String> riskAdminister(@Body Map<String, String> post);

    @POST("api/app/AddDangerAllot")
    Observable<String> addDangerAllot(@Body Map<String, String> post);

    /**
     * B端爬楼梯live离开
     */
    @POST("V1.0/Plate/CloseReuseLive")
    Observable<String> closeReuseLive(@Body RequestBody post);

    /**
     * B端爬楼梯live进入
     */
    @POST("V1.0/Plate/OpenReuseLive")
    Observable<String> openReuseLive(@Body RequestBody post);


    //    部门语音 查询token
    @POST("api/app/GetSoundToken")
    Observable<String> getSoundToken(@Body String post);


    /**
     * Marks a message as read. This is a separate path from newsRead, and each takes its own
     * String map.
     */
    @POST("api/app/MsgRead")
    Observable<String> msgRead(@Body Map<String, String> post);


    /**
     * B端job开始发送广播
     */
    @POST("V1.0/Pro/SendBroadcast")
    Observable<String> sendBroadcast(@Body RequestBody post);

    /**
     * B端job行查看webSocket状态
     */
    @POST("V1.0/Pro/QueBroadcastState")
    Observable<String> queBroadcastState(@Body RequestBody post);

    /**
     * B端job开启单个webSocket维持 只连接一次
     */
    @POST("V1.0/Pro/OpenBroadcast")
    Observable<String> openBroadcast(@Body RequestBody post);

    /**
     * B端job结束单个webSocket维持 只断开一次
     */
    @POST("V1.0/Pro/CloseBroadcast")
    Observable<String> closeBroadcast(@Body RequestBody post);


    @POST("api/app/GetHidAll")
    Observable<String> getHidAll(@Body Map<String, String> map);

    @POST("api/app/GetTask")
    Observable<String> getTask(@Body Map<String, String> map);

    @POST("api/app/GetTaskTempletList")
    Observable<String> getTaskTempletList(@Body Map<String, Object> map);

    @POST("api/app/GetTaskTempletSonList")
    Observable<String> getTaskTempletSonList(@Body Map<String, Object> map);

    @POST("api/app/GetImgUpList")
    Observable<String> getImgUpList(@Body Map<String, Object> map);

    /**
     * There is no parameter, so Retrofit sends this POST with an empty body. The response is still
     * delivered as a String.
     */
    @POST("api/app/GetImgUpTypeList")
    Observable<String> getImgUpTypeList();

    @POST("api/App/GetEquipmentDetail")
    Observable<String> getEquipmentDetail(@Body Map<String, String> map);

    @POST("api/App/GetAddressData")
    Observable<String> getAddressData(@Body Map<String, String> map);

    @POST("api/app/EntRiskInsert")
    Observable<String> entRiskInsert(@Body Map<String, String> map);

    @POST("api/app/UpdateDangerStatus")
    Observable<String> updateDangerStatus(@Body Map<String, String> map);


    @POST("api/App/GetRemendCfg")
    Observable<String> getRemendCfg(@Body Map<String, String> map);


    @POST("api/App/GetAppVer")
    Observable<String> getAppVer(@Body Map<String, String> map);


    @POST("api/app/AddHidDanger")
    Observable<String> uploadHidDanger(@Body Map<String, String> map);


    /**
     * Like every other String-map method, this passes each key and value to the converter
     * unchanged. A key left out of the map is simply absent from the body, and nothing here checks
     * for required fields.
     */
    @POST("api/app/GetReverUsers")
    Observable<String> getReverUsers(@Body Map<String, String> map);


    @POST("api/App/EquipmentTypeData")
    Observable<String> equipmentTypeData(@Body Map<String, String> map);

    @POST("api/app/GetHidAndTaskCount")
    Observable<String> getHidAndTaskCount(@Body Map<String, String> map);

    @POST("api/app/GetHidDanger")
    Observable<String> getHiddenDangerDetail(@Body Map<String, String> map);

    @POST("api/app/GetHidByUser")
    Observable<String> getWaitModifyHiddenDangerList(@Body Map<String, String> map);

    @POST("api/app/FinishHidden")
    Observable<String> rectificationHiddenDanger(@Body Map<String, String> map);

    @POST("api/app/DutyAffirm")
    Observable<String> dutyAffirm(@Body Map<String, String> map);

    @POST("api/app/APPImgUp")
    Observable<String> appImgUp(@Body Map<String, String> map);

    @POST("api/app/GetAddBook")
    Observable<String> getAddBook(@Body Map<String, String> map);

    @POST("api/app/ADDRiskSources")
    Observable<String> aDDRiskSources(@Body Map<String, Object> map);

    @POST("api/app/GetRiskSourcesDet")
    Observable<String> getRiskSourcesDet(@Body Map<String, String> map);

    @POST("api/app/GetRiskSourcesData")
    Observable<String> getRiskSourcesData(@Body Map<String, String> map);

    @POST("api/app/GetRiskSourcesList")
    Observable<String> getRiskSourcesList(@Body Map<String, String> map);

    @POST("api/app/GetUserHistHid")
    Observable<String> getUserHistHid(@Body Map<String, String> map);

    @POST("api/app/GETPostIsAffirm")
    Observable<String> getPostIsAffirm(@Body Map<String, String> map);

    /**
     * Another parameterless POST, so the request body is empty. The server has to answer without
     * any caller-supplied criteria.
     */
    @POST("api/app/GetEntRiskType")
    Observable<String> getEntRiskType();


    /**
     * getDangerProcessContact and GetSchoolUsers both target a GetSchoolUsers endpoint. This one
     * uses "api/app" and the other "api/App", so the two path strings are not byte-identical.
     */
    @POST("api/app/GetSchoolUsers")
    Observable<String> getDangerProcessContact(@Body Map<String,String> map);


    @POST("api/app/ADDRiskSourcesInspectionRecord")
    Observable<String>  aDDRiskSourcesInspectionRecord (@Body Map<String,String> map);
    /**
     * aDDSpecial uses an Object-valued map, while aDDRiskSourcesInspectionRecord just above uses a
     * String map. Switching either one changes how non-string values are serialized.
     */
    @POST("api/app/ADDSpecial")
    Observable<String>  aDDSpecial (@Body Map<String,Object> map);


    /**
     * The method name starts with a capital letter, which Retrofit ignores. Only the annotation's
     * path decides which URL is called.
     */
    @POST("api/App/GetSchoolUsers")
    Observable<String>  GetSchoolUsers (@Body Map<String,String> map);

    @POST("api/app/HidhandleListNew")
    Observable<String>  hidhandleListNew (@Body Map<String,Object> map);

    /**
     * Sends a String map describing the equipment check. The String response is emitted once,
     * after which the Observable completes.
     */
    @POST("api/app/EquipmentCheckData")
    Observable<String> equipmentCheckData(@Body Map<String,String> map);

    @POST("api/app/BatchCheckCarrytDet")
    Observable<String> batchCheckCarrytDet(@Body Map<String,String> map);


    /**
     * The last endpoint, which uses the "api/App" prefix. A new endpoint is added the same way: an
     * annotated method returning Observable<String>, with no change to how the interface is
     * created.
     */
    @POST("api/App/GetTCheckCarrytPosition")
    Observable<String> getTCheckCarrytPosition(@Body Map<String,String> map);


}
