/*
 * Holds the custom permission names as string constants in a nested permission class, each
 * prefixed with the com.minerex.sannan package name, so code can refer to them without retyping
 * the strings.
 */
package com.minerex.sannan;

public final class Manifest {
    public static final class permission {
        public static final String ACCS = "com.minerex.sannan.ACCS";
        public static final String AGOO = "com.minerex.sannan.AGOO";
        public static final String MIPUSH_RECEIVE = "com.minerex.sannan.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.minerex.sannan.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.minerex.sannan.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.minerex.sannan.permission.PUSH_WRITE_PROVIDER";
    }
}
