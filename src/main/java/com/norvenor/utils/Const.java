/*
 * Holds app-wide constants: the shared-preferences name, the server root and the API base derived
 * from it, relative endpoint paths, broadcast action and permission strings, addresses of web
 * pages, activity request codes, a third-party app id and the length of a day. REQUEST_URL is read
 * from a JVM system property with a built-in fallback, and BASE_URL appends the API prefix to it
 * once, when the class is initialised. Both fields are non-final, but because BASE_URL is computed
 * only at that point, assigning REQUEST_URL later leaves BASE_URL unchanged. The endpoint paths in
 * URL have no leading slash and BASE_URL ends with one, so joining them gives a full endpoint.
 */
package com.norvenor.utils;

/**
 * Every member is static and is used without an instance; BrocastAction pairs an action string
 * with a permission name, and Android delivers a broadcast sent with that permission only to
 * receivers that hold it.
 */
public class Const {
	
	/** sharedPreference名称 */
	public static String SHARED_PREFERENCES_NAME = "NorveNor";

	/** 服务端根链接 */
    public static String REQUEST_URL = System.getProperty("norvenor.server", "https://api.sample-finance.example/");
	/**
	 * 接口链接
	 */
	public static String BASE_URL = REQUEST_URL + "mbapi/";

	
	/**
	 * 接口地址
	 */
	public static class URL {
		/** 一级页面信息 */
		public static final String HOME_TURN_PAGE = "data/indexBannerList";
		/** APP启动风格数据   */
		public static final String APP_STYLE = "1.0/version/ui";
		/** 一周平均利率 */
		public static final String WEEKRATE = "data/weekRate";
		
		/*************活期产品接口*******************/
		/**产品基本数据*/
		public static final String CURRENT_BASE_DATA = "product/demandBasicData"; 
		/**活期投资记录  */
		public static final String CURRENT_INVEST_RECORDS = "product/demandProductList";
		/**活期当前持有  */
		public static final String USER_CURRENT_HOLDINGS = "user/userDemandBasicData";
        /**活期赎回现金   */
        public static final String USER_REDEMPTION_MONEY = "product/availableDrawDndAmt";
        /**活期申请赎回 */
        public static final String USER_DEMAND_REDEMPTION = "product/redeem";
        /**赎回记录 */
        public static final String CURRENT_RECORD_LIST = "product/completeDODList";
        /** 用户赎回机会数*/
        public static final String USER_REDEEM_CHANCE = "user/userRedeemChance";
        /** 查看活期理财协议*/
		public static final String CONTRACT_URL_CURRENT = "product/viewInvestAgreement";
		/** 用户投资总额分摊金额*/
		public static final String HAS_INVEST_PRINCIPAL = "user/hasInvestWithPrincipal";

		/** 直投产品列表    */
		public static final String DIRECT_INVEST = "product/looseList";
		/** 直投产品详情  */
		public static final String DIRECT_INVEST_DETAIL = "product/looseDetail";
		/** 滚雪球发放收益  */
		public static final String REWARD_REMAIN_DAYS = "product/userGetAwardSurDays";
		/**  滚雪球投资记录  */
		public static final String INVESTMENT_RECORD = "user/investListApp";
		/** 投资记录  */
		public static final String INVESTMENT_RECORDS = "product/investList";
		
		/******************定期计划************/
		/**定期产品列表     */
		public static final String REGULAR_PERIOD_PLAN = "product/mbList";
		/**定期产品详情 */
		public static final String REGULAR_PERIOD_PLAN_DETAIL = "product/mbDetail";
		
		/******************体验标************/
		/**体验产品详情*/
		public static final String EXPERIENCE_DETAIL = "product/experienceDetail";
		/** 体验标投资*/
		public static final String BIDDING_EXPERIENCE = "trade/experienceInvest";
		
		/******************产品标、体验标，精灵标****************/
		/** 投资*/
		public static final String DEMANDINVEST = "trade/demandInvest";
		
		/******************（公共）借人信息（产品，标）****************/
		/** （公共）借款人信息*/
		public static final String BORROW_PERSON_INFO = "product/borrowInfo";
		
		
		/******************（公共）认证方式（产品，标）****************/
		/** 认证方式*/
		public static final String AUTHENTICATION_WAY = "product/borrowAuthList";
		
		/** 资产详情 */
		public static final String ASSET_DETAILS = "product/getEnsures";
		
		/** （公共）产品协议   标处忽略  */
		public static final String PRODUCT_AGREEMENT = "product/productAgreement";
		
		/** （公共）投资协议 */
		public static final String CONTRACT_URL = "product/checkContract";
		/** 追溯投资人协议杯 */
		public static final String RETROACTIVE_AGREEMENT = "trade/agreement";
		
		/** 用户身份认证 */
		public static final String ID_AUTH = "trade/realName";
		
		/******************充值****************/
		/** 充值 */
		public static final String RECHARGE = "trade/recharge";
		
		/** 充值 info*/
		public static final String RECHARGE_INFO = "trade/rechargeInfo";
		
		/*****底部喇叭数据******/
		/** 查询系统通知信息 */
		public static final String NOTICE_URL = "articleList";
		
