/*
 * Callbacks for the stages of drawing a pattern; the raw List arguments must be cast to
 * LockPatternView.Cell by the listener.
 */
package com.lanvelor.phonetoken.sdk;

import java.util.List;

/**
 * Receives the drawing events of a LockPatternView. The lists hold LockPatternView.Cell in the
 * order the cells were entered.
 */
public interface OnPatternListener {

    void onPatternStart();

    void onPatternCleared();

    void onPatternCellAdded(List pattern);

    void onPatternDetected(List pattern);
}
