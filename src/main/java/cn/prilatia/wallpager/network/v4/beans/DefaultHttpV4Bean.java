package cn.prilatia.wallpager.network.v4.beans;

/**
 * The code and message that every answer of the servers carries.
 */
public class DefaultHttpV4Bean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
