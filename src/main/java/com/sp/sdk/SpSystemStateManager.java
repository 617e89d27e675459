package com.sp.sdk;

import android.os.Bundle;

/** System state records of the super-process service. */
public class SpSystemStateManager {
    /** One state change: its type, its value and extras. */
    public static class SystemStateRecord {
        public int stateType;
        public int state;
        public Bundle extras;
    }
}
