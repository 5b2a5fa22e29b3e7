/*
 * Starts analytics in both installer phases: install and uninstall each pass their proxy to the
 * matching TelerikLogger init method, then start its monitor and hook, in that order.
 */
package com.galletro.datadirect.jdbc.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class InitiateAnalytics extends CustomCodeAction
{
    @Override
    public void install(InstallerProxy ip) throws InstallException {
        TelerikLogger.init(ip);
        TelerikLogger.getMonitor().start();
        TelerikLogger.startHook();
    }

    @Override
    public String getInstallStatusMessage() {
        return null;
    }

    @Override
    public String getUninstallStatusMessage() {
        return null;
    }

    @Override
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
        // Same three-step sequence as install, but initialized through initUninstall with the
        // uninstaller proxy.
        TelerikLogger.initUninstall(uninstallerProxy);
        TelerikLogger.getMonitor().start();
        TelerikLogger.startHook();
    }

}
