package cn.prilatia.wallpager.network.v4.beans;

/**
 * A server time answer.
 */
public class ServerUtcTimeBean extends DefaultHttpV4Bean {
    /** seconds */
    private long timestamp;

    public long getTimestamp() {
        // Multiply by 1000 for the milliseconds that java.util.Date expects.
        return timestamp;
    }
}
