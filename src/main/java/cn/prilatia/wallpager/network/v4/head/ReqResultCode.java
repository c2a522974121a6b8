/*
 * Integer result codes compared against a response bean's code; zero means success.
 */
package cn.prilatia.wallpager.network.v4.head;

public class ReqResultCode {
    /** 返回的code： 成功*/
    public static final int RESULT_SUCCESS=0;
    /** 验证签名失败*/
    public static final int ERROR_DATASIGN=10010;
    /** 图片验证码异常*/
    public static final int ERROR_IMG_CODE=19001;
}
