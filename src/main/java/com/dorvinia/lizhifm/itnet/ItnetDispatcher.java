/*
 * Keeps one process-wide DispatcherBuilder that stores the current ConnConfig and forwards it to
 * ConnConfigHelper. Also implements the dispatcher interface: send returns -1, getCurAddress
 * returns null, getAccInfo returns the public accInfo field, and getNetworkEvent delegates to
 * NetContext. Push and response callbacks are accepted and produce no effect.
 */
package com.dorvinia.lizhifm.itnet;

import android.os.RemoteException;

import com.dorvinia.lizhifm.itnet.config.ConnConfig;
import com.dorvinia.lizhifm.itnet.config.ConnConfigHelper;
import com.dorvinia.lizhifm.itnet.services.coreservices.AccountInfo;
import com.dorvinia.lizhifm.itnet.services.coreservices.IAccInfo;
import com.dorvinia.lizhifm.itnet.services.coreservices.IConnPoolMoniter;
import com.dorvinia.lizhifm.itnet.services.coreservices.IDispatcher;
import com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent;
import com.dorvinia.lizhifm.itnet.services.coreservices.IPushListener;
import com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetContext;
import com.dorvinia.lizhifm.itnet.services.coreservices.RequestResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItnetDispatcher extends IDispatcher.IDispatcherStub implements IPushListener, RequestResponse {

    /* for log */
    final static Logger logger = LoggerFactory.getLogger(ItnetDispatcher.class);

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one builder.
     */
    private static DispatcherBuilder instance = new DispatcherBuilder();

    /**
     * Configuration holder reached through getInstance; its connConfig starts null until
     * setConnConfig is called.
     */
    public static class DispatcherBuilder {
        ConnConfig connConfig;

        /**
         * Private, so only ItnetDispatcher can create one, and it creates just the static
         * instance.
         */
        private DispatcherBuilder() {

        }

        public ConnConfig getConnConfig() {
            return connConfig;
        }

        /**
         * The environment name of the current config, null before one is set.
         */
        public String getServerEnv() {
            return connConfig == null ? null : connConfig.env;
        }

        /**
         * Stores the config here and also hands it to ConnConfigHelper, so both refer to the same
         * object. After passing null, getServerEnv reports null.
         */
        public DispatcherBuilder setConnConfig(ConnConfig connConfig) {
            this.connConfig = connConfig;
            ConnConfigHelper.setConnConfig(this.connConfig);
            return this;
        }
    }

    /**
     * Public and never assigned by this class, so getAccInfo returns null until a caller sets it.
     */
    public AccountInfo accInfo;

    public static DispatcherBuilder getInstance() {
        return instance;
    }

    @Override
    public int send(IReqResp req) throws RemoteException {
        return -1;
    }

    @Override
    public void onPush(int cmdId, byte[] buffer) {

    }

    @Override
    public void onResponse(int taskID, int cmdId, int errCode, String errMsg, IReqResp process, byte[] buffer) {

    }

    @Override
    public void cancel(int taskID) throws RemoteException {

    }

    @Override
    public IAccInfo getAccInfo() throws RemoteException {
        return accInfo;
    }


    @Override
    public void setConnMoniter(IConnPoolMoniter conn) throws RemoteException {

    }

    @Override
    public void setAddressHost(String lanaddr, String testsrv, String onlinesrv, String hostname) throws RemoteException {

    }


    @Override
    public void setActivated(boolean activated) throws RemoteException {

    }

    @Override
    public void reset() throws RemoteException {

    }

    @Override
    public void closeConnection(int type, int status, boolean isAppLaunch) throws RemoteException {

    }

    @Override
    public void openConnection() throws RemoteException {

    }

    @Override
    public String getCurAddress() throws RemoteException {
        return null;
    }


    @Override
    public void dnsExpired() throws RemoteException {

    }

    @Override
    protected void finalize() throws Exception {
        // Runs reset when the object is garbage collected.
        reset();
    }

    @Override
    public INetworkEvent getNetworkEvent() throws RemoteException {
        // Network state comes from NetContext's static accessor rather than from this instance.
        return NetContext.getNetworkEvent();
    }

    @Override
    @Deprecated
    public void closeAppDns(boolean appFirstLaunch) throws RemoteException {

    }

    @Override
    public void enableNetTypes(String netTypesCSV) throws RemoteException {

    }

    @Override
    public void setAppConfig(String localAppConfigCSV) throws RemoteException {

    }

    @Override
    public void setServerConfig(String serverConfigCSV) {

    }
}
