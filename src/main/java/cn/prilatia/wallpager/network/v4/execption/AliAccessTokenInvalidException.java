/*
 * Checked exception whose only constructor sets a fixed message and no cause.
 */
package cn.prilatia.wallpager.network.v4.execption;

public class AliAccessTokenInvalidException extends Exception {
    public AliAccessTokenInvalidException(){
        super("参数异常：Ali AccessToken");
    }
}
