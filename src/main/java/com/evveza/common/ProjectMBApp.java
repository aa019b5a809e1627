/*
 * Application class that extends CGamexApplication and adds nothing to its onCreate.
 */
package com.evveza.common;

import com.cgamex.usdk.api.CGamexApplication;

public class ProjectMBApp extends CGamexApplication{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
