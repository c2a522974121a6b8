/*
 * Checked exception that RequestExceptionsFixManager answers by requesting the server time.
 */
package cn.prilatia.wallpager.network.v4.execption;

public class ServerTimeInvalidException extends Exception {
    public ServerTimeInvalidException(){
        super("参数异常：服务器时间");
    }
}
