package com.obnoren.protocol.data;

import com.obnoren.protocol.binary.NdDataConst.FrameUserDoType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the ndaction in an href: "ndaction:NAME(ARGS)". A user-do is
 * "ndaction:readuserdo(URL?...&acttype=N,N)"; a message is "ndaction:message(ARGS)".
 */
public class UserDoUtils {

    private static final Pattern ND_ACTION = Pattern.compile("^ndaction:(\\w+)\\((.*)\\)$", Pattern.DOTALL);

    private static final Pattern ACT_TYPE = Pattern.compile("[?&]acttype=(\\d+)");

    /**
     * The user-do type of the href; NONE when it names none.
     */
    public static FrameUserDoType getUserDoType(String href) {
        Matcher m = ND_ACTION.matcher(href != null ? href : "");
        if (m.matches() && "readuserdo".equals(m.group(1))) {
            Matcher type = ACT_TYPE.matcher(m.group(2));
            if (type.find()) {
                return FrameUserDoType.valueOf(Integer.parseInt(type.group(1)));
            }
        }
        return FrameUserDoType.NONE;
    }

    public static boolean isMessageAction(String href) {
        Matcher m = ND_ACTION.matcher(href != null ? href : "");
        return m.matches() && "message".equals(m.group(1));
    }
}
