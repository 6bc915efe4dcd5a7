package com.gartedor.interfaces;

/**
 * 网络请求回调接口
 */
public interface IHttpRequestCallback
{
    /**
     * 请求数据成功时执行
     * @param jsonStr 请求成功返回字符串
     */
    void onSuccess(String jsonStr);

    /**
     * 请求数据失败时执行
     * @param reason 错误原因
     */
    void onFail(String reason);
}
