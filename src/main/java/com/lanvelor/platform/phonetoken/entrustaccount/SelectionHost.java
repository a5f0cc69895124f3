/*
 * Receives the selected-item count and changes to selection mode.
 */
package com.lanvelor.platform.phonetoken.entrustaccount;

public interface SelectionHost
{

    public abstract void setCount(int count);

    public abstract void setMode(boolean selectionMode);
}
