package com.cyranix.norvenor.utils;

import com.cyranix.norvenor.activity.NorveNorActivity;

import java.io.File;

/**
 * URL constants; the %s and %d markers are filled in by String.format.
 */
public interface Urls {

	String HTTPL_HOST = System.getProperty("norvenor.oldserver", "https://app.sample-host.example/1.0");
	/**
	 * IMEI is read when this interface is first loaded, so a value of NorveNorActivity.IMEI set
	 * after that is not picked up.
	 */
	String IMEI = "?imsi=" + NorveNorActivity.IMEI;
	/**
	 * Use IMEI when the path has no query string yet and _IMEI to append to an existing one.
	 */
	String _IMEI = "&imsi=" + NorveNorActivity.IMEI;

	// 根据IMEI获取木盒计划列表获取 首页 MBPLAN
	String URL_INDEX_MBPLAN = HTTPL_HOST + File.separator + "index/indexProjectList" + IMEI;

	// 获取散标列表获取 首页 SCATTPLAN
	String URL_INDEX_SCATTPLAN = HTTPL_HOST + File.separator + "index/indexScattPlan?pageIndex=%s" + _IMEI;

	/**
	 * 
	 * 获取散标详情FINANCIAL
	 * 
	 * @param spId
	 */
	String URL_FINANCIAL_SPPROJECT = HTTPL_HOST + File.separator + "spproject/%s" + IMEI;

	/**
	 * 散标投资明细-分页
	 * 
	 * @param spId
	 */
	String URL_INVESTMENT_DETAILS = HTTPL_HOST + File.separator + "spproject/invest/%s" + IMEI;

	/**
	 * 借款人信息详情-散标
	 * 
	 * @param spId
	 */
	String URL_BORROW_PERSON_INFO = HTTPL_HOST + File.separator + "spproject/borrowPerson/%s" + IMEI;

	/**
	 * 木盒计划详情
	 * 
	 * @param mbId
	 */
	String URL_MB_PLAN_INFO = HTTPL_HOST + File.separator + "mbproject/mbDetail/%s" + IMEI;

	/**
	 * 公告列表获取
	 * 
	 */
	String URL_INDEX_NOTICE = HTTPL_HOST + File.separator + "article/articleList" + IMEI;

	/**
	 * 首页banner
	 * 
	 */
	String URL_INDEX_BANNER = HTTPL_HOST + File.separator + "index/bannerList" + IMEI;
	
	/**
	 * 搜索计划
	 * 
	 */
	String URL_SUREBUY = HTTPL_HOST+File.separator +"mbproject/search/%d"+ IMEI;
	
	/**
	 * 投资计划页面
	 * 
	 */
	String URL_SUREBUY_PAGE = HTTPL_HOST
			+ File.separator + "mbinvest/%d?imsi=%s"
			+ "&ticketId=%s&investAmount=%s";
	
	/**
	 * Same format as URL_SUREBUY_PAGE: fill the %d id, then imsi, ticketId and investAmount.
	 */
	String INVESTMENT_PLAN_AGREEMENT = HTTPL_HOST
			+ File.separator + "mbinvest/%d?imsi=%s"
			+ "&ticketId=%s&investAmount=%s";
	
	/**
	 * 确认购买计划顶部信息填写(可用余额、姓名、电话)
	 */
	String SUREBUY_INVESTMENT_PLAN = HTTPL_HOST + File.separator + "user/getUserInfo" + IMEI;
}
