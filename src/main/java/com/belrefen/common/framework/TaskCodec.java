/*
 * Packs and unpacks the short that requests hand to listeners; the several getters are aliases of
 * the same two masks.
 */
package com.belrefen.common.framework;

/**
 * One short carries a task id (low 12 bits) and a status (high 4 bits, kept in place):
 * 0 success, 0x1000 the server refused, 0x2000 the login is no longer valid, 0x3000 network error.
 */
public final class TaskCodec {
    public static final int OK = 0;
    public static final int FAILED = 0x1000;
    public static final int LOGGED_OUT = 0x2000;
    public static final int NETWORK_ERROR = 0x3000;

    public static short pack(int taskId, int status) {
        // Example: pack(7, NETWORK_ERROR) gives 0x3007; getTaskId then returns 7 and getStatus
        // 0x3000. Task ids above 0x0FFF lose their high bits.
        return (short) ((taskId & 0x0FFF) | (status & 0xF000));
    }

    public static short getType(short code) {
        return (short) (code & 0x0FFF);
    }

    public static short getTaskId(short code) {
        return getType(code);
    }

    public static short getMainCode(short code) {
        return getType(code);
    }

    public static short getRequest(short code) {
        return getType(code);
    }

    public static short getStatus(short code) {
        // The status stays in the high bits, so compare it with the constants, not with 0 to 3.
        return (short) (code & 0xF000);
    }

    public static short getSubCode(short code) {
        return getStatus(code);
    }
}
