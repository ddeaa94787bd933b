package com.dorvinia.lizhifm.liveutilities;

/**
 * Carries short text packets ("extra info") beside the audio of a voice channel to the other
 * members. The channel is joined on this device alone (see LiveAudioController), so there is no
 * other member to receive a packet, and none arrives for the registered receiver.
 */
public class AgoraPacketProcessing {

    public interface ReceiveCallBack {
        void receiveBuffer(String str);
    }

    private ReceiveCallBack receiver;

    public void registerPacketProcessing(ReceiveCallBack receiver) {
        this.receiver = receiver;
    }

    public void unregisterPacketProcessing() {
        receiver = null;
    }

    /**
     * Sends the packet to the other members of the channel: there are none.
     */
    public void sendExtroInfo(String info) {
    }
}
