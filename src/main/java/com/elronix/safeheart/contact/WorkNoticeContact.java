/*
 * Broad contract for the work notice screen, covering messages, today's and expired jobs, leave,
 * hidden dangers, risk sources, inspection sub-tasks, carried equipment and materials. Most list
 * requests take an isVisiable flag and an int page index, and their view setters take the same
 * flag and often the page index, so a paged result can be matched to the request that asked for
 * it. Replies come in two shapes: typed DataBean or List setters for lists and details, and
 * setData with a raw HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.EquipmentCheckDataBean;
import com.elronix.safeheart.bean.EquipmentDetBean;
import com.elronix.safeheart.bean.GetEquipmentDetailBean;
import com.elronix.safeheart.bean.GetExpiredJobBean;
import com.elronix.safeheart.bean.GetHidhandleListBean;
import com.elronix.safeheart.bean.GetLeaListBean;
import com.elronix.safeheart.bean.GetMsgBean;
import com.elronix.safeheart.bean.GetRiskSourcesListBean;
import com.elronix.safeheart.bean.GetTCheckCarrytPositionBean;
import com.elronix.safeheart.bean.GetTaskBean;
import com.elronix.safeheart.bean.GetTaskItemBean;
import com.elronix.safeheart.bean.GetTodayJobBean;
import com.elronix.safeheart.bean.HidByUserBean;
import com.elronix.safeheart.bean.MsgFilterBean;
import com.elronix.safeheart.bean.RiskSourcesListMeasureBySchoolIDBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;

import java.util.List;

public interface WorkNoticeContact {
    interface presenter extends BasePresenter {
        void getMsg(boolean isVisiable, int pageIndex, String remark, String keyword);//消息列表
        /**
         * pageIndex and msgType come in with the request, and setMsgRead takes the same two values
         * alongside the result bean.
         */
        void msgRead(int pageIndex, int msgType, String id);//消息已读
        void getMsgFilter(String userId);//获取消息类型
        void getTodayJob(boolean isVisiable, int pageIndex, String title);//今日任务
        void getExpiredJob(boolean isVisiable, int pageIndex, String title);//逾期任务
        void getLeaList(boolean isVisiable, int pageIndex,int status);//请假列表
        void getHidhandleList(boolean isVisiable, int pageIndex,String userId);//逾期隐患(还没解决)列表
        /**
         * templet, parentId and status are ints; setFixSearchData is the only setter taking
         * GetTaskBean.DataBean, with the same isVisiable and pageIndex shape.
         */
        void getTaskList(boolean isVisiable,int pageIndex,int templet,int parentId,int status);
        /**
         * Takes no arguments; setHidByUser is the setter that receives HidByUserBean.DataBean.
         */
        void getHidByUser();
        void finishHidden(String id,String userId,String reason);//整改隐患
        /**
         * Same signature as getRiskSourcesList in RiskManagerContact, with page index and size as
         * Strings, unlike the int page indexes elsewhere in this interface.
         */
        void getRiskSourcesList(String keyword, String pageIndex, String pageSize);//获取危险源的名称列表
        void riskSourcesListMeasureBySchoolID();//获取风险治理的列表
        /**
         * specialId is an int while cursor and keyword are Strings;
         * setGeneralInspectionAndFacilityData takes a pageIndex and a List of
         * GetTaskItemBean.DataBean rather than a single page bean.
         */
        void getTaskItem(String cursor,int specialId,String keyword);
        void getTCheckCarrytPosition(String cursor);//运输教具的位置id获取位置列表
        void batchCheckCarrytDet(String id);//运输教具的周转箱位置设备数据
        /**
         * typeId is a String here, although templet and parentId in getTaskList are ints.
         */
        void getMaterialList(boolean isVisiable,String keyword,String typeId,int pageIndex);//获取设备数据传入类型id
        void getMaterialDetail(String barCode);//根据设备2号以获取设备详情
        void getEquipmentCheckData(String checkId);//多设备运输教具签收运输
        /**
         * Every field, including coordinates, times and status codes, is passed as a String.
         */
        void hidhandleSubmit(String id,String userId,String imgPath,String rectifyStatus,String latitude,String longitude,String remark,String type,String subType,String rectifyTime,String reportingStatus);//提交隐患处理
        void equipmentTypeData();
        void getGetAddressData(String type);//获取位置
    }

    interface view extends BaseView {
        void setMsgRead(int pageIndex,int msgType,UploadHidDangerResultBean.DataBean data);
        void setMsgList(boolean isVisiable, int pageIndex, GetMsgBean.DataBean data);
        void setMsgFilter(MsgFilterBean.DataBean data);//消息分类
        void setTodayJob(boolean isVisiable, GetTodayJobBean.DataBean data);//今日任务
        void setExpiredJob(boolean isVisiable, GetExpiredJobBean.DataBean data);//逾期任务
        void setLeaList(boolean isVisiable,int pageIndex, GetLeaListBean.DataBean data);//请假列表
        void setDealDangerList(boolean isVisiable,GetHidhandleListBean.DataBean data);//解决的隐患列表(损害隐患)
        void setFixSearchData(boolean isVisiable, int pageIndex, GetTaskBean.DataBean data);
        void setHidByUser(HidByUserBean.DataBean data);//隐患主要责任人
        /**
         * The only callback in this view taking a raw HttpResponse; every other setter takes a
         * typed bean or a List.
         */
        void setData(HttpResponse response);
        void setRiskIdentificationData(GetRiskSourcesListBean.DataBean data);//风险识别获取风险源数据
        void setRiskGovernData(RiskSourcesListMeasureBySchoolIDBean.DataBean data);//风险管治
        void setGeneralInspectionAndFacilityData(int pageIndex,List<GetTaskItemBean.DataBean> data);//获取今日安检子任务列表
        void setFacilityPositionData(List<GetTCheckCarrytPositionBean.DataBean> data);//获取位置，大位置没有列表
        void setsetMaterialManagementList(boolean isVisiable,GetEquipmentDetailBean.DataBean data);//获取材料管理列表；
        void setEquipmentCheckDataList( List<EquipmentCheckDataBean.DataBean> data);
        void setMaterialDetail(EquipmentDetBean.DataBean data);//获取材料管理细节
        /**
         * Uses GetTCheckCarrytPositionBean.DataBean, the same element type as
         * setFacilityPositionData, for the material type list.
         */
        void setMaterialManagementType( List<GetTCheckCarrytPositionBean.DataBean> data);//获取材料管理类
    }
}
