/*
 * Stand-in for the XViewCall of the outside UI-environment library, which no registry serves.
 * This project's code names the type only, so it holds no members.
 */
package com.v7lin.android.env.widget;

/**
 * Calls on a view of type V that an EnvUIChanger makes.
 */
public interface XViewCall<V> {
}
