package com.dorvinia.lizhifm.share.base.providers;

/**
 * Holds the provider of the share in progress until its result comes back, also for the edit page
 * that a platform share may open. A provider that is kept (persistent) is not destroyed by the
 * result.
 */
public class ShareDataProvider {

    private static final ShareDataProvider instance = new ShareDataProvider();

    private ShareViewAndDataProvider provider;
    private boolean persistent;

    public static ShareDataProvider getInstance() {
        return instance;
    }

    /** A new share: its provider is held and, until an edit page keeps it, destroyed after the result. */
    public void setProvider(ShareViewAndDataProvider provider) {
        this.provider = provider;
        this.persistent = false;
    }

    public ShareViewAndDataProvider getProvider() {
        return provider;
    }

    /** The provider whose edit view the edit page shows. */
    public ShareViewAndDataProvider getEditShareProvider() {
        return provider;
    }

    /** The provider to share from; persistent keeps it past the share's result. */
    public ShareViewAndDataProvider getShareDataProvider(boolean persistent) {
        this.persistent = persistent;
        return provider;
    }

    public boolean isPersistent() {
        return persistent;
    }
}
