package com.cyranix.norvenor.mode;

import com.cyranix.norvenor.bean.AppBean;

/**
 * 资金记录接口返回
 */
public class MoneyRecordBean extends AppBean<MyMoneyRecordBean> {
}