		/** 用户登录
		 */ 
		public static final String LOGIN_URL = "user/login";
		
		/** 注册 */
		public static final String REGISTER = "user/register";
		
		/** 图片验证码 */
		public static final String IMV_CODE = "picValidCode";
		
		/** 短信验证码 */
		public static final String AUTH_CODE = "smsValidCode";
		
		/** 找回密码 */
		public static final String FINDPWD = "user/resetPwd";
		
		/** 修改密码 */
		public static final String MODIFY_PASSWORD = "user/changePwd";
		
		/** 获取绑定信息 */
		public static final String BANKLIST = "data/quickBankList";
		
		/** 绑定银行卡 */
		public static final String BINDDINGBANK = "trade/bindCard";
		
		/** 投资 */
		public static final String BIDDING_URL = "trade/invest";
		
		/** 获取用户信息 */
		public static final String MINE_INFO = "user/userInfo";
		
		/** 用户是否投资本金 */
		public static final String MINE_INVESTED = "user/isInvestAmt";
		
		/** 获取用户消息列表 */
		public static final String MESSAGE_URL = "user/webMessageList";
		
		/** 退出登录 */
		public static final String LOGOUT = "user/logout";
		
		/** 提现 */
		public static final String WITH_DRAWMONEY = "trade/cash";
		
		/** 提现前获取信息 */
		public static final String WITH_DRAWMONEY_INFO_BEFORE = "trade/cashInfo";
		
		/** 提现后获取信息 */
		public static final String WITH_DRAWMONEY_INFO_AFTER = "user/cashInfo";
		
		/** 获取交易流水列表 */
		public static final String TRADE_INFO = "user/capitalLogList";

		/** 反馈 */
		public static final String FEEDBACK = "user/feedBack";
		
		/** 获取投资记录 */
		public static final String INVESTMENT_RECORD_SUBSCRIBE = "product/demandSubRecord";
		
		/** 获取投资记录 */
		public static final String INVESTMENT_RECORD_REDEMPTION = "product/demandRedeemRecord";
		
		/** 获取投资记录 */
		public static final String INVESTMENT_RECORD_REWARD = "product/demandRewardRecored";
		
		/** 可用投资金额 */
		public static final String REMAIN_SUBSCRIBE_AMOUNT = "product/availableInvstDndAmt";
		
		/** 获取优惠券列表 */
		public static final String COUPON_CARD_LIST = "user/couponList";
		
		/** 红包雨领取 */
		public static final String DRAW_CRASH_PACKAGE = "user/activateRed";
		
		/** 预约 */
		public static final String SUBSCRIBE = "user/subscribe";
		
		/** 兑换优惠券 */
		public static final String COUPON_EXCHANGE = "user/exchangeCoupon";


	}
	
	/** 广播消息常量 */
	public static class BrocastAction {
		/** 通知类消息返回 */
		public static final String ACTION_NOTICE_MSG = "com.cyranix.norvenor.constant.ACTION_NOTICE_MSG";
		/** 通知类消息只在本应用内收发 */
		public static final String NOTICE_MSG_PERMISSION = "com.cyranix.norvenor.activity.permission.NOTICE_MSG";

	}
	
	/** 介绍页跳转url的常量 */
	public static class NewsIntroduce {
		/** 平台新闻 */
		public static final String NORVENOR_NEWS = "http://wap.sample-portal.example/topline.html";
		/** 平台公司介绍 */
		public static final String COMPANY_INTRODUCE = "http://wap.sample-portal.example/comp_ introduction.html";

		/** 首次投资用户奖励 */
		public static final String FIRST_INVEST_RULE = "http://wap.sample-finance.example/activity/huoqizhuandaqian/shoutoujiangli_lose.html";

		/** 三八女神节活动规则 */
		public static final String LADIES_DAY_ACTION = "http://wap.sample-finance.example/activity/huoqizhuandaqian/index.html";
		/** 增信措施 */
		public static final String ADD_CREDIT = "http://wap.sample-portal.example/zhanlue.html";
	}
	
	/** startActivityForResult 请求码*/
	public static class RequestCode {
		/**
		 * Request codes handed to startActivityForResult come back unchanged in onActivityResult,
		 * so the values within one activity must differ for a result to be traced to the screen
		 * that produced it.
		 */
		public static final int SELECT_DISCOUNT_COUPON = 3;
		/**
		 * Must stay distinct from SELECT_DISCOUNT_COUPON and MODIFY_GESTURE_PWD_AUTH wherever the
		 * codes share one onActivityResult.
		 */
		public static final int FIND_PASSWORD_CODE = 4;
		/**
		 * Same uniqueness rule; a new code should take a value not already used here.
		 */
		public static final int MODIFY_GESTURE_PWD_AUTH = 5;

	}

	/** 微信APP_ID */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	
	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. Declared long, so multiples such
	 * as 30 * ONE_DAY = 2,592,000,000 are computed in long arithmetic and do not overflow, while
	 * in int they would pass the 2,147,483,647 limit.
	 */
	public static final long ONE_DAY = 86400000;
}
