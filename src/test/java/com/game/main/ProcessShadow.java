/*
 * Overrides ShadowProcess.myPid with this JVM's real pid narrowed from long to int; every other
 * Process call keeps the ShadowProcess behaviour.
 */
package com.game.main;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/** Gives the app this JVM's pid, so that /proc/<pid> exists for the SDKs that read it. */
@Implements(Process.class)
public class ProcessShadow extends ShadowProcess {

    @Implementation
    protected static int myPid() {
        return (int) ProcessHandle.current().pid();
    }
}
