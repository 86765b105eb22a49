package com.cyranix.norvenor.mode;

import com.cyranix.norvenor.bean.AppBean;

/**
 * 卡券接口返回
 */
public class MyCardBean extends AppBean<CardsBean> {
}
