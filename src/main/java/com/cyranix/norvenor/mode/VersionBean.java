package com.cyranix.norvenor.mode;

import com.cyranix.norvenor.bean.AppBean;

/**
 * 版本接口返回
 */
public class VersionBean extends AppBean<NewVersionBean> {
}
