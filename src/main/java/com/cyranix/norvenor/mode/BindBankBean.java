package com.cyranix.norvenor.mode;

import com.cyranix.norvenor.bean.AppBean;

import java.util.List;

/**
 * 银行列表接口返回
 */
public class BindBankBean extends AppBean<List<BankListBean>> {
}
