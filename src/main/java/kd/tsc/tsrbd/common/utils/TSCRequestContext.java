package kd.tsc.tsrbd.common.utils;

import kd.bos.context.RequestContext;

/**
 * The current request's context, as the recruitment module reads it.
 */
public class TSCRequestContext {

    /** The signed-in user's id. */
    public static long getUserId() {
        return RequestContext.get().getCurrUserId();
    }
}
