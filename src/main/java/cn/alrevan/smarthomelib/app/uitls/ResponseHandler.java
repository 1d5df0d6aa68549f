package cn.alrevan.smarthomelib.app.uitls;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * HttpRequest的回调，在主线程执行。
 */
public abstract class ResponseHandler {

    /**
     * 请求成功，responseInfo.result是服务器返回的内容。
     */
    public abstract void onSuccess(ResponseInfo<String> responseInfo);

    /**
     * 请求失败（网络错误或HTTP状态码不是2xx）。
     */
    public abstract void onFailure(HttpException error, String msg);
}
