/*
 * Wraps persistence of the global API config and user info, which subclasses implement, with
 * change notification. Setting the API config reads the value through getApiConfig before and
 * after the subclass write. Only when they differ does it fire a bean property event to registered
 * listeners and send a publisher message. User info publishes on every set when requested.
 * Validation requires a non-null config with a non-empty server URL and token.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config;

import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.ApiConfigInvalidException;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo;
import com.alibaba.bizworks.ide.domain.sync.framework.msg.GlobalMsgPublisher;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

/**
 * 全局的用户以及 Api Config 等内容， 对持久化的封装， 以及变更的消息通知
 *
 */
public abstract class GlobalConfigManagerImpl implements GlobalConfigManager {

    private final GlobalMsgPublisher globalMsgPublisher;

    private volatile BizWorksApiConfig apiConfig = new BizWorksApiConfig();


    private PropertyChangeSupport changeSupport;

    /**
     * Listeners receive the "apiScanResult" event. The support is created in the constructor, so
     * registration works right after construction.
     */
    public void registerPropertyChangeSupport(PropertyChangeListener listener){
        this.changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * 当RPC配置变了，发送变更事件，其他组件（scantree通过订阅事件，刷新数据）
     */
    private void fireScanResultChange(){
        // Old and new values are both null, and PropertyChangeSupport still fires because it skips
        // only equal non-null values.
        this.changeSupport.firePropertyChange("apiScanResult", null, null);
    }

    public GlobalConfigManagerImpl(GlobalMsgPublisher globalMsgPublisher) {
        this.globalMsgPublisher = globalMsgPublisher;
        this.changeSupport = new PropertyChangeSupport(this);
    }


    @Override
    public void setApiConfig(BizWorksApiConfig config) {
        this.setApiConfig(config, true);
    }

    /**
     * With pubMsg false the write is silent. Objects.equals means an equal or null-to-null
     * replacement sends nothing. The message carries the argument, not the value read back.
     */
    public void setApiConfig(BizWorksApiConfig config, boolean pubMsg) {
        BizWorksApiConfig pre = this.getApiConfig();
        doSetApiConfig(config);
        if (pubMsg && !Objects.equals(this.getApiConfig(), pre)) {
            //扫描结果变化, 更新scan tree
            fireScanResultChange();
            globalMsgPublisher.apiConfigChanged(config);
        }
    }

    @Override
    public void setUserInfo(BizWorksUserInfo userInfo) {
        this.setUserInfo(userInfo, true);
    }


    public void setUserInfo(BizWorksUserInfo userInfo, boolean pubMsg) {
        // Persists an empty user for null but publishes the original argument, which may be null.
        BizWorksUserInfo theUserInfo = userInfo == null ? new BizWorksUserInfo() : userInfo;
        doSetUser(theUserInfo);
        if (pubMsg) {
            globalMsgPublisher.userInfoChange(userInfo);
        }
    }

    protected abstract void doSetUser(BizWorksUserInfo userInfo);

    protected abstract void doSetApiConfig(BizWorksApiConfig config);

    @Override
    public void invalidUserInfo(){
        // With no stored user, it persists and publishes a new invalid user. Otherwise it marks
        // the existing object invalid in place, with no subclass write and no message.
        BizWorksUserInfo userInfo = this.getUserInfo();
        if(userInfo == null){
            userInfo = new BizWorksUserInfo();
            userInfo.setValid(false);
            this.setUserInfo(userInfo);
        }else{
            userInfo.setValid(false);
        }
    }

    @Override
    public BizWorksApiConfig needValidApiConfig() {
        this.checkApiConfigValid();

        return getApiConfig();
    }

    @Override
    public void checkApiConfigValid() {
        // Api Config 检查
        if (this.getApiConfig() == null) {
            throw new ApiConfigInvalidException("BizWorks 认证信息暂未配置");
        }
        // Checks run in order, so the message thrown names the first missing item. Whitespace-only
        // values pass.
        if ("".equals(this.getApiConfig().getServerUrl()) || this.getApiConfig().getServerUrl() == null) {
            throw new ApiConfigInvalidException("认证信息 BizWorks 平台地址 暂未配置");
        }
        if ("".equals(this.getApiConfig().getToken()) || this.getApiConfig().getToken() == null) {
            throw new ApiConfigInvalidException("认证信息 Token 暂未配置");
        }

    }

    @Override
    public boolean isApiConfigValid() {
        // Only ApiConfigInvalidException maps to false; any other exception from the getters
        // propagates.
        try{
            this.checkApiConfigValid();
            return true;
        }catch (ApiConfigInvalidException apiConfigInvalidException){

        }
        return false;
    }
}
