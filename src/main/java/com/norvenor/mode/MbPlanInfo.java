/*
 * Parses one plan listing from JSON into MbPlanInfo, copying each key to the matching field.
 * Amounts, rates, limits and progress default to 0, other integer codes read 0 when absent, and
 * dates stay as received strings.
 */
package com.norvenor.mode;

import com.norvenor.enums.ProductStatus;

import org.json.JSONObject;

public class MbPlanInfo {
    public int repaymentMethod;//还款方式
    public String borrowUseing;//借款用途
    public double haveAmount;//已借数量
    public int isAudit;
    /**
     * raisingEndDate, createTime and lineTime are kept as strings, with no date parsing.
     */
    public String raisingEndDate;
    public int projectType;//证券类型
    public String description;//列表描述
    public String repaymentMethodStr;//还款方式翻译
    public double financingLimit;//融资期限
    public String repaytimeUp;//标题
    public double financingAmount;//总融资数量
    public double yearRevenue;//年化收益
    public double startAmount;//起投金额
    public String createTime;//发布时间
    public String lineTime;//上线时间
    public double progress;//进度
    public int isLine;//0.未上线 1.已上线 2.是没有标，而是真在上传资料贷前分析
    public ProductStatus projectStatus;//项目状态：1=待上线（预热期）|2=上线中（募集中）|3=风控审核 |4=放款中（满标待复审）|5=还款中 |6=已还款 |7=已流标 |8=上线失败，历史数据
    public double endAmount;//剩余可融
    public int projectID;//项目编号

    /**
     * The numeric repaymentMethod and its text form repaymentMethodStr are read from separate
     * keys, and nothing links them here.
     */
    public static MbPlanInfo parse(JSONObject jData) {
        MbPlanInfo planInfo = new MbPlanInfo();
        planInfo.repaymentMethod = jData.optInt("repaymentMethod");
        planInfo.borrowUseing = jData.optString("borrowUseing");
        planInfo.haveAmount = jData.optDouble("haveAmount", 0);
        planInfo.isAudit = jData.optInt("isAudit");
        planInfo.raisingEndDate = jData.optString("raisingEndDate");
        planInfo.projectType = jData.optInt("projectType");
        planInfo.description = jData.optString("description");
        planInfo.repaymentMethodStr = jData.optString("repaymentMethodStr");
        planInfo.financingLimit = jData.optDouble("financingLimit", 0);
        planInfo.repaytimeUp = jData.optString("repaytimeUp");
        planInfo.financingAmount = jData.optDouble("financingAmount", 0);
        planInfo.yearRevenue = jData.optDouble("yearRevenue", 0);
        planInfo.startAmount = jData.optDouble("startAmount", 0);
        planInfo.createTime = jData.optString("createTime");
        planInfo.lineTime = jData.optString("lineTime");
        planInfo.progress = jData.optDouble("progress", 0);
        planInfo.isLine = jData.optInt("isLine");
        // projectStatus is mapped through ProductStatus.getType, with code 1 used when the key is
        // missing. By contrast, an absent isAudit or projectType reads 0.
        planInfo.projectStatus = ProductStatus.getType(jData.optInt("projectStatus", 1));
        planInfo.endAmount = jData.optDouble("endAmount", 0);
        // projectID is read with optInt, so a missing id becomes 0.
        planInfo.projectID = jData.optInt("projectID");
        return planInfo;
    }
}
