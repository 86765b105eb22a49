package com.norvenor.enums;

/**
 * 用于EventBus推送的事件类型
 */
public enum UpdateType {

	// 用户登录
	USER_LOGIN("用户登录"),
	// 用户注销
	USER_LOGOUT("用户注销"),
	// 认证成功
	AUTH_SUCCESS("认证成功"),
	// 绑卡成功
	BIND_CARD_SUCCESS("绑卡成功"),
	// 提现申请成功
	DRAW_MONEY_SUCCESS("提现申请成功"),
	// 投资成功
	INVEST_SUCCESS("投资成功"),
	// 投资成功
	REDEMPTION_SUCCESS("投资成功"),
	// 充值成功
	RECHARGE_SUCCESS("充值成功"),
	// 个人资料更新
	PERSONAL_INFO_SUCCESS("个人中心数据更新"),
	// 优惠券兑换成功
	COUPON_EXCHANGE("优惠券兑换成功"),
	// 成功领取现金券
	DRAW_CRASH_COUPON("成功领取现金券"),
	// 收藏侧边栏
	COLLAPSE_MENU("收藏菜单栏"),
	// 切换至首页HOME项
	CHANGE_HOME_TAB("首页HOME项"),
	// 切换至首页MINE项
	CHANGE_MINE_TAB("首页的MINE项"),
	// 分享成功
	SHARE_SUCCESS("分享成功"),
	// 分享失败
	SHARE_FAILURE("分享失败");

	/**
	 * The label argument is accepted but not stored, so no text can be read back from these
	 * constants.
	 */
	private UpdateType(String text) {
	}
}
