package com.cloud.reader.menu;

/**
 * An item of a pop-up menu.
 */
public class PopMenuItem {
}
