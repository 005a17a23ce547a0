/*
 * Stand-in for the EnvUIChanger of the outside UI-environment library, which no registry serves.
 * Written from this project's callers: it only converts text to traditional Chinese, handing the
 * work on to opencc4j.
 */
package com.v7lin.android.env;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Changes how the views of type V, reached through calls of type C, show the environment: here
 * the Chinese script of their text.
 */
public class EnvUIChanger<V, C> {

    /**
     * The text in traditional Chinese; null stays null.
     */
    public CharSequence zh2Hant(CharSequence text) {
        return text == null ? null : ZhConverterUtil.toTraditional(text.toString());
    }
}
