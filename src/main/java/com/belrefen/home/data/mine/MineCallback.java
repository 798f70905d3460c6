/*
 * Receives the two statistics MineLoader fetches: items done and learn time.
 */
package com.belrefen.home.data.mine;

public interface MineCallback {
    void onDoTotal(int num);
    void onLearnTime(int time);
}
