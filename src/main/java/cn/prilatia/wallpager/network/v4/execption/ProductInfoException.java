/*
 * Checked exception with a preset message; callers pass nothing to it.
 */
package cn.prilatia.wallpager.network.v4.execption;

public class ProductInfoException extends Exception {
    public ProductInfoException(){
        super("参数异常：加密参数");
    }
}
