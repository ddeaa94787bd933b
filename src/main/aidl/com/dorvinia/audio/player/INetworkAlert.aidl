package com.dorvinia.audio.player;

interface INetworkAlert {
    boolean needCheckNetwork();
    void showOrSaveNetworkAlertState();
}
