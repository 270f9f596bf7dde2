/*
 * Mutable holder of a label, a count and a selected flag, all starting empty, zero or false.
 */
package com.solnevio.installer.util;

public final class ItemState {
    private String summary = "";
    public String label = "";
    private String message = "";
    public int count = 0;
    public boolean selected = false;
}
