package com.cyranix.norvenor.bean;

import java.util.List;

/**
 * 接口返回列表：{"code":"200","message":"..","data":[..]}
 */
public class AppListBean<T> extends AppBean<List<T>> {
}
